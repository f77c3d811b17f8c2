/*
 * Reports a ticket or concession purchase to a remote notification service through Retrofit calls
 * that run on the io scheduler and deliver results on the Android main thread. getIdForTransaction
 * must be called first. It stores the e-mail, builds the session identifier and keeps the returned
 * transaction, whose id every later state change, payment detail and refund request reads. The
 * changeStatus methods store a listener and post a state. The refund variants first set a template
 * number and send a refund e-mail built by infoRefund, then post the state. The getDetailPayment
 * builders assemble the body that the caller hands to sendPaymentDetail.
 */
package pe.brisalin.cinemark.nottifca

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.domain.CreditCard
import pe.brisalin.cinemark.domain.PaymentDetailTransaction
import pe.brisalin.cinemark.domain.PaymentDetails
import pe.brisalin.cinemark.domain.ProductPayment
import pe.brisalin.cinemark.domain.ReportRefundRequest
import pe.brisalin.cinemark.domain.RequestPaymentDetail
import pe.brisalin.cinemark.domain.RequestReserve
import pe.brisalin.cinemark.domain.Reserve
import pe.brisalin.cinemark.domain.ServiceCharge
import pe.brisalin.cinemark.domain.State
import pe.brisalin.cinemark.domain.TicketDetail
import pe.brisalin.cinemark.domain.TransactionData
import pe.brisalin.cinemark.domain.TransactionDetail
import pe.brisalin.cinemark.domain.TransactionIdentifier
import pe.brisalin.cinemark.domain.TransactionRequest
import pe.brisalin.cinemark.module.NetworkModule
import pe.brisalin.cinemark.net.Endpoints
import pe.brisalin.cinemark.net.responses.GetTransactionResponse
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.util.AppConstants
import pe.brisalin.cinemark.util.DateUtils
import pe.brisalin.cinemark.util.Util

/**
 * Passed as the first argument of each Retrofit call in this class.
 */
private const val NOTTIFICA_API_KEY = "YOUR_NOTTIFICA_API_KEY"
/**
 * Copied into appIdentifier of each payment-detail and refund request built here.
 */
private const val APP_IDENTIFIER_SHA1 = "YOUR_APP_IDENTIFIER"

/**
 * One instance follows one transaction: the fields set by getIdForTransaction are reused by every
 * later call. userSessionId goes into both the session identifier and generationRerefenceCode.
 */
class NottificaTransactional(var networkModule: NetworkModule, val userSessionId:String) {

    /**
     * Set by each changeStatus method and read only when the response arrives, so if a second
     * change starts before the first returns, both results go to the newer listener.
     * getIdForTransaction and sendPaymentDetail use their own parameter instead.
     */
    private lateinit var listener: ResponseNottifica
    /**
     * Stays 0 until a refund method runs, then keeps the last number set; infoRefund copies it
     * into the request.
     */
    private var template: Int = 0
    /**
     * Assigned only in getIdForTransaction's success callback; reading transaction.id before that
     * throws UninitializedPropertyAccessException in state changes, sendPaymentDetail, infoRefund
     * and getTransationId.
     */
    private lateinit var transactional: GetTransactionResponse
    /**
     * Set at the start of getIdForTransaction, so it exists even when that call fails; later
     * requests send it as given, while the identifier body uses a trimmed lower-case copy.
     */
    private lateinit var email: String
    private val compositeDisposable = CompositeDisposable()
    /**
     * Built at most once per instance; because the setter is public, a caller can preset it and
     * generationSessionId will keep that value.
     */
    var userSessionIdFireStore: String = ""
    /**
     * Each service-charge line, including the zero-amount concession one, reports this single
     * quantity.
     */
    val QUANTITY_SERVICE_CHARGE = "1"

    /**
     * The listener is used but not stored, so later changeStatus calls must supply their own. The
     * session identifier is generated before the body is built because firebase_identifier copies
     * it.
     */
    fun getIdForTransaction(email: String,paymentMethod: String, listener: ResponseNottifica) {
        this.email = email
        generationSessionId()

        val bodyForNottifica = TransactionIdentifier()
        bodyForNottifica.email = email.trim().toLowerCase()
        bodyForNottifica.service = paymentMethod
        bodyForNottifica.firebase_identifier = userSessionIdFireStore
        val service = networkModule.provideRetrofit().getTransactionId(NOTTIFICA_API_KEY,Endpoints.createTransactionId(), bodyForNottifica)

        // Network work runs on the io scheduler; both callbacks, and so the listener, run on the
        // main thread.
        service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replaces any earlier transaction, so later calls on this instance address
                    // the new id.
                    transactional = it
                    listener.changeMade(true, "")
                }, {
                    // A failure leaves transactional untouched: on a first call it stays
                    // uninitialised and any later state change would throw.
                    listener.changeMade(false, it.localizedMessage ?: "")
                })
    }

    /**
     * The five plain status methods differ only in the State value posted; none of them sends an
     * e-mail.
     */
    fun changeStatusPending(listener: ResponseNottifica) {
        this.listener = listener
        executeChangeState(State.PENDING.state)
    }

    fun changeStatusAproved(listener: ResponseNottifica) {
        this.listener = listener
        executeChangeState(State.APPROVED.state)
    }

    fun changeStatusConfirmed(listener: ResponseNottifica) {
        this.listener = listener
        executeChangeState(State.CONFIRMED.state)
    }

    fun changeStatusError(listener: ResponseNottifica) {
        this.listener = listener
        executeChangeState(State.ERROR.state)
    }

    fun changeStatusRejected(listener: ResponseNottifica) {
        this.listener = listener
        executeChangeState(State.REJECTED.state)
    }

    /**
     * Template 3020 goes with REFUND, 3021 with PENDING_REFUND and 3022 with ERROR_REFUND; the
     * field is set before executeSendRefund because infoRefund reads it while building the
     * request.
     */
    fun changeStatusRefund(infoPayment: InfoBase,listener: ResponseNottifica) {
        this.listener = listener
        template = 3020
        executeSendRefund(infoPayment,State.REFUND.state)
    }
    fun changeStatusPedingRefund(infoPayment: InfoBase,listener: ResponseNottifica) {
        this.listener = listener
        template = 3021
        executeSendRefund(infoPayment,State.PENDING_REFUND.state)
    }
    fun changeStatusErrorRefund(infoPayment: InfoBase,listener: ResponseNottifica) {
        this.listener = listener
        template = 3022
        executeSendRefund(infoPayment,State.ERROR_REFUND.state)
    }

    // The state change is reported whether or not the refund e-mail was sent
    private fun executeSendRefund(infoPayment: InfoBase,state: String) {
        // The overload is chosen by runtime type; an InfoBase that is neither subclass fails the
        // cast with ClassCastException before any request is sent.
        val info:ReportRefundRequest
        if(infoPayment is InfoPayment){
            info = infoRefund(infoPayment,state)
        }else {
            info = infoRefund(infoPayment as InfoPaymentConssesiones, state)
        }

        // The state change starts only from this call's callbacks, so the two requests never
        // overlap and the listener hears only the state-change result.
        val service = networkModule.provideRetrofit().sendRefundEmail(NOTTIFICA_API_KEY,
                "application/vnd.nottifica.v1+json", Endpoints.sendRefundEmail(), info)
        service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    executeChangeState(state)
                }, {
                    executeChangeState(state)
                })
    }

    /**
     * Success needs both a completed call and isSuccess on the body; a body with isSuccess false
     * reports the server message, a transport error its localized message.
     */
    private fun executeChangeState(state: String) {
        val request = dataTransactional(state)
        val service = networkModule.provideRetrofit().changeTransactional(NOTTIFICA_API_KEY, Endpoints.changeStateTransactional(), request)

        service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        listener.changeMade(true, "")
                    } else {
                        listener.changeMade(false, it.message)
                    }
                }, {
                    listener.changeMade(false, it.localizedMessage ?: "")
                })
    }

    /**
     * Built only from stored fields, with an empty TransactionData, so it throws if
     * getIdForTransaction has not succeeded.
     */
    private fun dataTransactional(state: String) = TransactionRequest().apply {
        this.email = this@NottificaTransactional.email
        transactionId = transactional.transaction.id
        this.state = state
        firebaseIdentifier = userSessionIdFireStore
        platform = "android"
        transactionData = TransactionData()
    }

    /**
     * substring(19) of the 36-character UUID text keeps its last 17 characters, for example
     * 8f2c-4d1e9a7b3c60, giving email-8f2c-4d1e9a7b3c60-userSessionId. The empty check makes
     * repeated getIdForTransaction calls reuse the first value.
     */
    private fun generationSessionId(){
        if(userSessionIdFireStore.isEmpty())
            userSessionIdFireStore =   "${email}-${UUID.randomUUID().toString().substring(19)}-${userSessionId}"
        Log.d("USER_SESSION",userSessionIdFireStore)
    }

    /**
     * Joins userSessionId with the DateUtils date text; it reads no transaction state, so it can
     * be called at any time.
     */
    fun generationRerefenceCode(): String{
        return "$userSessionId-${DateUtils.getDate()}"
    }

    /**
     * The id is overwritten with the stored transaction id, so the builders below leave it unset
     * and the caller need not fill it.
     */
    fun sendPaymentDetail(paymentDetail: RequestPaymentDetail,listener: NottificaTransactional.ResponseNottifica) {
        paymentDetail.id = transactional.transaction.id
        val service = networkModule.provideRetrofit().sendPaymentDetail(NOTTIFICA_API_KEY,
                "application/vnd.nottifica.v1+json", Endpoints.putPaymentDetail(), paymentDetail)
        service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                     if (it.isSuccess) {
                         listener.changeMade(true, "")
                    } else {
                         listener.changeMade(false, it.message)
                    }
                }, {
                    listener.changeMade(false, it.localizedMessage ?: "")
                })
    }

    /**
     * Combines payment, reservation and chair data into one request for sendPaymentDetail. It
     * reads email, so getIdForTransaction must have been called first.
     */
    fun getDetailPayment(infoPayment: InfoPayment,paymentMethod: String, chairsString: String): RequestPaymentDetail {
        val transactionDetail = TransactionDetail()
        // Without a payment response the transaction and authorization codes keep their
        // TransactionDetail defaults.
        if (infoPayment.responseChild != null) {
            transactionDetail.transactionCode = infoPayment.responseChild.transactionResponse.transactionId
            transactionDetail.authCode = infoPayment.responseChild.transactionResponse.authorizationCode
        }
        transactionDetail.referenceCode = infoPayment.requestReserve.getNumeroReserva()
        transactionDetail.payMethod = paymentMethod
        // A full card number is masked and separated; otherwise the already masked number is only
        // separated.
        if (infoPayment.creditCardChild.getNumber() != null) {
            transactionDetail.card = Util.maskedAnSeparateCardNumber(infoPayment.creditCardChild.getNumber())
        } else {
            transactionDetail.card = Util.separateCardNumber(infoPayment.creditCardChild.getMaskedNumber())
        }

        val ticketDeatil = TicketDetail()

        ticketDeatil.theater = infoPayment.reserve.getNameTheater()
        ticketDeatil.movie = infoPayment.reserve.getMovie()
        ticketDeatil.date = DateUtils.getDateFormatPaymentDetail(infoPayment.reserve.getDate())
        ticketDeatil.room = infoPayment.reserve.getHall()
        ticketDeatil.chairs = chairsString
        val paymentDetails = PaymentDetails()
        // Tickets and concessions come from reserve, while the service-charge line comes from
        // requestReserve.
        paymentDetails.products = loadProductsPayment(infoPayment.reserve)
        paymentDetails.serviceCharge = getCharges(infoPayment.requestReserve)

        // Tax applies only to the sale surcharge, while total adds the surcharge to the base
        // value: with valor 20.0 and recargo 2.0, total and subtotal are 22.0 and duties is 2.0
        // times AppConstants.IVA.
        val duties: Double = infoPayment.requestReserve.getRecargoVenta() * AppConstants.IVA
        val total = infoPayment.requestReserve.getValor() + infoPayment.requestReserve.getRecargoVenta()
        paymentDetails.total = Util.removeDecimals(total)
        // Subtotal repeats total rather than total minus duties.
        paymentDetails.subtotal = Util.removeDecimals(total)
        paymentDetails.duties = Util.removeDecimals(duties)

        val paymentDetail = PaymentDetailTransaction()
        paymentDetail.transactionDetail = transactionDetail
        paymentDetail.ticketDetail = ticketDeatil
        paymentDetail.paymentDetails = paymentDetails

        val requestPayment = RequestPaymentDetail()
        requestPayment.appIdentifier = APP_IDENTIFIER_SHA1
        requestPayment.paymentDetail = paymentDetail
        requestPayment.email = email
        return requestPayment
    }

    /**
     * Same shape as getDetailPayment for a concessions-only purchase, where no showing exists, so
     * the ticket fields are fixed values.
     */
    fun getDetailPaymentConcession(infoPayment: NottificaTransactional.InfoPaymentConssesiones,paymentMethod: String): RequestPaymentDetail {
        val transactionDetail = TransactionDetail()
        if (infoPayment.responseChild != null) {
            transactionDetail.transactionCode = infoPayment.responseChild.transactionResponse.transactionId
            transactionDetail.authCode = infoPayment.responseChild.transactionResponse.authorizationCode
        }
        // There is no reservation number here, so the reference code is a literal dash.
        transactionDetail.referenceCode ="-"
        transactionDetail.payMethod = paymentMethod
        if (infoPayment.creditCardChild.getNumber() != null) {
            transactionDetail.card = Util.maskedAnSeparateCardNumber(infoPayment.creditCardChild.getNumber())
        } else {
            transactionDetail.card = Util.separateCardNumber(infoPayment.creditCardChild.getMaskedNumber())
        }

        val ticketDeatil = TicketDetail()

        // The !! throws NullPointerException when no theater is selected.
        ticketDeatil.theater = infoPayment.concession.mTheaterSelected!!.name
        ticketDeatil.movie = ""
        ticketDeatil.date = ""
        // Room is the text 0, and movie, date and chairs are empty strings.
        ticketDeatil.room = "0"
        ticketDeatil.chairs = ""
        val paymentDetails = PaymentDetails()
        paymentDetails.products = loadProductsPayment(infoPayment.concession)
        paymentDetails.serviceCharge = getCharges(infoPayment.concession)

        // Unlike the ticket case, tax is computed on the whole concession total: a total of 30.0
        // gives duties of 30.0 times AppConstants.IVA, with total and subtotal both 30.0.
        val duties: Double = infoPayment.concession.getTotal() * AppConstants.IVA
        val total = infoPayment.concession.getTotal()
        paymentDetails.total = Util.removeDecimals(total)
        paymentDetails.subtotal = Util.removeDecimals(total)
        paymentDetails.duties = Util.removeDecimals(duties)

        val paymentDetail = PaymentDetailTransaction()
        paymentDetail.transactionDetail = transactionDetail
        paymentDetail.ticketDetail = ticketDeatil
        paymentDetail.paymentDetails = paymentDetails

        val requestPayment = RequestPaymentDetail()
        requestPayment.appIdentifier = APP_IDENTIFIER_SHA1
        requestPayment.paymentDetail = paymentDetail
        requestPayment.email = email
        return requestPayment
    }

    /**
     * Fills the refund e-mail from the stored transaction id, template, e-mail and card holder
     * name. If the payment response is missing or lacks transactionResponse, transactionCode and
     * responseMsg both carry the ERROR_REFUND state text.
     */
    fun infoRefund(infoPayment: InfoPayment,state: String): ReportRefundRequest{
        val reportRefundRequest = ReportRefundRequest()
        reportRefundRequest.id = transactional.transaction.id
        reportRefundRequest.template = template
        reportRefundRequest.appIdentifier = APP_IDENTIFIER_SHA1
        reportRefundRequest.email = email
        reportRefundRequest.name = infoPayment.creditCardChild.getName()
        if(infoPayment.responseChild!= null){
            if(infoPayment.responseChild.transactionResponse != null){
                reportRefundRequest.transactionCode = infoPayment.responseChild.transactionResponse.transactionId
                reportRefundRequest.responseMsg = infoPayment.responseChild.transactionResponse.responseMessage
            }else{
                reportRefundRequest.transactionCode = State.ERROR_REFUND.state
                reportRefundRequest.responseMsg = State.ERROR_REFUND.state
            }

        }else {
            reportRefundRequest.transactionCode = State.ERROR_REFUND.state
            reportRefundRequest.responseMsg = State.ERROR_REFUND.state
        }
        reportRefundRequest.transactionDate = DateUtils.getDateReportForRefund()
        reportRefundRequest.state = state
        reportRefundRequest.theater = infoPayment.reserve.getNameTheater()
        // Same amount as the total in getDetailPayment: base value plus sale surcharge.
        reportRefundRequest.total = Util.removeDecimals(infoPayment.requestReserve.getValor() + infoPayment.requestReserve.getRecargoVenta())
        return reportRefundRequest
    }

    /**
     * Concession counterpart of the overload above; only theater and total differ, and both come
     * from the ConcessionPurchase.
     */
    fun infoRefund(infoPayment: InfoPaymentConssesiones,state: String): ReportRefundRequest{
        val reportRefundRequest = ReportRefundRequest()
        reportRefundRequest.id = transactional.transaction.id
        reportRefundRequest.template = template
        reportRefundRequest.appIdentifier = APP_IDENTIFIER_SHA1
        reportRefundRequest.email = email
        reportRefundRequest.name = infoPayment.creditCardChild.getName()
        if(infoPayment.responseChild!= null){
            if(infoPayment.responseChild.transactionResponse != null){
                reportRefundRequest.transactionCode = infoPayment.responseChild.transactionResponse.transactionId
                reportRefundRequest.responseMsg = infoPayment.responseChild.transactionResponse.responseMessage
            }else{
                reportRefundRequest.transactionCode = State.ERROR_REFUND.state
                reportRefundRequest.responseMsg = State.ERROR_REFUND.state
            }

        }else {
            reportRefundRequest.transactionCode = State.ERROR_REFUND.state
            reportRefundRequest.responseMsg = State.ERROR_REFUND.state
        }
        reportRefundRequest.transactionDate = DateUtils.getDateReportForRefund()
        reportRefundRequest.state = state
        // The !! throws NullPointerException when no theater is selected.
        reportRefundRequest.theater = infoPayment.concession.mTheaterSelected!!.name
        reportRefundRequest.total = Util.removeDecimals(infoPayment.concession.getTotal())
        return reportRefundRequest
    }

    /**
     * Tickets with zero selected are skipped, while every concession in the reserve is listed even
     * at quantity 0. Ticket prices are in cents: 1500 cents times 2 gives a line total of 3000.0
     * before removeDecimals.
     */
    private fun loadProductsPayment(reserve: Reserve): List<ProductPayment> {
        val list = arrayListOf<ProductPayment>()
        for (index in 0 until reserve.getTicketList().size) {
            val ticket = reserve.getTicketList()[index]
            if (ticket.getQuantitySelected() > 0) {
                val ticketPay = ProductPayment()
                ticketPay.name = ticket.getDescription()
                ticketPay.quantity = ticket.getQuantitySelected().toString()
                ticketPay.unitPrice = Util.removeDecimals(ticket.getPriceInCents().toDouble())
                ticketPay.total = Util.removeDecimals((ticket.getPriceInCents() * ticket.getQuantitySelected()).toDouble())
                list.add(ticketPay)
            }
        }
        for (concession in reserve.getmConcessions()) {
            val concessionPay = ProductPayment()
            concessionPay.name = concession.getDescription()
            concessionPay.quantity = concession.getQtySelected().toString()
            concessionPay.unitPrice = Util.removeDecimals(concession.getPrice())
            concessionPay.total = Util.removeDecimals(concession.getPrice() * concession.getQtySelected().toDouble())
            list.add(concessionPay)
        }
        return list
    }

    /**
     * The parameter is nullable, but the !! below makes a null purchase throw
     * NullPointerException.
     */
    private fun loadProductsPayment(concessionPurchase: ConcessionPurchase?): List<ProductPayment> {
        val list = arrayListOf<ProductPayment>()

        for (concession in concessionPurchase!!.concessionsToPay) {
            val concessionPay = ProductPayment()
            concessionPay.name = concession.getDescription()
            concessionPay.quantity = concession.getQtySelected().toString()
            concessionPay.unitPrice = Util.removeDecimals(concession.getPrice())
            concessionPay.total = Util.removeDecimals(concession.getPrice() * concession.getQtySelected().toDouble())
            list.add(concessionPay)
        }
        return list
    }

    /**
     * Returns one line whose unit price and total are both the sale surcharge, with quantity 1; a
     * null request throws at the first !!.
     */
    private fun getCharges(request: RequestReserve?): List<ServiceCharge> {
        val list = arrayListOf<ServiceCharge>()
        val serviceCharge = ServiceCharge()
        serviceCharge.quantity = QUANTITY_SERVICE_CHARGE
        serviceCharge.total = Util.removeDecimals(request!!.getRecargoVenta())
        serviceCharge.unitPrice = Util.removeDecimals(request!!.getRecargoVenta())
        list.add(serviceCharge)
        return list
    }

    /**
     * Ignores its argument and returns one zero-amount line, so concession purchases show no
     * service charge.
     */
    private fun getCharges(concessionPurchase: ConcessionPurchase?): List<ServiceCharge> {
        val list = arrayListOf<ServiceCharge>()
        val serviceCharge = ServiceCharge()
        serviceCharge.quantity = QUANTITY_SERVICE_CHARGE
        serviceCharge.total = "S/0.00"
        serviceCharge.unitPrice = "S/0.00"
        list.add(serviceCharge)
        return list
    }

    /**
     * Throws UninitializedPropertyAccessException if no transaction has been received yet.
     */
    fun getTransationId(): Int{
      return transactional.transaction.id
    }

    /**
     * responseChild and creditCardChild are also passed to InfoBase, so response and creditCard
     * refer to the same objects.
     */
    data class InfoPayment(val responseChild: PaymentResponse?, val requestReserve: RequestReserve, val creditCardChild: CreditCard, val reserve: Reserve) : InfoBase(responseChild,creditCardChild)
    data class InfoPaymentConssesiones(val responseChild: PaymentResponse?, val creditCardChild: CreditCard, val concession: ConcessionPurchase) : InfoBase(responseChild,creditCardChild)
    /**
     * Lets the refund methods take either payment kind; executeSendRefund accepts only the two
     * subclasses above.
     */
    open class InfoBase(val response: PaymentResponse?,val creditCard: CreditCard)

    /**
     * Every changeMade call in this class comes from a callback observed on the Android main
     * thread.
     */
    interface ResponseNottifica {
        /**
         * msj is empty on success. On failure it holds the server message or the error's localized
         * message (empty when the error has none).
         */
        fun changeMade(isSuccessFull: Boolean, msj: String)
    }
}
