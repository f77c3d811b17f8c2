/*
 * Shows the summary screen after a purchase or reservation finishes, filling bound views from a
 * film and an order passed in as fragment arguments. newInstance stores both parcelables, onCreate
 * reads them back, and onViewCreated runs the loaders in a fixed order: header and poster,
 * formats, seats per area, concessions with their share of the surcharge, ticket lines with fees,
 * then totals. loadSeats leaves a seat text in mSeats that the QR dialog receives later, so the QR
 * button only has full data once the view is created. The finish button decides whether a rating
 * prompt should show next, saves that flag and returns to the home screen.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.PurchaseOrReserveFinished;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.adapters.ConcessionsFinishedAdapter;
import pe.brisalin.cinemark.ui.dialog.ShowQrDialogFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.ExpandableTextView;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.views.ViewHelperTicketType;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.QRCodeEncoder;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

public class PurchaseCompletedFragment extends BaseFragment {

    public static final String PURCHASE_FLOW_STEP = "4";

    /**
     * Argument key for the order; the film uses a literal key that newInstance and onCreate must
     * both spell the same way.
     */
    private static final String PARAM_ORDER = "Order.finished";
    @BindView(R.id.panel_seats)
    LinearLayout mPanelSeats;
    @BindView(R.id.img_film)
    ImageView mFilmImage;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_tickets)
    TextView mLabTickets;
    @BindView(R.id.lab_tickets_prices)
    TextView mLabTicketsPrices;
    @BindView(R.id.lab_total_payed)
    TextView mLabTotalPayed;
    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;
    @BindView(R.id.panel_banner)
    LinearLayout mPanelBanner;
    @BindView(R.id.lab_tax)
    TextView mLabTax;
    @BindView(R.id.lab_header_concessions)
    TextView mLabHeaderConcessions;
    @BindView(R.id.lab_type)
    TextView mLabType;
    @BindView(R.id.lab_code)
    TextView mLabCode;

    @BindView(R.id.cnc_recycler_concessions)
    RecyclerView mRecyclerConcessions;

    FilmByCity mFilmSelected;
    private PurchaseOrReserveFinished orderFinished;
    /**
     * Seat summary written by loadSeats and handed to the QR dialog; it stays null until
     * onViewCreated has run.
     */
    private String mSeats;

    @BindView(R.id.panel_debt)
    RelativeLayout panelDebt;

    @BindView(R.id.lab_value_debt)
    TextView labValueDebt;

    @BindView(R.id.lab_iva)
    TextView mLabIVA;
    @BindView(R.id.expand_text_view)
    ExpandableTextView mLabSteps;


    public PurchaseCompletedFragment() {
    }

    /**
     * Both values go into the arguments bundle, so they survive fragment recreation and are read
     * back in onCreate under the same keys.
     */
    public static PurchaseCompletedFragment newInstance(FilmByCity filmSelectedToBuy, PurchaseOrReserveFinished mOrder) {
        PurchaseCompletedFragment fragment = new PurchaseCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable("param.film.selected.to.buy", filmSelectedToBuy);
        args.putParcelable(PARAM_ORDER, mOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; with no arguments set,
        // getArguments() is null and this line throws.
        orderFinished = getArguments().getParcelable(PARAM_ORDER);
        mFilmSelected = getArguments().getParcelable("param.film.selected.to.buy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_purchase_completed, container, false);
        setHasOptionsMenu(true);
        // Binding must happen here, before onViewCreated, because every loader writes to the bound
        // fields.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadSeats must run before the QR dialog can be opened, since it fills mSeats;
        // loadConcessions and loadTickets each read the fee settings on their own.
        loadViews();
        loadFormats(mFilmSelected, mPanelFormat);
        loadSeats();
        loadConcessions();
        loadTickets();
        loadTotal();
    }

    private void showQRcode() {

        // The order code is the QR content, and the same code is also shown in the dialog with the
        // total and the seat text.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(orderFinished.getmCode(), null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ShowQrDialogFragment dialogFragment = ShowQrDialogFragment.newInstance(getContext(),
                    bitmap, mFilmSelected,
                    orderFinished.getmTotalValue(),
                    orderFinished.getmCode(), mSeats);
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state was
            // saved, at the cost of the dialog possibly not being restored.
            getFragmentManager().beginTransaction()
                    .add(dialogFragment, "dialog_fragment_reserve_type_selection")
                    .commitAllowingStateLoss();
        } catch (WriterException e) {
            // If encoding fails, no dialog is shown and only the stack trace is printed.
            e.printStackTrace();
        }

    }

    @OnClick(R.id.lab_see_qr)
    void showQR() {
        sendAnalytics("Ver_C\u00f3digo_QR");
        showQRcode();
    }

    /**
     * IVA is 19% of the surcharge: a surcharge of 10 shows 1.9 before removeDecimals formats it.
     * The paid total adds any positive debt to the order total, so a total of 30 with a debt of 5
     * shows 35 and makes the debt panel visible.
     */
    private void loadTotal() {
        // 19% IVA on the surcharge
        double iva = orderFinished.getmSurchage() * 0.19;

        mLabIVA.setText(Util.removeDecimals(iva));

        double tmpTotalPrice = orderFinished.getmTotalValue();

        if (orderFinished.getmTotalDebt() > 0.0) {

            panelDebt.setVisibility(View.VISIBLE);
            double tmpDebt = orderFinished.getmTotalDebt();
            labValueDebt.setText(Util.removeDecimals(tmpDebt));
            tmpTotalPrice += tmpDebt;
        }

        mLabTax.setText(Util.removeDecimals(orderFinished.getmSurchage()));
        mLabTotalPayed.setText(Util.removeDecimals(tmpTotalPrice));
    }

    /**
     * Joins the descriptions of every ticket in the area with no separator, whatever its selected
     * quantity, so two matching tickets read as one run of text.
     */
    private String getTicketsByAreaCode(List<Ticket> ticketList, String areaCode) {
        StringBuilder ticketType = new StringBuilder();
        for (Ticket t : ticketList) {
            if (t.getAreaCategoryCode().equals(areaCode)) {
                ticketType.append(t.getDescription());
            }
        }

        return ticketType.toString();
    }

    /**
     * Joins chair values of the area with "-", so chairs A1 and A2 give "A1-A2"; an area with no
     * match gives an empty string.
     */
    private String getChairsByAreaCode(List<Ticket> ticketList, String areaCode) {
        String chairs = "";
        for (Ticket t : ticketList) {
            if (t.getAreaCategoryCode().equals(areaCode)) {

                if (!chairs.isEmpty()) {
                    chairs += "-";
                }

                chairs += t.getmChair();
            }
        }

        return chairs;
    }

    /**
     * First collects the distinct area codes of tickets with a positive selected quantity, in the
     * order first seen, then adds one seat view and one line of mSeats per area.
     */
    private void loadSeats() {
        StringBuilder seats = new StringBuilder();
        ArrayList<String> areas = new ArrayList<>();

        for (Ticket ticket : orderFinished.getTicketList()) {

            if (ticket.getQuantitySelected() > 0) {
                if (!areas.contains(ticket.getAreaCategoryCode())) {
                    areas.add(ticket.getAreaCategoryCode());
                }
            }
        }

        for (String area : areas) {

            String ticketTypeResult = getTicketsByAreaCode(orderFinished.getTicketList(), area);
            // The first match wins in the order BISTRO, DBOX, PREMIER, so descriptions containing
            // both DBOX and PREMIER yield DBOX; no match yields GENERAL.
            String tmpTicketType = (ticketTypeResult.contains("BISTRO")) ?
                    "BISTRO" :
                    (ticketTypeResult.contains("DBOX")) ? "DBOX" :
                            (ticketTypeResult.contains("PREMIER")) ? "PREMIER" : "GENERAL";

            mPanelSeats.addView(ViewHelperTicketType.buildSeatType(getContext(),
                    getTicketsByAreaCode(
                            orderFinished.getTicketList(), area),
                    getChairsByAreaCode(orderFinished.getTicketList(), area)));

            // No space follows "Silla(s)", so a line reads like "Silla(s)DBOX A1-A2" and ends with
            // a newline.
            seats.append("Silla(s)");
            seats.append(tmpTicketType);
            seats.append(" ");
            seats.append(getChairsByAreaCode(orderFinished.getTicketList(), area));
            seats.append("\n");
        }

        mSeats = seats.toString();
    }

    private void loadConcessions() {

        // The settings come back as strings and are parsed here; a non-numeric value throws
        // NumberFormatException. The threshold is in currency units and is multiplied by 100 to
        // compare with cent prices.
        int tmpThreshold = Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice"));
        int tmpFeePercent = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage"));
        int tmpFeePrice = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice"));

        // Running sum, in cents, of the fees on all tickets shown.
        int tmpValorTax = 0;

        for (int i = 0; i < orderFinished.getTicketList().size(); i++) {

            Ticket ticket = orderFinished.getTicketList().get(i);

            if (ticket.getQty() > 0) {

                int valorTax = 0;

                // For a package, the threshold is checked on the first inner ticket's price, and
                // the percentage applies to the package price per inner ticket, as TicketType
                // sends it. The fee is multiplied by the inner quantity and the selected quantity.
                // For example, a 150-cent fee with inner quantity 2 and 3 selected gives 900.
                if (ticket.isPackageTicket()) {

                    int tmpPriceTicket = ticket.getPackageContent().getTickets().get(0).getPriceInCents();

                    // For example, a threshold of 10 means 1000 cents. An 800-cent ticket gets the
                    // flat tmpFeePrice in cents, and a 1500-cent ticket at 10% gets 150.
                    if (tmpPriceTicket < (tmpThreshold * 100)) {
                        valorTax = tmpFeePrice * 100;
                    } else {
                        valorTax = (ticket.getPriceInCents() / ticket.getPackageContent().getTickets().get(0).getQuantity()
                                * tmpFeePercent) / 100;
                    }

                    tmpValorTax += valorTax
                            * ticket.getPackageContent().getTickets().get(0).getQuantity() * ticket.getQuantitySelected();

                } else {

                    // With a threshold of 10, a flat fee of 1 and 10%, an 800-cent ticket gets 100
                    // cents and a 2000-cent ticket gets 200 cents, each multiplied by the selected
                    // quantity.
                    if (ticket.getPriceInCents() < (tmpThreshold * 100)) {
                        valorTax = tmpFeePrice * 100;
                    } else {
                        valorTax = (ticket.getPriceInCents() * tmpFeePercent) / 100;
                    }

                    tmpValorTax += valorTax * ticket.getQuantitySelected();

                }
            }
        }

        // Surcharge left after the tickets' fees (both in cents): the snacks' fee
        double totalFeeConcessions = Math.round(orderFinished.getmSurchage() * 100) - tmpValorTax;

        // The header and list appear only when the order has concessions; the adapter receives the
        // leftover fee truncated to whole cents, so a surcharge of 5.00 with 300 cents of ticket
        // fees passes 200.
        if (!orderFinished.getConcessions().isEmpty()) {

            mLabHeaderConcessions.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerConcessions.setLayoutManager(layoutManager);
            mRecyclerConcessions.setItemAnimator(new DefaultItemAnimator());

            mRecyclerConcessions.setAdapter(new ConcessionsFinishedAdapter(getContext(),
                    orderFinished.getConcessions(), false, imageLoader, (int) totalFeeConcessions));
        }
    }

    /**
     * Builds two texts line by line, one of names and one of prices, so the two labels stay
     * row-aligned.
     */
    private void loadTickets() {

        int tmpThreshold = Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice"));
        int tmpFeePercent = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage"));
        int tmpFeePrice = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice"));

        StringBuilder ticketNameBuilder = new StringBuilder();
        StringBuilder ticketPricesBuilder = new StringBuilder();

        for (int i = 0; i < orderFinished.getTicketList().size(); i++) {

            Ticket ticket = orderFinished.getTicketList().get(i);

            if (ticket.getQty() > 0) {

                int valorTax = 0;
                if (ticket.isPackageTicket()) {

                    int tmpPriceTicket = ticket.getPackageContent().getTickets().get(0).getPriceInCents();

                    if (tmpPriceTicket < (tmpThreshold * 100)) {
                        // Here the flat fee stays in currency units, since (x * 100) / 100 is x,
                        // while the percentage branch gives cents; that is why the price lines
                        // below add the first as is and divide the second by 100.
                        valorTax = (tmpFeePrice * 100) / 100;
                    } else {
                        // The percentage is taken on the whole package price in cents.
                        valorTax = (ticket.getPriceInCents() * tmpFeePercent) / 100;
                    }

                    if (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < (tmpThreshold * 100)) {
                        // With a ticket price of 12, qty 1, a flat fee of 1, inner quantity 2 and
                        // 1 selected, the line shows 12 + 1 * 2 * 1 = 14.
                        ticketPricesBuilder.append(
                                Util.removeDecimals((ticket.getTicketPrice() * ticket.getQty())
                                        + ((double) valorTax * ticket.getPackageContent().getTickets().get(0).getQuantity() *
                                        ticket.getQuantitySelected())));
                    } else {
                        // Percentage fee is in cents
                        ticketPricesBuilder.append(
                                Util.removeDecimals((ticket.getTicketPrice() * ticket.getQty())
                                        + ((valorTax / 100.0) * (ticket.getPackageContent().getTickets().get(0).getQuantity()) *
                                        ticket.getQuantitySelected())));
                    }
                } else {

                    // With a 2000-cent ticket at 10%, valorTax is 200 cents, so a price of 20, qty
                    // 1 and 1 selected shows 20 + 2.0 = 22.
                    if (ticket.getPriceInCents() < (tmpThreshold * 100)) {
                        valorTax = (tmpFeePrice * 100) / 100;
                    } else {
                        valorTax = (ticket.getPriceInCents() * tmpFeePercent) / 100;
                    }

                    if (ticket.getPriceInCents() < (tmpThreshold * 100)) {
                        ticketPricesBuilder.append(
                                Util.removeDecimals((ticket.getTicketPrice() * ticket.getQty())
                                        + ((double) valorTax * ticket.getQuantitySelected())));
                    } else {
                        // Percentage fee is in cents
                        ticketPricesBuilder.append(
                                Util.removeDecimals((ticket.getTicketPrice() * ticket.getQty())
                                        + (valorTax / 100.0) *
                                        ticket.getQuantitySelected()));
                    }
                }

                ticketNameBuilder.append(ticket.getDescription())
                        .append(" ");
                // A quantity suffix is added only above one, giving for example "General x3".
                if (ticket.getQuantitySelected() > 1) {
                    ticketNameBuilder.append("x")
                            .append(ticket.getQuantitySelected());
                }

                // The separator depends on the ticket's position in the whole list, not on later
                // tickets being shown, so a last ticket with zero quantity leaves both texts
                // ending in a newline.
                if (i + 1 != orderFinished.getTicketList().size()) {
                    ticketNameBuilder.append("\n");
                    ticketPricesBuilder.append("\n");
                }
            }
        }

        mLabTickets.setText(ticketNameBuilder.toString());
        mLabTicketsPrices.setText(ticketPricesBuilder.toString());
    }

    /**
     * The pickup steps text comes from the stored settings and is rendered as HTML by loadViews.
     */
    private String loadMessagePickupTickets() {

        return Util.getKeyFromDatabase(getContext(), "msgStepsPickUpTickets");
    }

    private void loadViews() {

        mLabSteps.setText(Util.fromHtml(loadMessagePickupTickets()));
        mLabType.setText(getString(mFilmSelected.isPurchase() ? R.string.lab_purchase_type : R.string.lab_reserve_type));
        mLabCode.setText(orderFinished.getmCode());
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        // Midnight sessions show the original show time instead of the regular showtime value.
        if (mFilmSelected.getSessionSeleceted().isMidnight()) {
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowTimeOriginal()));
        } else {
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        }
        mLabTheater.setText(mFilmSelected.getTheater().getName());

        // The poster address is a fixed prefix followed by the corporate film id and ".jpg"; Glide
        // loads it into the image view asynchronously.
        String URL = String.format("%s%s.jpg", "https://cdn.example/pe/300x400/",
                mFilmSelected.getCorporateFilmId());

        Glide.with(getContext())
                .load(URL)
                .into(mFilmImage);
    }

    /**
     * The screen or action name becomes the event name, and every event carries Tipo set to
     * press_clicked.
     */
    private void sendAnalytics(String fromScreenView) {
        Bundle bundle = new Bundle();
        bundle.putString("Tipo", "press_clicked");
        mAnalytics.logEvent(fromScreenView, bundle);
    }

    @OnClick(R.id.lab_finish)
    void onFinishClick() {

        Boolean mRated = SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.app_rated");
        Boolean mRateLater = SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.app_rate_later");
        String mLastVersionRate = SharedPreferencesHelperAppSettings.loadString("com.android.android.last_version_to_rate");
        String mCurrVersion = Util.getAppVersionName(CinemarkApplication.getInstance());

        // The prompt shows unless the app was rated; after a "rate later" with a stored version,
        // it shows only when the current version differs, so 1.2 stored with 1.2 current gives
        // false and 1.3 current gives true. With "rate later" but no stored version it shows.
        boolean showDialogRate = true;

        if (mRated) {
            showDialogRate = false;
        } else {
            if (mRateLater) {
                if (mLastVersionRate != null) {
                    showDialogRate = !mCurrVersion.equals(mLastVersionRate);
                }
            }
        }

        sendAnalytics("Cerrar_Detalle_Orden");

        Intent intent = new Intent(getContext(), HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity instead of stacking a
        // new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The flag is saved before the home screen starts, so HomeActivity can read it when it
        // opens.
        SharedPreferencesHelperAppSettings.saveBoolean(
                "com.android.android.show_dialog_to_rate", showDialogRate);
        startActivity(intent);
    }
}
