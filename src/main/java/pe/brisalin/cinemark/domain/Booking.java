package pe.brisalin.cinemark.domain;

/**
 * Body of booking/search for the booking made from one order (session). The capitalised field
 * names are the JSON keys.
 */
public class Booking {

    private String CinemaId;
    private String UserSessionId;

    public Booking(String cinemaId, String userSessionId) {
        CinemaId = cinemaId;
        UserSessionId = userSessionId;
    }
}
