/*
 * Hosts the concession payment screen. onCreate puts a PayConcessionsFragment, built from the
 * purchase in the intent, into panel_pay, and onReportRefundPayment later swaps in a
 * RefundFragment. Both fragments are added under the tag "PayConcessionsFragment", so
 * onActivityResult forwards results to whichever one is shown. Back presses ask for confirmation
 * before the screen closes.
 */
package pe.brisalin.cinemark.ui.activities

import android.content.Intent
import android.os.Bundle

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.domain.Refund
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity
import pe.brisalin.cinemark.ui.dialog.CommonDialogFragment
import pe.brisalin.cinemark.ui.fragments.PayConcessionsFragment
import pe.brisalin.cinemark.ui.fragments.RefundFragment

class PayConcessionsActivity : NewBaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the fragment under the shared tag. If no fragment has been
        // added, the result stops here.
        val fr = supportFragmentManager.findFragmentByTag("PayConcessionsFragment")
        fr?.onActivityResult(requestCode, resultCode, data)
    }


    override fun getLayoutResource(): Int = R.layout.activity_pay_concessions

    override fun displayHomeAsUp(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.lab_pay))
        // Without CONCESSION_TO_PAY no fragment is added and the panel stays empty. On recreation the
        // restored fragment (payment or refund) stays.
        if (savedInstanceState == null && this@PayConcessionsActivity.intent.extras!!.containsKey(CONCESSION_TO_PAY)) {
            // The !! needs the purchase extra to be non-null. When CONCESSION_LIST is present, it
            // replaces the purchase's concessionsToPay before the fragment is built.
            val purchase = this@PayConcessionsActivity.intent.extras!!.getParcelable<ConcessionPurchase>(CONCESSION_TO_PAY)
            if (this@PayConcessionsActivity.intent.extras!!.containsKey(CONCESSION_LIST)) {
                val concessions = this@PayConcessionsActivity.intent.extras!!.get(CONCESSION_LIST) as ArrayList<Concession>
                purchase!!.concessionsToPay = concessions
            }
            val payConcessionsFragment = PayConcessionsFragment.newInstance(purchase!!)
            supportFragmentManager.beginTransaction().replace(R.id.panel_pay, payConcessionsFragment, "PayConcessionsFragment").commitAllowingStateLoss()
        }
    }

    /**
     * Back never closes the screen directly; it always goes through the cancel dialog.
     */
    override fun onBackPressed() {
        showDialogCancelOrder()
    }

    private fun showDialogCancelOrder() {
        // The lambda handed to the dialog is what finishes this activity.
        val dialogFragment = CommonDialogFragment.newInstance(getString(R.string.msg_cancel_payment), {
            finish()

        }, true)
        showDialogOnTop(dialogFragment)
    }

    /**
     * The payment fragment is replaced by the refund view. Reusing the same tag keeps
     * onActivityResult forwarding results to the new fragment.
     */
    fun onReportRefundPayment(refund: Refund) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.panel_pay, RefundFragment.newInstance(refund),
                        "PayConcessionsFragment")
                .commitAllowingStateLoss()
    }

    companion object {
        const val CONCESSION_TO_PAY = "concession.to.pay"
        const val CONCESSION_LIST = "concession.list"
    }
}
