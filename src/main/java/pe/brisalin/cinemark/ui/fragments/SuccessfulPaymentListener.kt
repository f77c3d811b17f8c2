/*
 * After a status change, builds the concession payment detail and sends it. The detail is built
 * from the payment response, the fragment's card and its selected concession, tagged with
 * PAYMENT_SERVICE_PAYU.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.nottifca.NottificaTransactional

class SuccessfulPaymentListener(val fragment: PayConcessionsFragment, private val paymentResponse: PaymentResponse) : NottificaTransactional.ResponseNottifica {

    override fun changeMade(isSuccessFull: Boolean, msj: String) {
        // mCreditCardToPay must already be set on the fragment, or this throws.
        val detailPaymentConcession = fragment.transactional.getDetailPaymentConcession(
            NottificaTransactional.InfoPaymentConssesiones(paymentResponse, fragment.mCreditCardToPay!!, fragment.mConcessionSelected),
            PayConcessionsFragment.PAYMENT_SERVICE_PAYU)
        // The detail listener then calls reportPayment.
        fragment.transactional.sendPaymentDetail(detailPaymentConcession, SuccessfulPaymentDetailListener(this))
    }
}
