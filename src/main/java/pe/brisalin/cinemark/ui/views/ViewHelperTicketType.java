/*
 * Builds detached row views for tariffs and selected seats. One row shows a ticket's fee-inclusive
 * price and a quantity stepper; the other shows a seat-type icon and the seat numbers. Each static
 * builder inflates a layout, binds a holder to it and fills it in one call. Quantity changes are
 * written back into the same Ticket object and then forwarded to the given listener, so the caller
 * sees that instance change.
 */
package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.ui.adapters.TariffTypesAdapter;
import pe.brisalin.cinemark.util.Util;

public class ViewHelperTicketType {

    /**
     * Inflated with a null parent, so the row root's layout parameters are not applied until the
     * caller adds the view to a container.
     */
    public static View buildTicketView(Context context, Ticket ticket,
                                       TariffTypesAdapter.OnTicketItemListener onTicketItemListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_tariff, null);
        TicketHolder holder = new TicketHolder(view);

        holder.setItem(ticket, onTicketItemListener);
        return view;
    }

    public static View buildSeatType(Context context, String type, String number) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_seats_selected, null);
        SeatHolder holder = new SeatHolder(view);

        holder.loadView(type, number, context);
        return view;
    }

    static class TicketHolder {
        @BindView(R.id.lab_ticket_type_name)
        android.widget.TextView labTicketTypeName;
        @BindView(R.id.lab_more_info)
        android.widget.TextView mLabMoreInfo;
        @BindView(R.id.lab_ticket_type_value)
        android.widget.TextView labTicketTypeValue;
        @BindView(R.id.quantity)
        QuantityView mQuantity;
        Ticket ticket;
        TariffTypesAdapter.OnTicketItemListener onTicketItemListener;

        TicketHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.lab_more_info)
        void onMoreClick() {
            // The click does nothing before setItem has run, or when null was passed as the
            // listener.
            if (onTicketItemListener != null) onTicketItemListener.onTicketPackage(ticket);
        }

        void setItem(Ticket ticket, TariffTypesAdapter.OnTicketItemListener onTicketItemListener) {

            // The three fee settings are read on every call, and a missing or non-numeric stored
            // value makes Integer.parseInt throw before anything is shown. The threshold is in
            // whole units and is compared against cents after multiplying by 100.
            int thresholdData = Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice"));
            int feePer = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage"));
            int feeFix = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice"));

            double feeFinal;

            // The ticket is attached to the quantity view as its tag, so code holding only the
            // view can find the ticket it edits.
            mQuantity.setTag(ticket);

            this.onTicketItemListener = onTicketItemListener;
            this.ticket = ticket;

            // The more-info label shows only when the alternate long description contains "PROMO".
            mLabMoreInfo.setVisibility(ticket.getLongDescriptionAlt().contains("PROMO") ? View.VISIBLE : View.GONE);
            labTicketTypeName.setText(ticket.Description);

            // Single tickets and empty packages use one rule. Below the threshold the fixed fee is
            // added as it is. At or above it, a percentage of the cent price is taken and divided
            // by 100 before adding. Example: threshold 15, 10 percent, price 2000 cents: 2000 is
            // not below 1500, so the fee is 2000 * 10 / 100 = 200 cents, and 2.00 is added to
            // getTicketPrice().
            if (!ticket.isPackageTicket()) {

                if (ticket.getPriceInCents() < thresholdData * 100) {
                    // Multiplying by 100 and dividing by 100 in integer math gives back feeFix.
                    feeFinal = (feeFix * 100) / 100;
                } else {
                    feeFinal = (ticket.getPriceInCents() * feePer) / 100;
                }

                if (ticket.getPriceInCents() < thresholdData * 100) {
                    labTicketTypeValue.setText(Util.removeDecimals((ticket.getTicketPrice() + feeFinal)));
                } else {
                    labTicketTypeValue.setText(Util.removeDecimals(ticket.getTicketPrice() + (feeFinal / 100)));
                }

            } else {

                // A package with no contained tickets falls back to the single-ticket rule, using
                // the package's own cent price.
                if (ticket.getPackageContent().getTickets().isEmpty()) {

                    if (ticket.getPriceInCents() < thresholdData * 100) {
                        feeFinal = (feeFix * 100) / 100;
                    } else {
                        feeFinal = (ticket.getPriceInCents() * feePer) / 100;
                    }

                    if (ticket.getPriceInCents() < thresholdData * 100) {
                        labTicketTypeValue.setText(Util.removeDecimals((ticket.getTicketPrice() + feeFinal)));
                    } else {
                        labTicketTypeValue.setText(Util.removeDecimals(ticket.getTicketPrice() + (feeFinal / 100)));
                    }

                } else {
                    // For a non-empty package, only the first contained ticket decides the
                    // threshold branch, and the fee is multiplied by that ticket's quantity. The
                    // percentage base is the package's price per contained ticket, as TicketType
                    // sends it.
                    if (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < thresholdData * 100) {
                        feeFinal = (feeFix * 100) / 100;
                    } else {
                        // Example: package price 4000 cents, first contained quantity 2, 10
                        // percent: 4000 / 2 * 10 / 100 = 200 cents per ticket, so 2.00 times 2,
                        // that is 4.00, is added to the package price.
                        feeFinal = (ticket.getPriceInCents() / ticket.getPackageContent().getTickets().get(0).getQuantity() * feePer) / 100;
                    }

                    if (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < thresholdData * 100) {
                        labTicketTypeValue.setText(Util.removeDecimals(ticket.getTicketPrice() + feeFinal * ticket.getPackageContent().getTickets().get(0).getQuantity()));
                    } else {
                        labTicketTypeValue.setText(Util.removeDecimals(ticket.getTicketPrice() + (feeFinal / 100) * ticket.getPackageContent().getTickets().get(0).getQuantity()));
                    }
                }
            }

            // Restores the stepper from the ticket's stored selection, so a rebuilt row keeps the
            // earlier choice. A temporary maximum of zero locks both buttons.
            mQuantity.setQuantity(ticket.QuantitySelected);
            mQuantity.setMaxQuantity(ticket.getMaxQuantityTemp());
            if (ticket.getMaxQuantityTemp() == 0) {
                mQuantity.disableButtons();
            } else {
                mQuantity.enableButtons();
            }

            mQuantity.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
                @Override
                public void onLimitReached() {
                }

                @Override
                public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                    // The ticket here is the one passed to this call, but the listener is read
                    // from the field when the change happens, so the listener given to the latest
                    // setItem is the one notified.
                    ticket.QuantitySelected = newQuantity;

                    if (TicketHolder.this.onTicketItemListener != null) {
                        TicketHolder.this.onTicketItemListener.onQuantityChangedItem(ticket, newQuantity);
                    }
                }
            });
        }
    }

    static class SeatHolder {
        @BindView(R.id.lab_ticket_type_name)
        android.widget.TextView labTicketTypeName;
        @BindView(R.id.lab_seats_name)
        android.widget.TextView labSeatsName;
        @BindView(R.id.img_seat)
        ImageView mImgSeat;

        SeatHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void loadView(String type, String number, Context context) {
            int resource;
            // The initial BISTRO name survives only in the first branch; every other branch
            // overwrites it.
            String typeName = "BISTRO";

            // Checks run in order, so a type containing both BISTRO and DBOX gets the bistro icon,
            // and anything matching none falls to the general seat.
            if (type.contains("BISTRO")) {
                resource = R.drawable.ic_bistro_chair_small;
            } else if (type.contains("DBOX")) {
                resource = R.drawable.ic_dbox_chair_small;
                typeName = "DBOX";
            } else if (type.contains("PREMIER")) {
                resource = R.drawable.ic_premier_chair_small;
                typeName = "PREMIER";
            } else {
                resource = R.drawable.ic_general_small;
                typeName = "GENERAL";
            }

            // Produces "Butaca(s)" followed by two spaces and the type name, e.g. "Butaca(s)
            // DBOX".
            labTicketTypeName.setText(String.format("%s%s%s", "Butaca(s) ", " ", typeName));
            labSeatsName.setText(number);

            Glide.with(context).load(resource).into(mImgSeat);

        }
    }
}
