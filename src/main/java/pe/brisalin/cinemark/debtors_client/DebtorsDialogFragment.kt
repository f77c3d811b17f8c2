/*
 * Shows a customer's debt in a dialog: a list of purchases, the total, a 10% discount and the
 * amount left to pay, plus two buttons that report the user's choice. newInstance stores the debt
 * and a callback in fields. onCreateView inflates the layout, onViewCreated styles the window and
 * then fills the views, and onResume sizes the window each time the dialog resumes.
 */
package pe.brisalin.cinemark.debtors_client

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.ui.views.TextViewBold
import pe.brisalin.cinemark.util.Util

class DebtorsDialogFragment : BaseDialogFragment() {

    /**
     * When null, setList fills nothing and the buttons get no listeners.
     */
    var paymentDebt: PaymentDebt? = null
    /**
     * Receives true when the user chooses to pay and false when they continue without paying.
     */
    var onClickPaymentDebt: ((Boolean)-> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(paymentDebt: PaymentDebt,
                        onClickPaymentDebt: (Boolean)-> Unit): DebtorsDialogFragment {
            val frag = DebtorsDialogFragment()
            frag.paymentDebt = paymentDebt
            frag.onClickPaymentDebt = onClickPaymentDebt
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window!!.run{
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            // The window is 80% of the display width, truncated: a 1080-pixel display gives 864.
            val width = (size.x.toDouble() * 0.8).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An outside tap closes the dialog without invoking onClickPaymentDebt.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window!!.run{
            // Removes the window background so only the inflated layout draws.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Runs here because setList finds its views through requireView, which needs the view from
        // onCreateView.
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_debtor, container, false)
    }

    fun initViews() {
        setList()
    }

    private fun setList() {
        paymentDebt?.let {
            val adapter = PurchasesAdapter(it.purchases)
            val layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerPurchases).run {
                setLayoutManager(layoutManager)
                setAdapter(adapter)
                setHasFixedSize(true)
            }

            // 10% discount on the total debt
            val purchaseValue = (it.totalInCents/100.0)
            // Amounts are in currency units, not cents: a totalInCents of 2500 gives a
            // purchaseValue of 25.0, a discount of 2.5 and 22.5 to pay, each passed through
            // Util.removeDecimals.
            val valueDiscount = purchaseValue * 0.1
            requireView().findViewById<TextViewBold>(R.id.txt_purchase_value).text = Util.removeDecimals(it.totalInCents/100.0)
            requireView().findViewById<TextViewBold>(R.id.txt_discount_value).text = Util.removeDecimals(valueDiscount)
            requireView().findViewById<TextViewBold>(R.id.txt_pay_with_discount_value).text = Util.removeDecimals(purchaseValue - valueDiscount)

            requireView().findViewById<NestedScrollView>(R.id.scrollView).run{
                // Asks the scroll view's parent to treat the scroll view as its focused child.
                parent.requestChildFocus(this, this)
            }
            requireView().findViewById<TextView>(R.id.buttonWithoutPay).setOnClickListener {
                // The callback runs before dismiss.
                onClickPaymentDebt?.invoke(false)
                this@DebtorsDialogFragment.dismiss()
            }

            requireView().findViewById<TextView>(R.id.buttonPayment).setOnClickListener {
                onClickPaymentDebt?.invoke(true)
                this@DebtorsDialogFragment.dismiss()
            }

        }
    }
}
