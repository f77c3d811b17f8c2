package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle

import pe.brisalin.cinemark.domain.Refund
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment

/**
 * The refund step (502). Only the smallest form NewPurchaseActivity needs to compile: the refund
 * screen itself (J27) replaces it.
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
}
