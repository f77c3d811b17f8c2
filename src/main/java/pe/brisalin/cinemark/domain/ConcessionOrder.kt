package pe.brisalin.cinemark.domain

class ConcessionOrder {
    /**
     * lateinit properties throw if read before assignment, so set CinemaId, Concessions,
     * OptionalClientId and UserSessionId first.
     */
    lateinit var CinemaId: String
    lateinit var Concessions: ArrayList<ConcessionItemOrder>
    lateinit var OptionalClientId: String
    var ReturnSeatData: Boolean = false
    var UserSelectedSeatingSupported: Boolean = false
    lateinit var UserSessionId: String
    var ReturnOrder: Boolean = true
    var ProcessOrderValue: Boolean = true
    var SkipAutoAllocation: Boolean = true
    var ReturnDiscountInfo: Boolean = true
    var OptionalClientClass: String = "WWW"
}
