/*
 * Holds a payment transaction result as public string fields. Each field is marked with Gson's
 * @Expose, so a Gson instance configured to honor that annotation reads and writes them. The three
 * static constants name state values the state field can be compared against, and Gson skips
 * static fields by default.
 */
package pe.brisalin.cinemark.domain;

import com.google.gson.annotations.Expose;

public class TransactionResponse {
    public static final String STATE_APPROVED = "APPROVED";
    public static final String STATE_DECLINED = "DECLINED";
    public static final String STATE_PENDING = "PENDING";

    @Expose
    public String authorizationCode;
    @Expose
    public String bankReference;
    @Expose
    public String errorCode;
    @Expose
    public String operationDate;
    @Expose
    public String orderId;
    @Expose
    public String paymentNetworkResponseCode;
    @Expose
    public String paymentNetworkResponseErrorMessage;
    @Expose
    public String pendingReason;
    @Expose
    public String referenceQuestionnaire;
    @Expose
    public String responseCode;
    @Expose
    public String responseMessage;
    @Expose
    public String state;
    @Expose
    public String transactionDate;
    @Expose
    public String transactionId;
    @Expose
    public String transactionTime;
    @Expose
    public String trazabilityCode;
}
