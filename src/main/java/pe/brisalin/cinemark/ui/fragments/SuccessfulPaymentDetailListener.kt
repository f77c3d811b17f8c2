/*
 * After the payment detail is sent, moves on to reportPayment, ignoring the success flag and the
 * message.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.nottifca.NottificaTransactional

class SuccessfulPaymentDetailListener(private val listener: SuccessfulPaymentListener) : NottificaTransactional.ResponseNottifica {

    override fun changeMade(isSuccessFull: Boolean, msj: String) {
        listener.fragment.reportPayment()
    }
}
