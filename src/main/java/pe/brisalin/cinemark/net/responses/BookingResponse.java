/*
 * Maps a booking lookup reply through Gson: each @SerializedName gives the JSON key, and @Expose
 * keeps the field when Gson is set to exclude unannotated fields.
 */
package pe.brisalin.cinemark.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingResponse {

    /**
     * Typed as Object, so Gson fills it with generic maps, lists or primitives rather than a
     * domain type.
     */
    @SerializedName("BookingSearchResults")
    @Expose
    private Object bookingSearchResults;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("ResultCode")
    @Expose
    private Integer resultCode;
    @SerializedName("SingleBookingMatch")
    @Expose
    private SingleBookingMatch singleBookingMatch;

    public Object getBookingSearchResults() {
        return bookingSearchResults;
    }

    public void setBookingSearchResults(Object bookingSearchResults) {
        this.bookingSearchResults = bookingSearchResults;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public SingleBookingMatch getSingleBookingMatch() {
        return singleBookingMatch;
    }

    public void setSingleBookingMatch(SingleBookingMatch singleBookingMatch) {
        this.singleBookingMatch = singleBookingMatch;
    }

}
