/*
 * Shows the selected concessions as a full-screen dialog list with a running total, and lets the
 * user lower quantities before handing the edited list back. newInstance puts the list and fee
 * into the arguments, and onCreate reads them back. onViewCreated then wires the adapter and the
 * close button, and loadTotalValue recomputes the total label from the shared mConcessionsList.
 * Each delete from the adapter changes that same list, refreshes the adapter and the total, and
 * closes the dialog once the list is empty.
 */
package pe.brisalin.cinemark.ui.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.ui.adapters.ConcessionsSelectedAdapter
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.Util

class KartConcessionsFragment : DialogFragment(), ConcessionsSelectedAdapter.OnDeleteItemListener  {

    interface ConcessionsListKartListener {
        fun setConcessionsList(list: ArrayList<Concession>)
    }

    /**
     * Receives the final list when the dialog closes; it is set by newInstance or, failing that,
     * found in onCreate. While it stays null the adapter gets no delete listener.
     */
    var mConcessionListener: ConcessionsListKartListener? = null
    lateinit var mConcessionsAdapter: ConcessionsSelectedAdapter
    lateinit var mConcessionsList: ArrayList<Concession>
    /**
     * Fee added on top of the items; like the prices in cents it is divided by 100, and a value of
     * 0 hides the tax panel.
     */
    private var totalFeeConcessions: Int = 0

    companion object {
        const val TAG = "KartConcessionsFragment"

        /**
         * The listener is only kept on this instance, not in the arguments, so a recreated
         * fragment relies on the lookup in onCreate instead.
         */
        fun newInstance(concessions: ArrayList<Concession>, total: Int, listListener: ConcessionsListKartListener?): KartConcessionsFragment {
            val fragment = KartConcessionsFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("concessions", concessions)
                putInt("total", total)
            }
            if(listListener != null)
                fragment.mConcessionListener = listListener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_kart_concessions, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
        // Read back from the arguments, so a fragment the system recreates has them too; its
        // listener is then the fragment beside it that takes the list.
        mConcessionsList = requireArguments().getParcelableArrayList("concessions")!!
        totalFeeConcessions = requireArguments().getInt("total")
        // Picks the first fragment in the parent manager that implements the interface; if none
        // does, the listener stays null.
        if (mConcessionListener == null)
            mConcessionListener = parentFragmentManager.fragments.firstOrNull { it is ConcessionsListKartListener } as ConcessionsListKartListener?
    }

    /**
     * Rebuilds the total from scratch on each call, so it must run after the view exists and again
     * after each change to the list. Example: a fee of 350 and one item at 1200 cents with
     * qtySelected 2 give 3.5 + 24.0 = 27.5.
     */
    private fun loadTotalValue() {
        var totalValue = 0.0

        if(totalFeeConcessions == 0){
            val panelTax = requireView().findViewById<RelativeLayout>(R.id.panel_tax)
            panelTax.visibility = View.GONE
        }else {
            val labTax = requireView().findViewById<TextView>(R.id.lab_tax)
            labTax.text = Util.removeDecimals(totalFeeConcessions.toDouble() / 100)
            totalValue += (totalFeeConcessions.toDouble() / 100)
        }


        mConcessionsList.forEach {
            // Items with a zero or negative quantity add nothing.
            if(it.qtySelected > 0){
                totalValue += (it.priceInCents.toDouble() / 100) * it.qtySelected.toDouble()
            }
        }

        val labTotalConcession = requireView().findViewById<TextView>(R.id.lab_total_concessions)
        labTotalConcession.text = Util.removeDecimals(totalValue)
    }


    override fun onResume() {
        super.onResume()

        // Not cancelable, so the list only goes back through the close button or the last delete.
        dialog?.setCancelable(false)

//        permitted the dialog width to match the screen
        val window: Window? = dialog?.window
        val size = Point()
        if (window == null)
            throw NullPointerException()
        val windowManager = window.windowManager
        windowManager.defaultDisplay.getSize(size)

        // The window fills the screen in both directions and is centered.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment registers itself for deletes only when someone will receive the result;
        // otherwise the adapter is given null.
        if (mConcessionListener != null) {
            mConcessionsAdapter = ConcessionsSelectedAdapter(this, mConcessionsList, totalFeeConcessions)
        } else {
            mConcessionsAdapter = ConcessionsSelectedAdapter(null, mConcessionsList, totalFeeConcessions)
        }

        val mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_concession_selected).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_concession_selected).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rv_concession_selected).adapter = mConcessionsAdapter

        // Hands back the adapter's list before dismissing, so the listener sees every change made
        // while the dialog was open.
        requireView().findViewById<ImageView>(R.id.img_close_kart).setOnClickListener {
            mConcessionListener?.setConcessionsList(mConcessionsAdapter.mConcessionsList)
            this.dismiss()
        }

        loadTotalValue()
    }

    /**
     * Removes one unit of the item at pos. A quantity of 3 becomes 2 and the item stays, while a
     * quantity of 1 or less is set to 0 and the item leaves the list.
     */
    override fun deleteItem(pos: Int) {
        val concession = mConcessionsList[pos]
        if (concession.qtySelected > 1) {
            concession.qtySelected -= 1
        } else {
            concession.qtySelected = 0
            mConcessionsList.remove(concession)
        }

        // An empty list ends the dialog and is passed to the listener so the caller sees that no
        // items remain; otherwise the adapter and the total are refreshed.
        if (mConcessionsList.isEmpty()) {
            mConcessionListener?.setConcessionsList(mConcessionsList)
            this.dismiss()
        } else {
            mConcessionsAdapter.updateItems(mConcessionsList)
            loadTotalValue()
        }
    }

}
