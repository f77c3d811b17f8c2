/*
 * Lists ticket tariffs in a RecyclerView, grouped into GENERAL, BISTRO, PREMIER and DBOX sections,
 * and reports the tickets to a calculatePrice listener after each quantity change. Tickets arrive
 * through newInstance or setTickets. groupTickets splits them into mTicketsGrouped, which
 * TariffTypesAdapter shows and hands back through getTicketTypes. The adapter calls back into
 * onQuantityChangedItem, onTicketInfoClick and onTicketPackage. The fragment answers by
 * recomputing per-ticket limits that confine a selection to one area category, or by opening a
 * seat-detail or package dialog. initViews, run from onCreateView, creates the adapter, so
 * setTickets, getList and onQuantityChangedItem need the view to exist first.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.domain.TicketGroupByCategory;
import pe.brisalin.cinemark.ui.adapters.TariffTypesAdapter;
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragment;
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragmentLarge;
import pe.brisalin.cinemark.ui.dialog.SeatDetailDialogFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.util.FilmsFormats;

public class TicketsFragment extends BaseFragment implements
        CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener,
        CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener, TariffTypesAdapter.OnTicketItemListener {

    public static final String SCREEN_NAME = "Tickets_Fragment";
    /**
     * Request code given to the package alert dialog; the dialog callbacks below ignore it.
     */
    public static final int SHOW_DIALOG = 3;


    @BindView(R.id.recycler_ticket)
    RecyclerView mRecyclerTickets;
    private TariffTypesAdapter mTariffAdapter;
    private ArrayList<Ticket> ticketArrayList = new ArrayList<>();
    /**
     * Context supplied by newInstance and passed to the adapter.
     */
    private Context mContext;
    private ArrayList<TicketGroupByCategory> mTicketsGrouped = new ArrayList<>();

    /**
     * Receives all tickets, selected or not, after every quantity change.
     */
    calculatePrice listener;

    /**
     * State is set directly on the instance; no arguments bundle is used.
     */
    public static TicketsFragment newInstance(Context context, calculatePrice listener, ArrayList<Ticket> tickets) {
        TicketsFragment ticketsFragment = new TicketsFragment();
        ticketsFragment.ticketArrayList = tickets;
        ticketsFragment.mContext = context;
        ticketsFragment.listener = listener;
        ticketsFragment.mTicketsGrouped = new ArrayList<>();
        return ticketsFragment;
    }

    /**
     * Flattens every group in order, so tickets with a selected quantity of 0 are included too.
     */
    public ArrayList<Ticket> getList() {
        ArrayList<Ticket> listResult = new ArrayList<>();
        if (mTariffAdapter.getTicketTypes() != null)
            for (TicketGroupByCategory ticketGroupByCategory: mTariffAdapter.getTicketTypes()) {
                listResult.addAll(ticketGroupByCategory.getTickets());
            }
        return listResult;
    }

    /**
     * Returns true at the first ticket with a quantity above 0, and false before the view, and so
     * the adapter, exists.
     */
    public boolean ticketsSelected() {
        if (mTariffAdapter != null) {
            for (TicketGroupByCategory category: mTariffAdapter.getTicketTypes())
                for (Ticket ticket: category.getTickets()) {
                    if (ticket.getQuantitySelected() > 0)
                        return true;
                }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        ButterKnife.bind(this, view);
        initViews();
        setTAG_NAME(SCREEN_NAME);
        return view;
    }

    /**
     * groupTickets appends to mTicketsGrouped, so the old groups are cleared first.
     */
    public void setTickets(ArrayList<Ticket> tickets) {
        ticketArrayList = tickets;
        mTicketsGrouped.clear();
        groupTickets();
        mTariffAdapter.setTicketTypes(mTicketsGrouped);
    }

    /**
     * Each ticket gets a maximum of 10, both fixed and temporary. Redemption tickets are left out
     * of every group. Matching is a case-sensitive substring test checked in the order BISTRO,
     * PREMIER, DBOX. For example, "BISTRO PREMIER 2D" lands in BISTRO, and "2D" lands in GENERAL.
     */
    private void groupTickets() {
        ArrayList<Ticket> ticketsGeneral = new ArrayList<>();
        ArrayList<Ticket> ticketsPremier = new ArrayList<>();
        ArrayList<Ticket> ticketsBistro = new ArrayList<>();
        ArrayList<Ticket> ticketsDbox = new ArrayList<>();

        for (Ticket ticket:ticketArrayList) {
            ticket.setMaxQuantityTemp(10);
            ticket.setMaxQuantity(10);
            if(!ticket.getDescription().contains("BISTRO") && !ticket.getDescription().contains("PREMIER")
                    && !ticket.getDescription().contains("DBOX") && !ticket.isRedemptionTicket())
                ticketsGeneral.add(ticket);
            else {
                if (ticket.getDescription().contains("BISTRO") && !ticket.isRedemptionTicket())
                    ticketsBistro.add(ticket);
                else {
                    if (ticket.getDescription().contains("PREMIER") && !ticket.isRedemptionTicket())
                        ticketsPremier.add(ticket);
                    else {
                        if (ticket.getDescription().contains("DBOX") && !ticket.isRedemptionTicket())
                            ticketsDbox.add(ticket);
                        else {
                            if (!ticket.isRedemptionTicket()) {
                                ticketsGeneral.add(ticket);
                            }
                        }
                    }
                }
            }
        }
        // Groups are added in the fixed order GENERAL, BISTRO, PREMIER, DBOX; empty ones are
        // omitted. Each group's flag records whether any of its tickets is a package.
        if(!ticketsGeneral.isEmpty())
            mTicketsGrouped.add(new TicketGroupByCategory("GENERAL", ticketsGeneral, containsPackageTicket(ticketsGeneral)));
        Log.d("TICKET_FRAGMENT", "" + mTicketsGrouped.size());
        if(!ticketsBistro.isEmpty())
            mTicketsGrouped.add(new TicketGroupByCategory("BISTRO", ticketsBistro, containsPackageTicket(ticketsBistro)));
        if(!ticketsPremier.isEmpty())
            mTicketsGrouped.add(new TicketGroupByCategory("PREMIER", ticketsPremier, containsPackageTicket(ticketsPremier)));
        if(!ticketsDbox.isEmpty())
            mTicketsGrouped.add(new TicketGroupByCategory("DBOX", ticketsDbox, containsPackageTicket(ticketsDbox)));
    }

    private boolean containsPackageTicket(ArrayList<Ticket> tickets) {
        boolean result = false;
        for (Ticket ticket: tickets)
            if (ticket.isPackageTicket())
                result = true;
        return result;
    }

    private void initViews() {
        // Clearing first keeps groups from doubling when the view is created again.
        mTicketsGrouped.clear();
        groupTickets();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mTariffAdapter = new TariffTypesAdapter(mTicketsGrouped, mContext, this);
        mRecyclerTickets.setAdapter(mTariffAdapter);
        mRecyclerTickets.setLayoutManager(mLayoutManager);
    }

    /**
     * Subtracts, from this ticket's maximum, the quantities of all tickets that share its area
     * category code and loyalty-only flag. For example, a maximum of 10 with 3 and 4 already
     * selected leaves 3.
     */
    private int getTicketsAvailable(ArrayList<TicketGroupByCategory> ticketsGrouped, Ticket ticket) {
        int ticketsSelected = 0;
        for (TicketGroupByCategory tickets: ticketsGrouped) {
            for (Ticket ticket1 : tickets.getTickets()) {
                if(ticket1.getAreaCategoryCode().equals(ticket.getAreaCategoryCode()) &&
                        ticket1.isAvailableForLoyaltyMembersOnly() == ticket.isAvailableForLoyaltyMembersOnly())
                    ticketsSelected += ticket1.getQuantitySelected();
            }
        }
        return ticket.getMaxQuantity()-ticketsSelected;
    }

    /**
     * Unlike getTicketsAvailable, this sums over the area category alone, whatever the loyalty
     * flag.
     */
    private int getTicketsCountByCat(ArrayList<TicketGroupByCategory> ticketsGrouped, Ticket ticket) {
        int ticketsSelected = 0;
        for (TicketGroupByCategory tickets: ticketsGrouped) {
            for (Ticket ticket1 : tickets.getTickets()) {
                if(ticket1.getAreaCategoryCode().equals(ticket.getAreaCategoryCode()))
                    ticketsSelected += ticket1.getQuantitySelected();
            }
        }
        return ticketsSelected;
    }

    /**
     * Tickets with the same area category and package flag as the changed one get a temporary
     * limit of their own quantity plus what remains. For example, with A at 2 of 10 and B at 0,
     * A's limit is 10 and B's is 8. Every other ticket is reset to 0 and locked at 0 while this
     * category has any selection, or given back its full maximum otherwise. The category count is
     * taken before those resets.
     */
    @Override
    public void onQuantityChangedItem(Ticket ticket, int qt) {
        ArrayList<TicketGroupByCategory> ticketsGrouped = mTariffAdapter.getTicketTypes();
        int ticketsSelected = getTicketsCountByCat(ticketsGrouped, ticket);
        for (TicketGroupByCategory tickets: ticketsGrouped) {
            for (Ticket ticket1 : tickets.getTickets()) {
                if(ticket1.getAreaCategoryCode().equals(ticket.getAreaCategoryCode()) &&
                        ticket1.isPackageTicket() == ticket.isPackageTicket()) {
                    int availableTickets = getTicketsAvailable(ticketsGrouped, ticket1);
                    ticket1.setMaxQuantityTemp(ticket1.getQuantitySelected() + availableTickets);
                } else {
                    ticket1.setQuantitySelected(0);
                    if (ticketsSelected > 0)
                        ticket1.setMaxQuantityTemp(0);
                    else
                        ticket1.setMaxQuantityTemp(ticket1.getMaxQuantity());

                }
            }
        }
        // The listener sees the already updated ticket objects, since the adapter holds the same
        // instances.
        listener.calculateTotalPrice(getList());
        mTariffAdapter.setTicketTypes(ticketsGrouped);
    }

    @Override
    public void onTicketInfoClick(TicketGroupByCategory ticketGroupByCategory) {
        ticketInfoAnalytics();
        // DBOX is tested first; a name matching none of the checks keeps the GENERAL seat type.
        String seatType = FilmsFormats.SeatsType.GENERAL.toString();
        if (ticketGroupByCategory.getName().contains("DBOX"))
            seatType = FilmsFormats.SeatsType.DBOX.toString();
        else if (ticketGroupByCategory.getName().contains("GENERAL"))
            seatType = FilmsFormats.SeatsType.GENERAL.toString();
        else if (ticketGroupByCategory.getName().contains("PREMIER"))
            seatType = FilmsFormats.SeatsType.PREMIER.toString();
        else if (ticketGroupByCategory.getName().contains("BISTRO"))
            seatType = FilmsFormats.SeatsType.BISTRO.toString();

        showDialogOnTop(SeatDetailDialogFragment.Companion.newInstance(seatType));
    }

    @Override
    public void onTicketPackage(Ticket ticket) {
        // Only packages with a long description open a dialog, passing type 2 through.
        if (!ticket.getLongDescription().isEmpty()) {
            showDialog(ticket.getLongDescription(), 2);
        }
    }

    private void showDialog(String text, int type) {
        // A case-insensitive mention of "amex" or "american express" sets the dialog's first flag;
        // all other arguments are the same.
        if (text.toLowerCase().contains("amex") || text.toLowerCase().contains("american express"))
            showDialogOnTop(CinemarkAlertDialogFragmentLarge.newInstance(true, this, false,
                    SHOW_DIALOG, null, text,  null, null,
                    getString(R.string.btn_back), type));
        else
            showDialogOnTop(CinemarkAlertDialogFragmentLarge.newInstance(false, this, false,
                    SHOW_DIALOG, null, text,  null, null,
                    getString(R.string.btn_back), type));
    }

    private void ticketInfoAnalytics() {
        Bundle params = new Bundle();
        params.putString("Tipo", "press_clicked");
        // mAnalytics comes from the base class.
        mAnalytics.logEvent("Mostrar_Más_Información", params);
    }

    /**
     * The dialog opened here has only a back button, so its callbacks need no handling.
     */
    @Override
    public void onPositiveClick(int requestCode) {

    }

    @Override
    public void onNegativeClick(int requestCode) {

    }

    @Override
    public void onNeutralClick(int requestCode) {

    }

    /**
     * Callback through which the host recomputes the price from the full ticket list.
     */
    public interface calculatePrice {
        void calculateTotalPrice(ArrayList<Ticket> tickets);
    }
}
