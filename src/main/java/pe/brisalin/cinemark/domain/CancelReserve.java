package pe.brisalin.cinemark.domain;

/**
 * Body of booking/cancel. The capitalised field names are the JSON keys.
 */
public class CancelReserve {

    private String CinemaId;
    private String BookingNumber;

    public CancelReserve(String cinemaId, String bookingNumber) {
        CinemaId = cinemaId;
        BookingNumber = bookingNumber;
    }
}
