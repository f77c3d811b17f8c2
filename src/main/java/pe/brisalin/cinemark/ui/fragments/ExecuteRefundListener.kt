/*
 * Handles a refund outcome. It logs any non-null response together with the refund request. A
 * successful refund goes to handleRefundResponse; otherwise the transaction is marked as errored.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.nottifca.NottificaTransactional
import pe.brisalin.cinemark.payments.payu.RefundPayment

class ExecuteRefundListener(val fragment: PayConcessionsFragment, private val refundPayment: RefundPayment) : RefundPayment.ResponseListener {

    override fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean) {
        // Logging happens before the success check, so a failed refund with a body is logged too.
        if (response != null) {
            fragment.saveLog(response, refundPayment.refundRequest)
        }
        if (isSuccess) {
            fragment.handleRefundResponse(response!!)
        } else {
            fragment.transactional.changeStatusError(RefundFailureListener(this))
        }
    }
}
