/*
 * Runs seat choice for one session. loadSeats fetches the plan, keeps only the chosen seats that
 * are still free in it, and drawPlan redraws every row as seat images. onSeatClick adds or removes
 * seats in mChosen, within limits that seatsByArea derives from the reserve's selected tickets. A
 * caller outside this class calls confirmSeats with the expected count, which starts orderTickets,
 * then orderSeats, then onSeatsOrdered. Any refusal or failure along that chain shows a warning
 * and reloads the plan.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.AddReserveToCart;
import pe.brisalin.cinemark.domain.Order;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Seat;
import pe.brisalin.cinemark.domain.SeatLayoutData;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.domain.TicketType;
import pe.brisalin.cinemark.net.responses.GetSeatsResponse;
import pe.brisalin.cinemark.net.responses.OrderTicketsResponse;
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Seat step of the purchase or reserve: draws the session's seat plan (taken seats cannot be
 * chosen), lets the user choose as many seats as tickets, each in the area of its ticket, and on
 * confirm orders the tickets (order/tickets) and then the seats (order/seats). A confirmed order
 * goes to the listener (onSeatsSelected, then reserveDoneWithPurchase with its amounts).
 */
public class NewRoomCinemaFragment extends BaseFragment {

    /**
     * Passed to setTAG_NAME when the view is created.
     */
    public static final String SCREEN_NAME = "PANTALLA SALA";
    /**
     * Type of flow: a purchase or a reserve.
     */
    public static final int TYPE_PURCHASE = 1;
    public static final int TYPE_RESERVE = 2;

    private static final String API_TOKEN = "YOUR_API_KEY";

    /**
     * These fields are set only by newInstance, not stored in arguments. onAttach can fill in only
     * the listener.
     */
    private Bundle mAnalyticsContent;
    private int mType = TYPE_PURCHASE;
    /**
     * Must be set before the view is created: onViewCreated and every request read the session,
     * theater and tickets from it.
     */
    private Reserve mReserveCurrent;
    private PurchaseTariffFragment.onProcessFinished mListener;

    private LinearLayout mPanelRoom;
    private TextView mLabMessage;
    private TextView mLabSeatsSelected;

    /**
     * Null until the first successful answer. find and drawPlan run only after it has been set.
     */
    private SeatLayoutData mSeatLayout;
    /**
     * The chosen seats, in the order they were chosen.
     */
    private final ArrayList<ChosenSeat> mChosen = new ArrayList<>();

    /**
     * Holds references to objects of one particular plan. Seats are compared by identity (==), so
     * a chosen seat matches only objects of the plan it came from. This is why
     * keepChosenSeatsStillFree rebuilds the choices with find after each reload.
     */
    private static class ChosenSeat {
        final SeatLayoutData.Area area;
        final SeatLayoutData.Row row;
        final SeatLayoutData.SeatItem seat;

        ChosenSeat(SeatLayoutData.Area area, SeatLayoutData.Row row, SeatLayoutData.SeatItem seat) {
            this.area = area;
            this.row = row;
            this.seat = seat;
        }

        String name() {
            // Row name followed by seat id. For example, row "F" and seat "7" give "F7". This name
            // is shown, joined in getChairsString and sent in onSeatsOrdered.
            return row.PhysicalName + seat.Id;
        }
    }

    /**
     * type is TYPE_RESERVE (2) or TYPE_PURCHASE (1); the reserve carries the session, the tickets
     * and how many seats they need.
     */
    public static NewRoomCinemaFragment newInstance(Bundle analytics, int type, Reserve reserve,
                                                    PurchaseTariffFragment.onProcessFinished listener) {
        NewRoomCinemaFragment fragment = new NewRoomCinemaFragment();
        fragment.mAnalyticsContent = analytics;
        fragment.mType = type;
        fragment.mReserveCurrent = reserve;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence. The host activity is used only when
        // none was given and it implements the interface.
        if (mListener == null && context instanceof PurchaseTariffFragment.onProcessFinished) {
            mListener = (PurchaseTariffFragment.onProcessFinished) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTAG_NAME(SCREEN_NAME);
        View view = inflater.inflate(R.layout.fragment_room_cinema, container, false);
        mPanelRoom = view.findViewById(R.id.panel_room);
        mLabMessage = view.findViewById(R.id.lab_room_message);
        mLabSeatsSelected = view.findViewById(R.id.lab_seats_selected);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message states how many seats the reserve needs.
        mLabMessage.setText(getString(R.string.msg_choose_seats, mReserveCurrent.getNumbersReserve()));
        loadSeats();
        // Analytics are sent only when a bundle was passed to newInstance.
        if (mAnalyticsContent != null) sendAnalytics(mAnalyticsContent, "Mostrar_Sala");
    }

    /**
     * The room is shown again: its plan is read again, as other buyers may have taken seats.
     */
    public void onShowFragment() {
        // Before the view exists there is nothing to redraw. onViewCreated will load the plan then
        // anyway.
        if (getView() != null) loadSeats();
    }

    private void loadSeats() {
        showLoading(getString(R.string.getting_seats_loading));
        // The plan is requested for the reserve's theater and session.
        mCinemarkApi.getSeats(Util.getSeats(mReserveCurrent.getTheaterId(), mReserveCurrent.getSession().getSessionId()))
                .enqueue(new Callback<GetSeatsResponse>() {
                    @Override
                    public void onResponse(Call<GetSeatsResponse> call, Response<GetSeatsResponse> response) {
                        dismissLoading();
                        if (!isAdded()) return;
                        // A missing body or plan leaves the previous plan and the chosen seats as
                        // they were.
                        if (response.body() == null || response.body().getSeatLayoutData() == null) {
                            showToast(getString(R.string.error_msg_general_error));
                            return;
                        }
                        mSeatLayout = response.body().getSeatLayoutData();
                        // This must run before drawPlan, so that isChosen compares against objects
                        // of the new plan.
                        keepChosenSeatsStillFree();
                        drawPlan();
                    }

                    @Override
                    public void onFailure(Call<GetSeatsResponse> call, Throwable t) {
                        dismissLoading();
                        if (isAdded()) showToast(getString(R.string.error_msg_general_error));
                    }
                });
    }

    /**
     * After the plan is read again, a chosen seat is kept only if it is still free there.
     */
    private void keepChosenSeatsStillFree() {
        ArrayList<ChosenSeat> kept = new ArrayList<>();
        for (ChosenSeat chosen : mChosen) {
            // Looked up by area number, row name and seat id, since the old objects belong to the
            // previous plan.
            ChosenSeat now = find(chosen.area.Number, chosen.row.PhysicalName, chosen.seat.Id);
            // Status 0 means free everywhere in this class. For example, F7 now taken gives a
            // non-zero status, so F7 is dropped.
            if (now != null && now.seat.Status == 0) kept.add(now);
        }
        // mChosen is final, so it is emptied and refilled in place.
        mChosen.clear();
        mChosen.addAll(kept);
    }

    /**
     * Linear search through the plan. Returns null unless the area, the row and the seat all
     * match.
     */
    private ChosenSeat find(int areaNumber, String rowName, String seatId) {
        for (SeatLayoutData.Area area : mSeatLayout.Areas) {
            if (area.Number != areaNumber) continue;
            for (SeatLayoutData.Row row : area.Rows) {
                if (!row.PhysicalName.equals(rowName)) continue;
                for (SeatLayoutData.SeatItem seat : row.Seats) {
                    if (seat.Id.equals(seatId)) return new ChosenSeat(area, row, seat);
                }
            }
        }
        return null;
    }

    private boolean isChosen(SeatLayoutData.SeatItem seat) {
        // Compares by identity, so only seats from the current plan can match.
        for (ChosenSeat chosen : mChosen) if (chosen.seat == seat) return true;
        return false;
    }

    private void drawPlan() {
        Context context = getContext();
        // Removing all views first makes each redraw replace the plan instead of adding to it.
        mPanelRoom.removeAllViews();
        // 28 dp converted to pixels; for example, density 3 gives 84 px. The result is both the
        // row label width and the side of each square seat.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        for (final SeatLayoutData.Area area : mSeatLayout.Areas) {
            TextView labArea = new TextView(context);
            labArea.setText(area.Description);
            labArea.setTextColor(getResources().getColor(R.color.colorPrimary));
            mPanelRoom.addView(labArea);
            for (final SeatLayoutData.Row row : area.Rows) {
                LinearLayout line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setGravity(Gravity.CENTER_VERTICAL);
                TextView labRow = new TextView(context);
                labRow.setText(row.PhysicalName);
                labRow.setWidth(size);
                line.addView(labRow);
                // Each area gets a header, then one horizontal line per row: the row label
                // followed by its seats.
                for (final SeatLayoutData.SeatItem seat : row.Seats) {
                    ImageView imgSeat = new ImageView(context);
                    imgSeat.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    imgSeat.setPadding(2, 2, 2, 2);
                    imgSeat.setContentDescription(row.PhysicalName + seat.Id);
                    // The image depends on the seat's style, its status and whether it is chosen.
                    imgSeat.setImageDrawable(Util.returnTypeOfChair(seat.SeatStyle, seat.Status, context, isChosen(seat)));
                    // Each tap builds a new ChosenSeat, but onSeatClick compares by seat identity,
                    // so a tapped seat still matches its chosen entry.
                    imgSeat.setOnClickListener(v -> onSeatClick(new ChosenSeat(area, row, seat), (ImageView) v));
                    line.addView(imgSeat);
                }
                mPanelRoom.addView(line);
            }
        }
        // The chosen-seats label is refreshed after every redraw, since the reload may have
        // dropped seats.
        showChosenSeats();
    }

    /**
     * A taken seat is refused; a free one is chosen while its area still has tickets without a
     * seat; a chosen one is let go.
     */
    private void onSeatClick(ChosenSeat clicked, ImageView view) {
        // Releasing is checked first. The loop returns right after removing, so the list is not
        // changed while it is still being iterated.
        for (ChosenSeat chosen : mChosen) {
            if (chosen.seat == clicked.seat) {
                mChosen.remove(chosen);
                view.setImageDrawable(Util.returnTypeOfChair(clicked.seat.SeatStyle, clicked.seat.Status, getContext(), false));
                showChosenSeats();
                return;
            }
        }
        // Any non-zero status is refused before the area limits are checked.
        if (clicked.seat.Status != 0) {
            showToast(getString(R.string.msg_seat_taken));
            return;
        }
        // A null count means no selected ticket belongs to this seat's area.
        Integer allowed = seatsByArea().get(clicked.area.AreaCategoryCode);
        if (allowed == null) {
            showToast(getString(R.string.msg_seat_other_area));
            return;
        }
        int inArea = 0;
        // Counts the chosen seats whose area code matches the tapped seat's area.
        for (ChosenSeat chosen : mChosen) if (chosen.area.AreaCategoryCode.equals(clicked.area.AreaCategoryCode)) inArea++;
        // There are two limits: the seats allowed in this area, and the reserve's total. For
        // example, with 2 seats allowed in the area and 2 in total, a third tap is refused.
        if (inArea >= allowed || mChosen.size() >= mReserveCurrent.getNumbersReserve()) {
            showToast(getString(R.string.msg_seats_limit, mReserveCurrent.getNumbersReserve()));
            return;
        }
        mChosen.add(clicked);
        view.setImageDrawable(Util.returnTypeOfChair(clicked.seat.SeatStyle, clicked.seat.Status, getContext(), true));
        showChosenSeats();
    }

    /**
     * How many seats each area's tickets need: a package counts its contained tickets.
     */
    private Map<String, Integer> seatsByArea() {
        // Adds, per area code, the selected quantity times the seats per ticket. For example, 3
        // package tickets of 2 seats each, plus 1 single ticket in the same area, give 7.
        Map<String, Integer> areas = new HashMap<>();
        for (Ticket ticket : selectedTickets()) {
            int seats = ticket.getQuantitySelected() * seatsPerTicket(ticket);
            Integer before = areas.get(ticket.getAreaCategoryCode());
            areas.put(ticket.getAreaCategoryCode(), before == null ? seats : before + seats);
        }
        return areas;
    }

    private static int seatsPerTicket(Ticket ticket) {
        if (ticket.isPackageTicket() && ticket.getPackageContent() != null
                && !ticket.getPackageContent().getTickets().isEmpty()) {
            // Only the first contained ticket's quantity counts. Math.max turns 0 or a negative
            // quantity into one seat.
            return Math.max(1, ticket.getPackageContent().getTickets().get(0).getQuantity());
        }
        return 1;
    }

    /**
     * Keeps tickets with a positive selected quantity. A null ticket list gives an empty list, so
     * every seat click is then refused as belonging to another area.
     */
    private ArrayList<Ticket> selectedTickets() {
        ArrayList<Ticket> tickets = new ArrayList<>();
        if (mReserveCurrent.getTicketList() != null) {
            for (Ticket ticket : mReserveCurrent.getTicketList()) {
                if (ticket.getQuantitySelected() > 0) tickets.add(ticket);
            }
        }
        return tickets;
    }

    private void showChosenSeats() {
        // With nothing chosen, the label is cleared.
        mLabSeatsSelected.setText(mChosen.isEmpty() ? "" : getString(R.string.lab_seats_chosen, getChairsString()));
    }

    /**
     * The chosen seats' names, e.g. "F7,F8".
     */
    public String getChairsString() {
        StringBuilder names = new StringBuilder();
        for (ChosenSeat chosen : mChosen) {
            // Names are joined by commas with no spaces.
            if (names.length() > 0) names.append(",");
            names.append(chosen.name());
        }
        return names.toString();
    }

    /**
     * Confirms only when exactly quantity seats are chosen: orders the tickets, then the seats.
     */
    public void confirmSeats(int quantity) {
        // Both fewer and more seats than quantity are refused.
        if (mChosen.size() != quantity) {
            showToast(getString(R.string.msg_select_seats, quantity));
            return;
        }
        orderTickets();
    }

    private String getUserSession() {
        // The member session is used when the reserve's film is flagged as having an account.
        // Otherwise, or with no film, the guest session is used.
        boolean member = mReserveCurrent.getFilm() != null && mReserveCurrent.getFilm().isHasAccount();
        return SharedPreferencesHelper.loadString(member ? "com.android.android.user_session" : "com.android.android.guest_user_session");
    }

    private void orderTickets() {
        showLoading(getString(R.string.msg_ordering_seats));
        List<TicketType> lines = new ArrayList<>();
        for (Ticket ticket : selectedTickets()) {
            // A ticket with a non-empty bar code is sent as a bar-code line. Other tickets are
            // sent with their type code, selected quantity and price in cents.
            if (ticket.getBarCode() != null && !ticket.getBarCode().isEmpty())
                lines.add(new TicketType(1, ticket.getBarCode(), ticket));
            else
                lines.add(new TicketType(ticket.getTicketTypeCode(), ticket.getQuantitySelected(), ticket.getPriceInCents(), ticket));
        }
        AddReserveToCart cart = new AddReserveToCart(getUserSession(), mReserveCurrent.getTheaterId(),
                mReserveCurrent.getSession().getSessionId(), lines);
        // The seats are ordered only after the server accepts the tickets.
        mCinemarkApi.orderTickets(API_TOKEN, Util.getUrlDoReserve(), cart).enqueue(new Callback<OrderTicketsResponse>() {
            @Override
            public void onResponse(Call<OrderTicketsResponse> call, Response<OrderTicketsResponse> response) {
                // isOk reports failures itself, so only the success path is handled here.
                if (isOk(response)) orderSeats();
            }

            @Override
            public void onFailure(Call<OrderTicketsResponse> call, Throwable t) {
                onOrderError(getString(R.string.error_msg_general_error));
            }
        });
    }

    /**
     * Runs under the loading shown by orderTickets. It is dismissed in onSeatsOrdered or in
     * onOrderError.
     */
    private void orderSeats() {
        List<SeatLayoutData.Position> positions = new ArrayList<>();
        // Positions are sent in the order the seats were chosen.
        for (ChosenSeat chosen : mChosen) positions.add(chosen.seat.Position);
        // No ticket lines are sent in this second call, only the selected seats.
        AddReserveToCart cart = new AddReserveToCart(getUserSession(), mReserveCurrent.getTheaterId(),
                mReserveCurrent.getSession().getSessionId(), null);
        cart.setSelectedSeats(positions);
        mCinemarkApi.orderTicketsSeats(API_TOKEN, Util.getUrlSetSeatsSelected(), cart).enqueue(new Callback<OrderTicketsResponse>() {
            @Override
            public void onResponse(Call<OrderTicketsResponse> call, Response<OrderTicketsResponse> response) {
                // isOk returned true only for a non-null body, so body() is set here.
                if (isOk(response)) onSeatsOrdered(response.body().getOrder());
            }

            @Override
            public void onFailure(Call<OrderTicketsResponse> call, Throwable t) {
                onOrderError(getString(R.string.error_msg_general_error));
            }
        });
    }

    /**
     * A refused order shows the server's reason and reads the plan again.
     */
    private boolean isOk(Response<OrderTicketsResponse> response) {
        OrderTicketsResponse body = response.body();
        // A result of 0 means accepted. Otherwise the server's error description is shown, or the
        // general error when it has none.
        if (body != null && body.getResult() == 0) return true;
        onOrderError(body != null && body.getErrorDescription() != null ? body.getErrorDescription()
                : getString(R.string.error_msg_general_error));
        return false;
    }

    private void onOrderError(String message) {
        dismissLoading();
        // Loading is dismissed even when the fragment is detached. The warning and the reload
        // happen only while it is attached.
        if (!isAdded()) return;
        showDialogOnTop(WarningDialogFragment.newInstance(message, 0));
        // Reloading shows seats other buyers have taken and drops them from the choice.
        loadSeats();
    }

    /**
     * Tickets' value without fees, in currency units; the order's total minus it is the fee.
     */
    private void onSeatsOrdered(Order order) {
        dismissLoading();
        mReserveCurrent.setOrder(order);
        ArrayList<Seat> seats = new ArrayList<>();
        for (ChosenSeat chosen : mChosen) seats.add(new Seat(chosen.area.AreaCategoryCode, chosen.name()));
        // For example, 2 tickets at 1500 cents plus 1 at 1200 give 4200 cents, which is 42.0. An
        // order total of 45.0 then leaves a fee of 3.0.
        double value = 0;
        for (Ticket ticket : selectedTickets()) value += ticket.getPriceInCents() * ticket.getQuantitySelected();
        value = value / 100.0;
        // The fee never goes below 0, and it is 0 when the server returned no order.
        double fee = order != null ? Math.max(0, order.getTotalValue() - value) : 0;
        RequestReserve request = new RequestReserve(null, value, fee, 0);
        // Without a listener, the order is kept on the reserve but nothing is notified. The seats
        // are sent before the reserve.
        if (mListener != null) {
            mListener.onSeatsSelected(seats);
            mListener.reserveDoneWithPurchase(mReserveCurrent, request);
        }
    }
}
