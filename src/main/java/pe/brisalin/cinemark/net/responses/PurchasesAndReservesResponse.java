/*
 * Extends the result and error fields of BaseResponseVista with three booking slots, all built on
 * the BookingSearchResults type: one Booking, a list of matches and one single match.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.BookingSearchResults;

/**
 * Response with the list of reserves and purchases from user.
 */
public class PurchasesAndReservesResponse extends BaseResponseVista {

    private BookingSearchResults Booking;

    private ArrayList<BookingSearchResults> BookingSearchResults;

    /**
     * Typed as BookingSearchResults, not as the separate SingleBookingMatch class that
     * BookingResponse uses for a similar key.
     */
    private BookingSearchResults SingleBookingMatch;

    public BookingSearchResults getBooking() {
        return Booking;
    }

    public void setBooking(BookingSearchResults booking) {
        Booking = booking;
    }

    public BookingSearchResults getSingleBookingMatch() {
        return SingleBookingMatch;
    }

    public void setSingleBookingMatch(BookingSearchResults singleBookingMatch) {
        SingleBookingMatch = singleBookingMatch;
    }

    public ArrayList<BookingSearchResults> getBookingSearchResults() {
        return BookingSearchResults;
    }

    public void setBookingSearchResults(ArrayList<BookingSearchResults> bookingSearchResults) {
        BookingSearchResults = bookingSearchResults;
    }

}
