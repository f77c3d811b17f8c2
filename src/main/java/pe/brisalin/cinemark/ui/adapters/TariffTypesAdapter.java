/*
 * Turns a list of ticket groups into rows whose tariff lines are built at bind time.
 * setTicketTypes swaps the list and rebinds every row, and onBindViewHolder clears the row's panel
 * and adds one ticket view per ticket in the group. The same listener goes to each ticket view and
 * to the group's info button. The list is held by reference and returned as is by getTicketTypes,
 * so changes made to its tickets elsewhere show after the next rebind.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.domain.TicketGroupByCategory;
import pe.brisalin.cinemark.ui.views.ViewHelperTicketType;

/**
 * The general tariffs, one row per seat area (GENERAL, BISTRO, PREMIER, DBOX): the area's name, its
 * info button and one ViewHelperTicketType row per tariff. Quantity changes, the info button and a
 * package's "more info" go to the listener.
 */
public class TariffTypesAdapter extends RecyclerView.Adapter<TariffTypesAdapter.GroupHolder> {

    public interface OnTicketItemListener {
        void onQuantityChangedItem(Ticket ticket, int quantity);

        void onTicketInfoClick(TicketGroupByCategory ticketGroupByCategory);

        void onTicketPackage(Ticket ticket);
    }

    private ArrayList<TicketGroupByCategory> mTicketTypes;
    private final Context mContext;
    private final OnTicketItemListener mListener;

    public TariffTypesAdapter(ArrayList<TicketGroupByCategory> ticketTypes, Context context, OnTicketItemListener listener) {
        mTicketTypes = ticketTypes;
        mContext = context;
        mListener = listener;
    }

    public ArrayList<TicketGroupByCategory> getTicketTypes() {
        return mTicketTypes;
    }

    /**
     * Rebuilds every row, so the quantities and limits written into the tickets are shown.
     */
    public void setTicketTypes(ArrayList<TicketGroupByCategory> ticketTypes) {
        mTicketTypes = ticketTypes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tariff_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        final TicketGroupByCategory group = mTicketTypes.get(position);
        // Uses the context given at construction when there is one, otherwise the row's own, so a
        // null context still builds views.
        Context context = mContext != null ? mContext : holder.itemView.getContext();
        holder.labTitle.setText(group.getName());
        holder.imgInfo.setOnClickListener(v -> mListener.onTicketInfoClick(group));
        // A recycled holder still holds the previous group's ticket views; without clearing, a row
        // would stack up the tariffs of every group bound into it.
        holder.panelTariffs.removeAllViews();
        for (Ticket ticket : group.getTickets()) {
            holder.panelTariffs.addView(ViewHelperTicketType.buildTicketView(context, ticket, mListener));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which the constructor or setTicketTypes may receive, shows no rows instead
        // of throwing.
        return mTicketTypes == null ? 0 : mTicketTypes.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView labTitle;
        final View imgInfo;
        final LinearLayout panelTariffs;

        GroupHolder(View view) {
            super(view);
            labTitle = view.findViewById(R.id.lab_title_category);
            imgInfo = view.findViewById(R.id.img_info_category);
            panelTariffs = view.findViewById(R.id.panel_tariffs);
        }
    }
}
