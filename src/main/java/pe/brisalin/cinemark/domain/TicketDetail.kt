/*
 * Holds a ticket's movie, date, theater, room and chairs as plain strings, which Gson fills from
 * keys of the same names. Every field starts null, and the setters accept only non-null values.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketDetail {
    @SerializedName("movie")
    @Expose
    @JvmField var movie: String? = null

    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    @SerializedName("date")
    @Expose
    @JvmField var date: String? = null

    @SerializedName("theater")
    @Expose
    @JvmField var theater: String? = null

    @SerializedName("room")
    @Expose
    @JvmField var room: String? = null

    /**
     * A single string rather than a list, so several seats share one value in whatever format the
     * JSON supplies.
     */
    @SerializedName("chairs")
    @Expose
    @JvmField var chairs: String? = null

    fun getTheater(): String? = theater

    fun setTheater(theater: String) {
        this.theater = theater
    }

    fun getMovie(): String? = movie

    fun setMovie(movie: String) {
        this.movie = movie
    }

    fun getDate(): String? = date

    fun setDate(date: String) {
        this.date = date
    }

    fun getRoom(): String? = room

    fun setRoom(room: String) {
        this.room = room
    }

    fun getChairs(): String? = chairs

    fun setChairs(chairs: String) {
        this.chairs = chairs
    }

}
