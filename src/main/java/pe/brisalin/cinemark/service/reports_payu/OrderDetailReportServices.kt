/*
 * Looks up the order-detail report for the stored referenceCode and returns a log record, a mapped
 * payment and a StateOrder. checkOrderProcessingSuccessful subscribes to the request from
 * getObservable on the IO scheduler. Back on the Android main thread, analyzeResponse turns the
 * payload into a ResultOrder, and buildJsonLog pairs it with a FirestoreOrderPayment.
 * referenceCode is the shared state. Set it before the check, because buildRequest reads it for
 * the call and again when the log is built.
 */
package pe.brisalin.cinemark.service.reports_payu

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pe.brisalin.cinemark.domain.FirestoreOrderPayment
import pe.brisalin.cinemark.module.NetworkModule
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.service.reports_payu.domain.Details
import pe.brisalin.cinemark.service.reports_payu.domain.Merchant
import pe.brisalin.cinemark.service.reports_payu.domain.ReferenceCommand
import pe.brisalin.cinemark.service.reports_payu.domain.response.Payload
import pe.brisalin.cinemark.service.reports_payu.domain.response.PayloadOrderPayU
import pe.brisalin.cinemark.service.reports_payu.domain.response.Result
import pe.brisalin.cinemark.service.reports_payu.domain.response.Transaction

class OrderDetailReportServices(private val networkModule: NetworkModule) {

    /**
     * The reference queried by the next check. Null or empty means no order is pending, which is
     * what checkIfOrderNotExists reports.
     */
    var referenceCode: String? = null

    fun checkIfOrderNotExists(): Boolean = referenceCode.isNullOrEmpty()

    fun clearReferenceCode() {
        this.referenceCode = null
    }

    /**
     * The callback runs once per subscription. A success with a result is mapped by
     * analyzeResponse. A success without a result gives NOT_EXIST, and any error gives
     * ERROR_CONNECTION with a null payment.
     */
    fun checkOrderProcessingSuccessful(
        response: (FirestoreOrderPayment, PaymentResponse?, StateOrder) -> Unit
    ) {
        getObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val log = buildJsonLog(it)
                    it.result?.let { resultResponse ->
                        val order = analyzeResponse(resultResponse)
                        response(log, order.transaction, order.stateOrder)
                    } ?: run {
                        response(log, null, StateOrder.NOT_EXIST)
                    }

                },
                { throwable ->
                    response(buildJsonLog(throwable.localizedMessage), null, StateOrder.ERROR_CONNECTION)
                }
            )
    }

    /**
     * The logged request is rebuilt from the current referenceCode, not captured when the call was
     * sent. Changing or clearing it before the callback changes what is logged.
     */
    private fun buildJsonLog(payLoadResponse: PayloadOrderPayU): FirestoreOrderPayment {
        val gson = Gson()
        val flyLogFirestore = FirestoreOrderPayment()
        flyLogFirestore.request = gson.toJson(buildRequest())
        flyLogFirestore.response = gson.toJson(payLoadResponse)
        return flyLogFirestore
    }

    /**
     * On failure, the error message text is stored as the response as is, without JSON
     * serialization.
     */
    private fun buildJsonLog(payLoadResponse: String): FirestoreOrderPayment {
        val gson = Gson()
        val flyLogFirestore = FirestoreOrderPayment()
        flyLogFirestore.request = gson.toJson(buildRequest())
        flyLogFirestore.response = payLoadResponse
        return flyLogFirestore
    }

    /**
     * Pairs the mapped payment, which is null unless a transaction was found, with the state
     * chosen for it.
     */
    data class ResultOrder(
        val transaction: PaymentResponse?,
        val stateOrder: StateOrder
    )

    /**
     * Only the first payload and its first transaction are read. Example: an empty payload gives
     * NOT_EXIST, a transaction state of APPROVED gives APPROVED, and any other state string, such
     * as DECLINED, gives REJECTED.
     */
    private fun analyzeResponse(result: Result): ResultOrder {
        if (result.payload.isNullOrEmpty()) {
            return ResultOrder(transaction = null, stateOrder = StateOrder.NOT_EXIST)
        }
        val transaction = getTransaction(result.payload!!.first())
        if (transaction == null) {
            return ResultOrder(transaction = null, stateOrder = StateOrder.NOT_EXIST)
        } else {
            // The first payload's id, as text, becomes the orderId of the mapped payment.
            val transactionResponse =
                TransactionResponseMapper.mapperTransaction(transaction, result.payload!!.first().id.toString())
            val areEqual = transaction.transactionResponse.state == "APPROVED"
            return ResultOrder(
                transaction = transactionResponse,
                stateOrder = if (areEqual) StateOrder.APPROVED else StateOrder.REJECTED
            )
        }
    }

    /**
     * Returns null for a null or empty transaction list, so analyzeResponse needs only one null
     * check.
     */
    private fun getTransaction(payLoad: Payload): Transaction? =
        if (payLoad.transactions.isNullOrEmpty()) null else payLoad.transactions?.first()

    /**
     * The request body is built when this is called, so the query uses the referenceCode in effect
     * at that moment.
     */
    private fun getObservable(): Observable<PayloadOrderPayU> {
        return networkModule.provideRetrofit().getOrderDetail(
            "application/json",
            "application/json",
            "https://api.payulatam.com/reports-api/4.0/service.cgi",
            buildRequest()
        )
    }

    /**
     * Command and language come from the ReferenceCommand defaults. Only the merchant fields, the
     * reference and the test flag are set here.
     */
    private fun buildRequest(): ReferenceCommand {
        return ReferenceCommand(
            merchant = Merchant(
                apiKey = "YOUR_API_KEY",
                apiLogin = "YOUR_API_LOGIN"
            ),
            details = Details(referenceCode = referenceCode.toString()),
            test = false
        )
    }
}
