/*
 * Builds a concession order request body. Gson writes the annotated properties under their
 * capitalized keys and the unannotated flags under their own property names. The caller must
 * assign four identifiers, while the flags and client class start with preset values.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.SerializedName

class ConcessionOrder {
    /**
     * lateinit properties throw if read before assignment, so set cinemaId, concessions,
     * optionalClientId and userSessionId first.
     */
    @SerializedName("CinemaId") lateinit var cinemaId: String
    @SerializedName("Concessions") lateinit var concessions: ArrayList<ConcessionItemOrder>
    @SerializedName("OptionalClientId") lateinit var optionalClientId: String
    var ReturnSeatData: Boolean = false
    var UserSelectedSeatingSupported: Boolean = false
    @SerializedName("UserSessionId") lateinit var userSessionId: String
    /**
     * These four flags default to true, while the two seat flags above default to false.
     */
    var ReturnOrder: Boolean = true
    var ProcessOrderValue: Boolean = true
    var SkipAutoAllocation: Boolean = true
    var ReturnDiscountInfo: Boolean = true
    var OptionalClientClass: String = "WWW"
}
