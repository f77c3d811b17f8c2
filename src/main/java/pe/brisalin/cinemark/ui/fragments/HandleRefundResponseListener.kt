/*
 * Refund listener that ignores both the response and the success flag. It always reports its
 * Refund to the activity's onReportRefundPayment.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.domain.Refund
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.payments.payu.RefundPayment
import pe.brisalin.cinemark.ui.activities.PayConcessionsActivity

class HandleRefundResponseListener(private val activity: PayConcessionsActivity, private val refund: Refund) : RefundPayment.ResponseListener {

    override fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean) {
        activity.onReportRefundPayment(refund)
    }
}
