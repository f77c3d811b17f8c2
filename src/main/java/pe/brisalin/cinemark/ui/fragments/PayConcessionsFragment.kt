/*
 * Holds the state that the payment chain needs across its asynchronous steps. mConcessionSelected
 * carries the box-office order and its added flag, and it is saved with the fragment.
 * mUserSessionId is fixed in onCreate and ties together the order, the payment report and the
 * booking search. transactional is created anew in each pay and reused by every later status
 * change. mPaymentResponse keeps the approved payment for the report and for a refund. The public
 * methods are the steps that listener objects, given this fragment, call to continue.
 */
package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Booking
import pe.brisalin.cinemark.domain.ConcessionItemOrder
import pe.brisalin.cinemark.domain.ConcessionOrder
import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.domain.CreditCard
import pe.brisalin.cinemark.domain.NottificaEmail
import pe.brisalin.cinemark.domain.OrderPayment
import pe.brisalin.cinemark.domain.Refund
import pe.brisalin.cinemark.domain.RefundRequest
import pe.brisalin.cinemark.net.Endpoints
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.net.responses.ReportMailResponse
import pe.brisalin.cinemark.net.responses.ReportPaymentResponse
import pe.brisalin.cinemark.nottifca.NottificaTransactional
import pe.brisalin.cinemark.payments.payu.PayUPayment
import pe.brisalin.cinemark.payments.payu.RefundPayment
import pe.brisalin.cinemark.ui.activities.ActivityPurchaseConcessionsFinished
import pe.brisalin.cinemark.ui.activities.PayConcessionsActivity
import pe.brisalin.cinemark.ui.adapters.ConcessionsSelectedAdapter
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.CreditCardUtils
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pays a snack order. On opening, the items are ordered at the box office under the buyer's session
 * (the order's total is what is charged). Pay: the card form is checked, a transaction record is
 * opened (NottificaTransactional) and the card is charged through the gateway. An approved payment
 * goes on through SuccessfulPaymentListener -> SuccessfulPaymentDetailListener -> reportPayment ->
 * BookingSearchCallback -> sendReportToMail and the receipt; a booking that fails after the
 * payment goes to executeRefund -> ExecuteRefundListener -> handleRefundResponse ->
 * HandleRefundResponseListener (the refund screen), or RefundFailureListener.
 */
class PayConcessionsFragment : BaseFragment(), PayUPayment.ResponseListener {

    /**
     * Read in onCreate from saved state or from the arguments, and asserted non-null, so the
     * fragment must be made through newInstance.
     */
    lateinit var mConcessionSelected: ConcessionPurchase
    /**
     * Assigned in pay. responsePaymentPayU and handleRefundResponse use it, so they may run only
     * after a pay has started.
     */
    lateinit var transactional: NottificaTransactional
    /**
     * Set once the card passes the checks in pay. handleRefundResponse asserts that it is
     * non-null.
     */
    var mCreditCardToPay: CreditCard? = null

    /**
     * Set only for an approved payment. The report and the refund read its transaction ids.
     */
    private var mPaymentResponse: PaymentResponse? = null
    private var mUserSessionId = ""
    /**
     * The name and email are read from the form on each pay, then reused by the report, the mail
     * and the refund.
     */
    private var mEmail = ""
    private var mName = ""
    /**
     * Holds the subscription of orderConcessions, which is cleared in onDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable()

    companion object {
        const val PAYMENT_SERVICE_PAYU = "PayU"
        const val CONCESSION_TO_PAY = "concession.to.pay"
        private const val TAG_WS = "PayConcessions"
        private const val API_TOKEN = "YOUR_API_KEY"
        private const val MAIL_TOKEN = "YOUR_NOTTIFICA_API_KEY"
        private const val REFUND_REASON = "Compra de dulcería no completada"

        fun newInstance(purchase: ConcessionPurchase): PayConcessionsFragment {
            val fragment = PayConcessionsFragment()
            val bundle = Bundle()
            bundle.putParcelable(CONCESSION_TO_PAY, purchase)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state, when present, replaces the arguments. The object written in
        // onSaveInstanceState, as last updated by orderConcessions, is therefore the one restored.
        mConcessionSelected = (savedInstanceState ?: requireArguments()).getParcelable(CONCESSION_TO_PAY)!!
        // Computed once, so the order, the payment report and the booking search all use the same
        // session.
        mUserSessionId = userSessionId()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CONCESSION_TO_PAY, mConcessionSelected)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_concessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.lab_theater_pay).text = mConcessionSelected.mTheaterSelected.name
        val recycler = view.findViewById<RecyclerView>(R.id.rv_concessions_pay)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = ConcessionsSelectedAdapter(null, mConcessionSelected.concessionsToPay, 0)
        // Before there is an order, the total comes from the local sum in totalInCents.
        showTotal()

        if (!mConcessionSelected.guestUser) {
            // Members get their name and mail filled in. listOfNotNull skips a missing part, so a
            // missing last name leaves just the first name.
            val name = listOfNotNull(SharedPreferencesHelper.loadString("com.android.android.name"),
                    SharedPreferencesHelper.loadString("com.android.android.lastname")).joinToString(" ")
            view.findViewById<EditText>(R.id.txt_card_name).setText(name)
            view.findViewById<EditText>(R.id.txt_email_pay).setText(SharedPreferencesHelper.loadString("com.android.android.mail"))
        }
        view.findViewById<TextView>(R.id.lab_pay_concessions).setOnClickListener { pay() }

        // The order is placed once. The flag travels with the saved object, so a recreated
        // fragment does not order again.
        if (!mConcessionSelected.isOrderAdded) {
            orderConcessions()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the pending subscription, so its callbacks do not run on a destroyed
        // fragment.
        mCompositeDisposable.clear()
    }

    /**
     * A guest's session is the one saved when it chose to continue as guest (a new one if none);
     * a member's is the session of its login.
     */
    private fun userSessionId(): String {
        // Guests and members are kept under separate keys.
        val key = if (mConcessionSelected.guestUser) "com.android.android.guest_user_session" else "com.android.android.user_session"
        var session = SharedPreferencesHelper.loadString(key)
        if (session.isNullOrEmpty()) {
            // When nothing is saved under the key, for a member as well as a guest, a new GUID
            // without dashes is created and saved, so later calls reuse it.
            session = Util.GUID().replace("-", "")
            SharedPreferencesHelper.saveString(key, session)
        }
        return session!!
    }

    /** In cents: the box office order's total once there is one. */
    private fun totalInCents(): Int {
        val order = mConcessionSelected.order
        // The order's total is used when it is positive. Otherwise the local total is converted to
        // cents and rounded; for example, 12.5 gives 1250.
        return if (order != null && order.totalValueInCents > 0) order.totalValueInCents
        else Math.round(mConcessionSelected.getTotal() * 100).toInt()
    }

    private fun showTotal() {
        // When the view is already gone, nothing is shown.
        view?.findViewById<TextView>(R.id.lab_total_pay)?.text = Util.removeDecimals(totalInCents() / 100.0)
    }

    private fun showWarning(message: String) {
        // Loading is dismissed first, so the warning never sits under a loading dialog.
        dismissLoading()
        showDialogOnTop(WarningDialogFragment.newInstance(message, 0))
    }

    private fun orderConcessions() {
        showLoading(getString(R.string.msg_snacks_preparing_order))
        val order = ConcessionOrder()
        order.cinemaId = mConcessionSelected.mTheaterSelected.id
        // Each item is sent as its selected quantity, id and price in cents.
        order.concessions = ArrayList(mConcessionSelected.concessionsToPay.map {
            ConcessionItemOrder(it.qtySelected, it.id, it.priceInCents)
        })
        order.optionalClientId = "android"
        order.userSessionId = mUserSessionId
        mCompositeDisposable.add(mCinemarkApi.orderConcessions("application/json", Endpoints.getUrlAddConsessions(), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.result == 0 && response.order != null) {
                        dismissLoading()
                        mConcessionSelected.order = response.order
                        mConcessionSelected.isOrderAdded = true
                        mConcessionSelected.totalToPay = response.order.totalValueInCents
                        showTotal()
                    } else {
                        // The flag stays false, so the next pay places the order again instead of
                        // charging.
                        showWarning(getString(R.string.msg_snacks_order_error))
                    }
                }, {
                    showWarning(getString(R.string.msg_snacks_order_error))
                }))
    }

    /**
     * Returns an EditText's trimmed text. requireView throws if the view is gone.
     */
    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    /**
     * The expiration typed as MM/AA, as the gateway's yyyy/MM; null when it is not a month to come.
     */
    private fun expiration(typed: String): String? {
        // Accepts "0527" as well as "05/27". For example, "05/27" gives month 5 and year 2027, and
        // returns "2027/05".
        val match = Regex("(\\d{2})/?(\\d{2})").matchEntire(typed) ?: return null
        val month = match.groupValues[1].toInt()
        val year = 2000 + match.groupValues[2].toInt()
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1. Comparing year*100+month rejects months
        // before the current one, while the current month is accepted. A month outside 1 to 12 is
        // rejected.
        if (month !in 1..12 || year * 100 + month < now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1) return null
        return String.format("%04d/%02d", year, month)
    }

    private fun pay() {
        mName = text(R.id.txt_card_name)
        mEmail = text(R.id.txt_email_pay)
        // Spaces typed inside the card number are removed before the type check and the charge.
        val number = text(R.id.txt_card_number).replace(" ", "")
        val cvv = text(R.id.txt_cvv)
        // A name is required, and the email must match Android's address pattern.
        if (mName.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            showWarning(getString(R.string.msg_snacks_invalid_name_email))
            return
        }
        val type = CreditCardUtils.getCardType(number, false, null)
        // AMEX expects its own CVV length. Every other type uses the common length.
        val cvvLength = if (type == CreditCardUtils.CardType.AMEX) CreditCardUtils.AMEX_CVV2_LENGTH else CreditCardUtils.COMMON_CVV2_LENGTH
        val expiration = expiration(text(R.id.txt_card_expiration))
        // The card is refused when its type is invalid, the expiration is past or malformed, or
        // the CVV has the wrong length or a non-digit.
        if (type == CreditCardUtils.CardType.INVALID || expiration == null || cvv.length != cvvLength || !cvv.all { it.isDigit() }) {
            showWarning(getString(R.string.msg_snacks_invalid_card))
            return
        }
        // The card checks have passed but there is no order yet. The order is placed again and the
        // charge does not start, so the user has to press pay again.
        if (!mConcessionSelected.isOrderAdded) {
            orderConcessions()
            return
        }
        // MASTER is sent as "MASTERCARD". Other types are sent by their enum name.
        val method = if (type == CreditCardUtils.CardType.MASTER) "MASTERCARD" else type.name
        mCreditCardToPay = CreditCard(mName, number, cvv, method)
        showLoading(getString(R.string.msg_snacks_paying))

        // A new transaction record is opened for each pay attempt.
        transactional = NottificaTransactional(networkModule, mUserSessionId)
        transactional.getIdForTransaction(mEmail, PAYMENT_SERVICE_PAYU, object : NottificaTransactional.ResponseNottifica {
            override fun changeMade(isSuccessFull: Boolean, msj: String) {
                if (!isSuccessFull) {
                    showWarning(getString(R.string.msg_transaction_error))
                    return
                }
                // The charge goes ahead whatever the result of the change to pending.
                transactional.changeStatusPending(object : NottificaTransactional.ResponseNottifica {
                    override fun changeMade(isSuccessFull: Boolean, msj: String) {
                        // The amount is in currency units; for example, 2550 cents is charged as
                        // 25.5. The reference code comes from the transaction record.
                        PayUPayment.withCard(transactional.generationRerefenceCode(),
                                getString(R.string.tab_snacks) + " - " + mConcessionSelected.mTheaterSelected.name,
                                totalInCents() / 100.0, mName, mEmail,
                                PayUPayment.Card(number, cvv, expiration, mName), method).execute(this@PayConcessionsFragment)
                    }
                })
            }
        })
    }

    override fun responsePaymentPayU(response: PaymentResponse?, isApproved: Boolean, message: String?) {
        // An answer after the fragment has been detached is ignored.
        if (!isAdded) return
        if (isApproved) {
            mPaymentResponse = response
            // An approved answer is asserted non-null and kept for the report and the refund.
            transactional.changeStatusAproved(SuccessfulPaymentListener(this, response!!))
        } else {
            // The rejection is recorded first. The gateway's message, or an empty string, goes
            // into the warning.
            transactional.changeStatusRejected(object : NottificaTransactional.ResponseNottifica {
                override fun changeMade(isSuccessFull: Boolean, msj: String) {
                    showWarning(getString(R.string.msg_snacks_payment_declined, message ?: ""))
                }
            })
        }
    }

    /**
     * The paid order becomes a booking at the box office; it is then looked up (BookingSearchCallback).
     */
    fun reportPayment() {
        if (!isAdded) return
        // The payment is reported under the same session as the order, with the total in cents,
        // the buyer's details, the saved phone and the gateway's transaction id.
        val payment = OrderPayment(mUserSessionId, totalInCents(), mEmail, mName,
                SharedPreferencesHelper.loadString("com.android.android.phone"),
                mPaymentResponse?.transactionResponse?.transactionId)
        mCinemarkApi.reportPayment(API_TOKEN, Util.getUrlReportPayment(), payment).enqueue(object : Callback<ReportPaymentResponse> {
            override fun onResponse(call: Call<ReportPaymentResponse>, response: Response<ReportPaymentResponse>) {
                val body = response.body()
                // The body is read before the isAdded check, and nothing happens once the fragment
                // is detached.
                if (!isAdded) return
                if (body != null && body.result == 0) {
                    // The booking is looked up by theater and session. The print stream is passed
                    // along, or an empty string when it is null.
                    mCinemarkApi.bookingSearch(Util.getReservesAndPurchaseUrl(), Booking(mConcessionSelected.mTheaterSelected.id, mUserSessionId))
                            .enqueue(BookingSearchCallback(this@PayConcessionsFragment, body, body.printStream ?: ""))
                } else {
                    // Once the payment is approved, a refused report leads to a refund.
                    executeRefund()
                }
            }

            override fun onFailure(call: Call<ReportPaymentResponse>, t: Throwable) {
                if (isAdded) executeRefund()
            }
        })
    }

    fun setAnalyticsPurchase(transactionId: String) {
        // The fee in cents, or 0 when there is no order, is converted to currency units like the
        // total.
        putAnalyticsPurchaseConcessions("", totalInCents() / 100.0, (mConcessionSelected.order?.totalFeeConcessions ?: 0) / 100.0, transactionId)
    }

    /**
     * Mails the purchase, then shows the receipt whatever the mail's answer.
     */
    fun sendReportToMail(printStream: String) {
        // The mail carries the buyer's details, the theater, the booking id, the formatted total
        // and the print stream.
        val mail = NottificaEmail(mEmail, mName, mConcessionSelected.mTheaterSelected.name, mConcessionSelected.vistaBookingId,
                Util.removeDecimals(totalInCents() / 100.0), printStream)
        mCinemarkApi.reportConcessionsPurchase(MAIL_TOKEN, Util.getUrlToReportMail(), mail).enqueue(object : Callback<ReportMailResponse> {
            override fun onResponse(call: Call<ReportMailResponse>, response: Response<ReportMailResponse>) {
                // The receipt follows whether or not the mail was accepted.
                showReceipt()
            }

            override fun onFailure(call: Call<ReportMailResponse>, t: Throwable) {
                showReceipt()
            }
        })
    }

    private fun showReceipt() {
        // Without an activity nothing happens, and the loading stays up.
        val activity = activity ?: return
        dismissLoading()
        ActivityPurchaseConcessionsFinished.startActivity(mConcessionSelected, activity)
        // Finishing the activity keeps Back from returning to this payment.
        activity.finish()
    }

    /**
     * Gives the approved payment back (the booking failed after it).
     */
    fun executeRefund() {
        if (!isAdded) return
        showLoading(getString(R.string.msg_snacks_refunding))
        val paid = mPaymentResponse?.transactionResponse
        // Without a stored approved payment, the order and transaction ids passed are null.
        val refundPayment = RefundPayment(mCinemarkApi, paid?.orderId, paid?.transactionId, REFUND_REASON)
        refundPayment.execute(ExecuteRefundListener(this, refundPayment))
    }

    fun saveLog(response: PaymentResponse, request: RefundRequest) {
        val gson = Gson()
        // Logs the refund request and the gateway's answer as JSON under TAG_WS.
        Log.i(TAG_WS, "refund " + gson.toJson(request) + " -> " + gson.toJson(response))
    }

    /**
     * The transaction record becomes refunded (or pending refund), which mails the notice; then the
     * refund screen.
     */
    fun handleRefundResponse(response: PaymentResponse) {
        val refundTransaction = response.transactionResponse
        // The refund notice uses the refund transaction's id and state, the formatted total and
        // the buyer's email.
        val refund = Refund(refundTransaction?.transactionId, refundTransaction?.state,
                Util.removeDecimals(totalInCents() / 100.0), mEmail)
        // The card is asserted non-null, since it was set in pay before the charge.
        val info = NottificaTransactional.InfoPaymentConssesiones(response, mCreditCardToPay!!, mConcessionSelected)
        val next = object : NottificaTransactional.ResponseNottifica {
            override fun changeMade(isSuccessFull: Boolean, msj: String) {
                dismissLoading()
                // Only a PayConcessionsActivity host gets the refund screen. With any other host,
                // or none, the chain stops after loading is dismissed.
                val host = activity as? PayConcessionsActivity ?: return
                HandleRefundResponseListener(host, refund).responseRefundPayU(response, true)
            }
        }
        // A PENDING state records a pending refund. Any other state, including a missing one,
        // records a completed refund.
        if (refundTransaction?.state == "PENDING") {
            transactional.changeStatusPedingRefund(info, next)
        } else {
            transactional.changeStatusRefund(info, next)
        }
    }
}
