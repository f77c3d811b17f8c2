/*
 * newInstance sets the reserve and listener as fields before any view exists; onViewCreated then
 * builds the view model and observes its two LiveData values, the voucher list and each add
 * result. A tap on add checks the code, shows a loading dialog and calls the view model, and the
 * result observer closes that dialog. mVouchers is the list that the adapter, getList and
 * ticketSelected read.
 */
package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Reserve
import pe.brisalin.cinemark.domain.Ticket
import pe.brisalin.cinemark.model.VouchersRepositoryImpl
import pe.brisalin.cinemark.ui.adapters.VouchersAdapter
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.fragments.viewmodel.VouchersViewModel
import pe.brisalin.cinemark.ui.views.TextView

/**
 * Redeem-code tab of the tariffs: a code (and its PIN) is looked up for the session and its ticket
 * put in the order through VouchersViewModel; the redeemed codes are listed and can be deleted.
 * Every change of the list goes to the listener.
 */
class VouchersFragment : BaseFragment() {

    /**
     * Called with a copy of the list each time the view model emits the vouchers, so the receiver
     * never holds mVouchers itself.
     */
    interface onAddedVouchersToKart {
        fun onTicketsVouchersAdded(ticketVouchers: ArrayList<Ticket>)
    }

    private var mReserveCurrent: Reserve? = null
    private var mListener: onAddedVouchersToKart? = null
    /**
     * Set in onViewCreated; the delete callback and clearSelection use it, so they must not run
     * before the view is created.
     */
    private lateinit var mViewModel: VouchersViewModel
    private val mVouchers = ArrayList<Ticket>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTAG_NAME(SCREEN_NAME)
        return inflater.inflate(R.layout.fragment_vouchers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_vouchers)
        recycler.layoutManager = LinearLayoutManager(context)
        // A delete only asks the view model; the shown list changes only when the vouchers
        // observer refills mVouchers.
        recycler.adapter = VouchersAdapter(mVouchers, context) { mViewModel.deleteVoucher(it) }
        val message = view.findViewById<TextView>(R.id.lab_vouchers_message)
        val code = view.findViewById<EditText>(R.id.txt_voucher_code)
        val pin = view.findViewById<EditText>(R.id.txt_voucher_pin)

        mViewModel = ViewModelProvider(this).get(VouchersViewModel::class.java)
        mViewModel.setRepository(mCinemarkApi)
        // With a null reserve, setReserverCurrent is skipped.
        mReserveCurrent?.let { mViewModel.setReserverCurrent(it) }
        val (vouchers, result) = mViewModel.getVouchers()
        // Tied to viewLifecycleOwner, so the observers stop with the view while the view model,
        // scoped to the fragment, lives on.
        vouchers.observe(viewLifecycleOwner) {
            mVouchers.clear()
            mVouchers.addAll(it)
            recycler.adapter?.notifyDataSetChanged()
            mListener?.onTicketsVouchersAdded(ArrayList(mVouchers))
        }
        result.observe(viewLifecycleOwner) {
            // Closes the dialog opened by the add click; it runs for every result, success or not.
            dismissLoading()
            if (it == VouchersRepositoryImpl.RESULT_OK) {
                code.setText("")
                pin.setText("")
                message.visibility = View.GONE
            } else {
                // Any result other than RESULT_OK or RESULT_FAILURE is taken as a code that is not
                // valid.
                message.setText(if (it == VouchersRepositoryImpl.RESULT_FAILURE) R.string.error_msg_general_error else R.string.msg_voucher_not_valid)
                message.visibility = View.VISIBLE
            }
        }
        view.findViewById<View>(R.id.lab_add_voucher).setOnClickListener {
            // A code of only spaces counts as blank; the PIN may be empty.
            if (code.text.toString().trim().isEmpty()) {
                message.setText(R.string.msg_voucher_required)
                message.visibility = View.VISIBLE
            } else {
                showLoading(getString(R.string.msg_adding_voucher))
                mViewModel.addVoucher(code.text.toString(), pin.text.toString())
            }
        }
    }

    /**
     * The redeemed vouchers (each with quantity 1).
     */
    fun getList(): ArrayList<Ticket> = ArrayList(mVouchers)

    fun ticketSelected(): Boolean = mVouchers.isNotEmpty()

    /**
     * Takes every voucher out of the order; reports whether the server agreed.
     */
    fun clearSelection(onCleared: (Boolean) -> Unit) {
        mViewModel.deleteAllVouchers(onCleared)
    }

    companion object {
        const val SCREEN_NAME = "Vouchers_Fragment"

        fun newInstance(reserve: Reserve?, listener: onAddedVouchersToKart): VouchersFragment {
            val fragment = VouchersFragment()
            fragment.mReserveCurrent = reserve
            fragment.mListener = listener
            return fragment
        }
    }
}
