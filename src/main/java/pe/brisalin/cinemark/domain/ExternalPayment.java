package pe.brisalin.cinemark.domain;

/**
 * Body of order/startexternalpayment for the order of a session. The capitalised field names are
 * the JSON keys.
 */
public class ExternalPayment {

    private String UserSessionId;

    public ExternalPayment(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
