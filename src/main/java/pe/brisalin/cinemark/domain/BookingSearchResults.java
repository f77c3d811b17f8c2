package pe.brisalin.cinemark.domain;

import pe.brisalin.cinemark.net.responses.SingleBookingMatch;

/**
 * A Vista booking record; the same shape as SingleBookingMatch, named as
 * PurchasesAndReservesResponse names it.
 */
public class BookingSearchResults extends SingleBookingMatch {
}
