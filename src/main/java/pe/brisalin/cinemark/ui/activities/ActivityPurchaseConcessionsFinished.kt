/*
 * Shows the confirmation screen after a concession purchase. The purchase arrives as a parcelable
 * extra under "concession.to.pay", which the companion startActivity puts in and onCreate reads
 * before initViews runs. initViews then builds the item list and the totals, shows the pick-up
 * steps and opens a success dialog on top. From this screen the user can open the QR dialog, or go
 * back home with the task cleared.
 */
package pe.brisalin.cinemark.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_purchase_concessions_finished.*
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity
import pe.brisalin.cinemark.ui.adapters.ConcessionsFinishedAdapter
import pe.brisalin.cinemark.ui.dialog.CommonDialogFragment
import pe.brisalin.cinemark.ui.dialog.PurchaseConcessionFinishedDialogFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.Util

class ActivityPurchaseConcessionsFinished : NewBaseActivity() {

    /**
     * Assigned in onCreate from the intent extras; since it is lateinit, reading it before then
     * throws.
     */
    lateinit var mConcessionPurchase: ConcessionPurchase

    override fun getLayoutResource(): Int = R.layout.activity_purchase_concessions_finished

    override fun displayHomeAsUp(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The double-bang calls throw if the activity was started without extras or without this
        // key, so launch it through the companion startActivity.
        mConcessionPurchase = intent.extras!!.getParcelable<ConcessionPurchase>("concession.to.pay")!!

        initViews()

    }

    /**
     * Hides the title and the up arrow, then gives the custom toolbar title wrap-content params
     * with a left margin of default_spacing_major; it does nothing if there is no support action
     * bar.
     */
    private fun removeBack() {
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayHomeAsUpEnabled(false)
            val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
            params.setMargins(resources.getDimensionPixelSize(R.dimen.default_spacing_major), 0, 0, 0)
            findViewById<TextView>(R.id.toolbar_title).layoutParams = params
        }
    }

    private fun initViews() {
        // The order must be non-null here; the same fee is passed to the adapter and read again in
        // loadTotalValue.
        val totalFeeConcessions = mConcessionPurchase.order!!.totalFeeConcessions
        setToolbarTitle(getString(R.string.title_purchase_finished))
        removeBack()

        val mLayoutManager = LinearLayoutManager(this)
        rv_concessions_detail.layoutManager = mLayoutManager
        rv_concessions_detail.itemAnimator = DefaultItemAnimator()
        rv_concessions_detail.adapter = ConcessionsFinishedAdapter(this, mConcessionPurchase.concessionsToPay, true, imageLoader, totalFeeConcessions)

        loadTotalValue()

        lab_finish_concessions.setOnClickListener { finishPurchase() }

        lab_see_qr_concessions.setOnClickListener {
            showDialogOnTop(PurchaseConcessionFinishedDialogFragment.newInstance(mConcessionPurchase))
        }

        // The pick-up steps are looked up by key through Util and rendered as HTML.
        val pickUpSteps = Util.getKeyFromDatabase(this, "msgStepsPickUpTickets")
        lab_show_text.setText(Util.fromHtml(pickUpSteps))

        val message = getString(R.string.msg_success_concessions_purchase)
        // The success dialog is shown at the end of initViews, so it appears each time onCreate
        // runs.
        showDialogOnTop(CommonDialogFragment.newInstance(message, R.drawable.success_drawable))
    }

    private fun finishPurchase() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears the current task, so HomeActivity becomes the
        // root and Back cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun loadTotalValue() {
        // The amounts are in cents, and dividing by 100 as a Double gives currency units: for
        // example, 2550 becomes 25.5 before Util.removeDecimals formats it.
        val totalConcesions = mConcessionPurchase.order!!.totalValueInCents
        val totalFeeConcessions = mConcessionPurchase.order!!.totalFeeConcessions

        lab_total_concessions_payed.text = Util.removeDecimals(totalConcesions.toDouble() / 100)
        lab_tax.text = Util.removeDecimals(totalFeeConcessions.toDouble() / 100)
    }

    companion object {

        /**
         * Stores the purchase under the same key that onCreate reads, so this is the expected way
         * to open the screen.
         */
        fun startActivity(purchase: ConcessionPurchase, context: Context) {
            val intent = Intent(context, ActivityPurchaseConcessionsFinished::class.java)
            val extras = Bundle()

            extras.putParcelable("concession.to.pay", purchase)

            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
