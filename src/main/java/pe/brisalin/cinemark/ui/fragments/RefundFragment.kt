package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Refund
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.IntentHelper

/**
 * Tells the buyer that a purchase could not be completed and its payment was given back (or is
 * being given back): amount, refund code and where the notice was mailed. Its button goes Home.
 * Shown by any purchase flow whose booking failed after an approved payment.
 */
class RefundFragment : BaseFragment() {

    companion object {
        const val PARAM_REFUND = "param.refund"

        fun newInstance(refund: Refund?): RefundFragment {
            val fragment = RefundFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAM_REFUND, refund)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refund = arguments?.getParcelable<Refund>(PARAM_REFUND) ?: Refund()

        view.findViewById<TextView>(R.id.lab_refund_title).setText(
                if (refund.state == "PENDING") R.string.title_refund_pending else R.string.title_refund)
        view.findViewById<TextView>(R.id.lab_refund_message).text = getString(R.string.msg_refund, refund.email ?: "")
        showLine(view.findViewById(R.id.lab_refund_total), R.string.lab_refund_total, refund.total)
        showLine(view.findViewById(R.id.lab_refund_code), R.string.lab_refund_code, refund.transactionCode)
        view.findViewById<TextView>(R.id.lab_refund_finish).setOnClickListener {
            IntentHelper.goToMainActivity(activity)
            activity?.finish()
        }
    }

    private fun showLine(label: TextView, format: Int, value: String?) {
        if (value.isNullOrEmpty()) {
            label.visibility = View.GONE
        } else {
            label.text = getString(format, value)
        }
    }
}
