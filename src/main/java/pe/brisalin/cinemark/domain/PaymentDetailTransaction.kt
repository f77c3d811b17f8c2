package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case keys onto these fields; each getter returns null until a setter
 * runs or the JSON supplies the key.
 */
class PaymentDetailTransaction {
    @SerializedName("ticket_detail")
    @Expose
    @JvmField var ticketDetail: TicketDetail? = null

    @SerializedName("payment_details")
    @Expose
    @JvmField var paymentDetails: PaymentDetails? = null

    @SerializedName("transaction_detail")
    @Expose
    @JvmField var transactionDetail: TransactionDetail? = null

    fun getTransactionDetail(): TransactionDetail? = transactionDetail

    /**
     * Setters take only non-null values, so a set section cannot be cleared back to null.
     */
    fun setTransactionDetail(transactionDetail: TransactionDetail) {
        this.transactionDetail = transactionDetail
    }

    fun getTicketDetail(): TicketDetail? = ticketDetail

    fun setTicketDetail(ticketDetail: TicketDetail) {
        this.ticketDetail = ticketDetail
    }

    fun getPaymentDetails(): PaymentDetails? = paymentDetails

    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        this.paymentDetails = paymentDetails
    }

}
