package pe.brisalin.cinemark.net.responses;

import pe.brisalin.cinemark.domain.TransactionResponse;

/**
 * PayU payments-api reply: code and error from the base, plus the transactionResponse object.
 */
public class PaymentResponse extends BasePayUResponse {

    private TransactionResponse transactionResponse;

    public PaymentResponse() {
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public void setTransactionResponse(TransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }
}
