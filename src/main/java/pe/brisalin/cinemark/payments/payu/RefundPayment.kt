package pe.brisalin.cinemark.payments.payu

import pe.brisalin.cinemark.domain.Merchant
import pe.brisalin.cinemark.domain.RefundRequest
import pe.brisalin.cinemark.net.CinemarkApi
import pe.brisalin.cinemark.net.responses.PaymentResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Gives back an approved PayU payment: a REFUND of the order (orderId) whose paid transaction is
 * parentTransactionId. Used by any purchase whose booking failed after the payment. The refund
 * succeeds when the gateway answers SUCCESS with a transaction APPROVED or PENDING; the listener
 * hears on the main thread, with the answer whenever there is one.
 */
class RefundPayment(private val api: CinemarkApi, orderId: String?, parentTransactionId: String?, reason: String) {

    interface ResponseListener {
        fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean)
    }

    val refundRequest = RefundRequest(Merchant(PayUPayment.API_LOGIN, PayUPayment.API_KEY),
            RefundRequest.Transaction(RefundRequest.Order(orderId?.toLongOrNull() ?: 0), parentTransactionId, reason))

    fun execute(listener: ResponseListener) {
        api.refundPayment("application/json", "application/json", PayUPayment.PAYMENTS_URL, refundRequest)
                .enqueue(object : Callback<PaymentResponse> {
                    override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                        val body = response.body()
                        val state = body?.transactionResponse?.state
                        listener.responseRefundPayU(body, body?.code == "SUCCESS" && (state == "APPROVED" || state == "PENDING"))
                    }

                    override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                        listener.responseRefundPayU(null, false)
                    }
                })
    }
}
