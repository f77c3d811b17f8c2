package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Ticket
import pe.brisalin.cinemark.domain.TicketGroupByCategory
import pe.brisalin.cinemark.ui.adapters.TariffTypesAdapter
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragmentLarge
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.ViewHelperTicketType

/**
 * Promotions tab of the tariffs: one row per promotion tariff, each capped by its own limit (set
 * by PurchaseTariffFragment). Every quantity change goes to the host activity's price listener.
 */
class PromotionsTariffFragment : BaseFragment(), TariffTypesAdapter.OnTicketItemListener {

    private var mTickets = ArrayList<Ticket>()
    private var mPanel: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTAG_NAME(SCREEN_NAME)
        val view = inflater.inflate(R.layout.fragment_promotions_tariff, container, false)
        mPanel = view.findViewById(R.id.panel_promotions)
        loadTickets()
        return view
    }

    private fun loadTickets() {
        val panel = mPanel ?: return
        panel.removeAllViews()
        mTickets.forEach { panel.addView(ViewHelperTicketType.buildTicketView(requireContext(), it, this)) }
    }

    fun getList(): ArrayList<Ticket> = mTickets

    fun ticketsSelected(): Boolean = mTickets.any { it.quantitySelected > 0 }

    /**
     * The card prefixes (bins) the chosen promotion asks for, comma-separated; "" when it asks none.
     */
    fun getBinSelected(): String =
            mTickets.firstOrNull { it.quantitySelected > 0 }?.binesForCards?.joinToString(",") ?: ""

    fun setTickets(tickets: ArrayList<Ticket>) {
        mTickets = tickets
        loadTickets()
    }

    override fun onQuantityChangedItem(ticket: Ticket, quantity: Int) {
        (activity as? TicketsFragment.calculatePrice)?.calculateTotalPrice(ArrayList(mTickets))
    }

    override fun onTicketInfoClick(ticketGroupByCategory: TicketGroupByCategory) {
    }

    /**
     * "More info" of a promotion: its long description, else the second "%" field of its
     * alternate one (e.g. "PROMO%2x1 martes%2" gives "2x1 martes").
     */
    override fun onTicketPackage(ticket: Ticket) {
        val parts = ticket.longDescriptionAlt.split("%")
        val text = if (!ticket.longDescription.isNullOrEmpty()) ticket.longDescription else if (parts.size > 1) parts[1] else ""
        if (text.isEmpty()) return
        val amex = text.lowercase().contains("amex") || text.lowercase().contains("american express")
        showDialogOnTop(CinemarkAlertDialogFragmentLarge.newInstance(amex, null, true, 0, null, text,
                null, null, getString(R.string.btn_back), 2))
    }

    companion object {
        const val SCREEN_NAME = "Promotions_Fragment"

        fun newInstance(tickets: ArrayList<Ticket>): PromotionsTariffFragment {
            val fragment = PromotionsTariffFragment()
            fragment.mTickets = tickets
            return fragment
        }
    }
}
