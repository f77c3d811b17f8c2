/*
 * Carries a booking id and a cinema id, with the status-info flag always starting true.
 */
package pe.brisalin.cinemark.domain

class GetBookingAlone(BookingId: String, CinemaId: String) {
    var BookingId: String = BookingId
    var ReturnTransactionStatusInfoIfSingleBookingMatch: Boolean = true
    var CinemaId: String = CinemaId
}
