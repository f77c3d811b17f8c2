package pe.brisalin.cinemark.domain;

/**
 * Body of booking/search for a member's reserves and purchases. The capitalised field names are
 * the JSON keys.
 */
public class GetBooking {

    private boolean ReturnAll;
    private String MemberId;

    public GetBooking(boolean returnAll, String memberId) {
        ReturnAll = returnAll;
        MemberId = memberId;
    }
}
