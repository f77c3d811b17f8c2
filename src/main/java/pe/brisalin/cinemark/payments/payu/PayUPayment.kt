package pe.brisalin.cinemark.payments.payu

import pe.brisalin.cinemark.domain.Merchant
import pe.brisalin.cinemark.module.NetworkModule
import pe.brisalin.cinemark.net.responses.PaymentResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * A card payment (authorization and capture) through the PayU payments-api SUBMIT_TRANSACTION.
 * The answer is PayU's {code, error, transactionResponse{orderId, transactionId, state, ...}}; the
 * payment is approved only when code is SUCCESS and the state APPROVED. The listener hears on the
 * main thread.
 */
class PayUPayment(val paymentRequest: PaymentRequest) {

    interface ResponseListener {
        /**
         * message is the gateway's reason when the payment is not approved.
         */
        fun responsePaymentPayU(response: PaymentResponse?, isApproved: Boolean, message: String?)
    }

    fun execute(listener: ResponseListener) {
        NetworkModule().create(PayUService::class.java)
                .submitTransaction("application/json", PAYMENTS_URL, paymentRequest)
                .enqueue(object : Callback<PaymentResponse> {
                    override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                        val body = response.body()
                        val state = body?.transactionResponse?.state
                        val approved = body?.code == "SUCCESS" && state == "APPROVED"
                        listener.responsePaymentPayU(body, approved,
                                body?.transactionResponse?.responseMessage ?: body?.error ?: response.message())
                    }

                    override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                        listener.responsePaymentPayU(null, false, t.localizedMessage)
                    }
                })
    }

    /** The payments-api body. */
    class PaymentRequest(val merchant: Merchant, val transaction: Transaction) {
        val language = "es"
        val command = "SUBMIT_TRANSACTION"
        val test = false
    }

    /** A saved card is named by creditCardTokenId, its creditCard holding only the security code. */
    class Transaction(val order: Order, val creditCard: Card, val paymentMethod: String, val creditCardTokenId: String? = null) {
        val type = "AUTHORIZATION_AND_CAPTURE"
        val paymentCountry = "PE"
    }

    /** additionalValues holds TX_VALUE, the amount to charge. */
    class Order(val accountId: String, val referenceCode: String, val description: String,
                val additionalValues: Map<String, Value>, val buyer: Buyer) {
        val language = "es"
    }

    class Value(val value: Double) {
        val currency = "PEN"
    }

    class Buyer(val fullName: String, val emailAddress: String)

    /** expirationDate is yyyy/MM. */
    class Card(val number: String?, val securityCode: String, val expirationDate: String?, val name: String?)

    private interface PayUService {
        @POST
        fun submitTransaction(@Header("Accept") accept: String, @Url url: String,
                              @Body body: PaymentRequest): Call<PaymentResponse>
    }

    companion object {
        const val PAYMENTS_URL = "https://api.payulatam.com/payments-api/4.0/service.cgi"
        const val API_LOGIN = "YOUR_PAYU_API_LOGIN"
        const val API_KEY = "YOUR_PAYU_API_KEY"
        const val ACCOUNT_ID = "YOUR_PAYU_ACCOUNT_ID"

        /**
         * A payment of amount (currency units) with a typed card.
         */
        @JvmStatic
        fun withCard(referenceCode: String, description: String, amount: Double, buyerName: String, buyerEmail: String,
                     card: Card, paymentMethod: String): PayUPayment {
            val order = Order(ACCOUNT_ID, referenceCode, description, mapOf("TX_VALUE" to Value(amount)),
                    Buyer(buyerName, buyerEmail))
            return PayUPayment(PaymentRequest(Merchant(API_LOGIN, API_KEY), Transaction(order, card, paymentMethod)))
        }

        /**
         * A payment of amount (currency units) with a saved card's token and its security code.
         */
        @JvmStatic
        fun withToken(referenceCode: String, description: String, amount: Double, buyerName: String, buyerEmail: String,
                      tokenId: String, securityCode: String, paymentMethod: String): PayUPayment {
            val order = Order(ACCOUNT_ID, referenceCode, description, mapOf("TX_VALUE" to Value(amount)),
                    Buyer(buyerName, buyerEmail))
            return PayUPayment(PaymentRequest(Merchant(API_LOGIN, API_KEY),
                    Transaction(order, Card(null, securityCode, null, null), paymentMethod, tokenId)))
        }
    }
}
