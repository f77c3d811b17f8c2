package pe.brisalin.cinemark.domain;

/**
 * Body of order/payment: reports the card payment of the order of a session, which turns it into
 * a booking. Amount in cents. The capitalised field names are the JSON keys.
 */
public class OrderPayment {

    private String UserSessionId;
    private int PaymentValueCents;
    private String CustomerEmail;
    private String CustomerName;
    private String CustomerPhone;
    private String PaymentTransactionId;

    public OrderPayment(String userSessionId, int paymentValueCents, String customerEmail,
                        String customerName, String customerPhone, String paymentTransactionId) {
        UserSessionId = userSessionId;
        PaymentValueCents = paymentValueCents;
        CustomerEmail = customerEmail;
        CustomerName = customerName;
        CustomerPhone = customerPhone;
        PaymentTransactionId = paymentTransactionId;
    }
}
