/*
 * Runs after the transaction's error status change. It hides the loading indicator and shows the
 * transaction-error warning on top, whatever the flag, reaching the fragment through
 * ExecuteRefundListener.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.nottifca.NottificaTransactional
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment

class RefundFailureListener(private val listener: ExecuteRefundListener) : NottificaTransactional.ResponseNottifica {

    override fun changeMade(isSuccessFull: Boolean, msj: String) {
        listener.fragment.dismissLoading()
        listener.fragment.showDialogOnTop(WarningDialogFragment.newInstance(listener.fragment.getString(R.string.msg_transaction_error), 0))
    }
}
