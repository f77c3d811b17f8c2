/*
 * Shows a booking cart summary in a dialog: the film poster, title, theater, showtime, format
 * icons, seats grouped by area category, ticket lines with per-ticket fees, the selected
 * concessions and the amount to pay. newInstance hands in the film, the reserve, an optional
 * request and the concession list. After ButterKnife binds the layout in onCreateView, initViews
 * fills each panel once. loadPrice must run before loadConcessions, because it sets
 * totalFeeConcession, which the adapter receives in cents. Removing a concession through
 * deleteItem lowers its quantity and reruns loadPrice, and closing hands the list back to the
 * listener before dismissing.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Attribute;
import pe.brisalin.cinemark.domain.Concession;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Seat;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.ui.adapters.ConcessionsSelectedAdapter;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.views.ViewHelperTicketType;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.Util;

public class KartDetailDialogFragment extends DialogFragment implements ConcessionsSelectedAdapter.OnDeleteItemListener {


    public static final String TAG = "Kart_detail_dialog";

    @BindView(R.id.img_film)
    ImageView mFilmImage;
    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.panel_seats_selected)
    LinearLayout mPanelSeatsSelected;
    @BindView(R.id.lab_tickets)
    TextView mLabTickets;
    @BindView(R.id.lab_tickets_prices)
    TextView mLabTicketsPrices;
    @BindView(R.id.recycler_concessions)
    RecyclerView mRecyclerConcessions;
    @BindView(R.id.panel_concessions)
    LinearLayout mPanelConcessions;
    @BindView(R.id.panel_seats)
    LinearLayout mPanelSeats;
    @BindView(R.id.lab_total)
    TextView mLabTotal;
    @BindView(R.id.lab_reserve_total)
    TextView mLabTaxReserve;
    @BindView(R.id.panel_debt)
    RelativeLayout panelDebt;
    @BindView(R.id.lab_value_debt)
    TextView labValueDebt;

    /**
     * Film whose selected session supplies the showtime, theater and format attributes;
     * loadFormats, loadViews and otherFormats all read it.
     */
    private FilmByCity mFilmSelected;
    /**
     * When false, loadViews hides the tax panel; when true the panel keeps whatever visibility the
     * layout gives it.
     */
    private boolean showPanelTax;
    /**
     * Source of the ticket list, the selected seats and the optional order read by loadPrice,
     * loadTickets and loadSeats.
     */
    private Reserve mReserveCurrent;
    /**
     * Concessions with their selected quantities; deleteItem lowers the quantities on these
     * objects, and closeKartDetail passes the list back.
     */
    private ArrayList<Concession> mConcessionList;
    /**
     * When present, loadPrice builds the total from its value, sale surcharge and debt; when null,
     * the total comes from the tickets alone.
     */
    private RequestReserve mRequestReserve;
    /**
     * Created only by loadConcessions, so it stays null when the concession list starts empty.
     */
    private ConcessionsSelectedAdapter mAdapterConcessions;
    /**
     * Concession fee in currency units, from the order's cents in loadPrice.
     */
    double totalFeeConcession = 0;

    /**
     * Called only from closeKartDetail, and only when not null.
     */
    private KartConcessionsFragment.ConcessionsListKartListener mDeleteListener;


    public static KartDetailDialogFragment newInstance(KartConcessionsFragment.ConcessionsListKartListener listener, FilmByCity filmSelected, boolean panelTax, Reserve reserve, ArrayList<Concession> concessions, RequestReserve requestReserve) {
        // Nothing is put in the arguments Bundle, so these six fields are set only by this
        // factory.
        KartDetailDialogFragment frag = new KartDetailDialogFragment();
        frag.mFilmSelected = filmSelected;
        frag.showPanelTax = panelTax;
        frag.mRequestReserve = requestReserve;
        frag.mReserveCurrent = reserve;
        frag.mConcessionList = concessions;
        frag.mDeleteListener = listener;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reserve and RequestReserve cannot go in a Bundle: the instance, with the fields
        // newInstance set, is kept when the activity is recreated on rotation.
        setRetainInstance(true);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is reapplied each time the dialog comes back to the
        // foreground.
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = size.x;

        // Width is 90% of the display width, e.g. 1080 px gives 972 px; the height fills the
        // screen.
        window.setLayout((int) (width * 0.90), WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kart_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    /**
     * Order matters: loadPrice sets totalFeeConcession before loadConcessions passes it to the
     * adapter.
     */
    private void initViews() {
        loadFormats(mFilmSelected, mPanelFormat);
        loadViews();
        loadPrice();
        loadSeats();
        // An empty list hides the panel and leaves mAdapterConcessions null.
        if (mConcessionList.isEmpty()) {
            mPanelConcessions.setVisibility(View.GONE);
        } else {
            loadConcessions();
        }

    }

    private void loadConcessions() {
        // totalFeeConcession is in currency units; the adapter takes cents, e.g. 3.50 gives 350.
        mAdapterConcessions = new ConcessionsSelectedAdapter(null, this.mConcessionList, (int) Math.round(totalFeeConcession * 100));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerConcessions.setLayoutManager(mLayoutManager);
        mRecyclerConcessions.setItemAnimator(new DefaultItemAnimator());
        mRecyclerConcessions.setAdapter(mAdapterConcessions);
    }

    /**
     * Joins the physical names of the selected seats in one area category, e.g. seats A5 and A6
     * give "(A5,A6)"; with no match the result is "()".
     */
    private String getChairs(String code) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String space = "";
        for (Seat seat : mReserveCurrent.getmSeatSelected()) {
            if (seat.getAreaCategoryCode().equals(code)) {
                sb.append(space);
                sb.append(seat.getPhysicalName());
                space = ",";
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Concatenates, with no separator, the descriptions of every ticket in the given area
     * category; with none the result is empty.
     */
    private String getTicketsByAreaCode(List<Ticket> tickets, String code) {
        StringBuilder sb = new StringBuilder();
        for (Ticket ticket : tickets) {
            if (ticket.getAreaCategoryCode().equals(code)) {
                sb.append(ticket.getDescription());
            }
        }
        return sb.toString();
    }

    /**
     * When the seat list is null, nothing is added and the seats panel keeps its layout
     * visibility.
     */
    private void loadSeats() {
        if (mReserveCurrent.getmSeatSelected() != null) {
            // Distinct area codes in first-seen order, so each category gets one row however many
            // of its seats are selected.
            ArrayList<String> areaCode = new ArrayList<>();
            for (Seat seat : mReserveCurrent.getmSeatSelected()) {
                if (!areaCode.contains(seat.getAreaCategoryCode())) {
                    areaCode.add(seat.getAreaCategoryCode());
                }
            }
            if (!areaCode.isEmpty()) {
                for (String code : areaCode) {
                    String ticketType = getTicketsByAreaCode(mReserveCurrent.getTicketList(), code);
                    // Each row pairs that area's ticket descriptions with its seat names from
                    // getChairs.
                    mPanelSeatsSelected.addView(ViewHelperTicketType.buildSeatType(getContext(), ticketType, getChairs(code)));
                }
            }
            mPanelSeats.setVisibility(areaCode.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds two parallel texts, one line per selected ticket: the description with an "xN" count
     * above one, and its price with the fee included.
     */
    private void loadTickets() {
        StringBuilder sbPorDescripcion = new StringBuilder();
        StringBuilder sbPorPrecio = new StringBuilder();

        // The three settings must parse as integers, or Integer.parseInt throws and the dialog
        // fails to fill.
        int priceThreshold = (Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice")));
        int feePercentage = (Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage")));
        int feeFixed = (Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice")));

        double feePerTicketInCents = 0;

        for (int i = 0; i < mReserveCurrent.getTicketList().size(); i++) {
            // The fee is recomputed for each ticket before it is used, so no value carries over.
            // Below the threshold it is the fixed fee: threshold 10, fixed 2 and 800 cents give
            // (2*100)/100 = 2, already in currency units. Otherwise it is a percentage in cents:
            // 2000 cents at 5% give 2000*5/100 = 100. For a package with contents, the percentage
            // is taken on the package price split by the first content's quantity.
            Ticket ticket = mReserveCurrent.getTicketList().get(i);

            //Fee Per Ticket CALCULATED: fixed fee below the threshold, percentage otherwise
            if (!ticket.isPackageTicket())
                feePerTicketInCents = (ticket.getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() * feePercentage) / 100;
            else if (!ticket.getPackageContent().getTickets().isEmpty())
                feePerTicketInCents = (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() / ticket.getPackageContent().getTickets().get(0).getQuantity() * feePercentage) / 100;
            else
                feePerTicketInCents = (ticket.getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() * feePercentage) / 100;
            //END Fee Per Ticket CALCULATED

            if (ticket.getQuantitySelected() > 0) {

                // Tickets with zero selected quantity still get a fee computed, but produce no
                // line.
                sbPorDescripcion.append(ticket.getDescription());
                sbPorDescripcion.append(" ");
                if (ticket.getQuantitySelected() > 1) {
                    sbPorDescripcion.append("x");
                    sbPorDescripcion.append(ticket.getQuantitySelected());
                }


                // A package without contents is priced like a plain ticket; with contents, the fee
                // is multiplied by the first content's quantity, e.g. 100 cents twice gives 2.00
                // per package.
                if (ticket.isPackageTicket()) {
                    if (ticket.getPackageContent().getTickets().isEmpty()) {
                        if (ticket.getPriceInCents() < priceThreshold * 100)
                            sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + (feePerTicketInCents * ticket.getQuantitySelected())));
                        else
                            sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + ((feePerTicketInCents / 100) * ticket.getQuantitySelected())));

                    } else if (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < priceThreshold * 100)
                        sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + ((feePerTicketInCents * ticket.getQuantitySelected()) * ticket.getPackageContent().getTickets().get(0).getQuantity())));
                    else
                        sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + (((feePerTicketInCents / 100) * ticket.getQuantitySelected()) * ticket.getPackageContent().getTickets().get(0).getQuantity())));

                } else {
                    // The fixed fee is added as is, while the percentage fee is divided by 100 to
                    // turn cents into currency units, e.g. 20.00 plus 1.00 per ticket.
                    if (ticket.getPriceInCents() < priceThreshold * 100)
                        sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + (feePerTicketInCents * ticket.getQuantitySelected())));
                    else
                        sbPorPrecio.append(Util.removeDecimals((ticket.getTicketPrice() * ticket.getQuantitySelected()) + ((feePerTicketInCents / 100) * ticket.getQuantitySelected())));

                }

                // The separator depends on the position in the full list, not on whether a later
                // ticket is shown.
                if ((i + 1) != mReserveCurrent.getTicketList().size()) {
                    sbPorDescripcion.append("\n");
                    sbPorPrecio.append("\n");
                }
            }


        }

        mLabTickets.setText(sbPorDescripcion.toString());
        mLabTicketsPrices.setText(sbPorPrecio.toString());
    }

    /**
     * Called from initViews and again after each deleteItem; both branches overwrite mLabTotal.
     */
    private void loadPrice() {

        double totalPrice = 0;
        if (this.mRequestReserve != null) {

            // getValor is taken as the already-priced ticket amount, so the local fee rules are
            // not applied in this branch.
            double priceRemote = this.mRequestReserve.getValor();

            // Without an order, totalFeeConcession keeps its last value, which is 0 until an order
            // has been seen.
            totalFeeConcession = (mReserveCurrent.getOrder() != null ) ? mReserveCurrent.getOrder().getTotalFeeConcessions() / 100.0 : totalFeeConcession;

            double taxReserve = this.mRequestReserve.getRecargoVenta();

            double total = 0;
            // Concessions count at price times selected quantity, so a deleted one at quantity 0
            // adds nothing.
            for (Concession concession : mConcessionList) {
                total += concession.getPrice() * concession.getQtySelected();
            }

            mLabTaxReserve.setText(Util.removeDecimals(taxReserve));

            // E.g. value 30, surcharge 2, concessions 10 and a fee of 150 cents give 30 + 2 + 10 +
            // 1.5 = 43.5.
            totalPrice = total + taxReserve + priceRemote + totalFeeConcession;

            // Only a positive debt shows the panel; the panel is never hidden here, so after a
            // rerun it stays as set before.
            if (this.mRequestReserve.getTotalDebt() > 0) {
                panelDebt.setVisibility(View.VISIBLE);
                // The debt is divided by 100.0 both for display and for the total, so both use the
                // same figure, cents included.
                labValueDebt.setText(Util.removeDecimals(this.mRequestReserve.getTotalDebt() / 100.0));
                // With a debt of 250 cents, the example total rises to 46.0.
                totalPrice = totalPrice + (this.mRequestReserve.getTotalDebt() / 100.0);
            }

            // This overwrites the label set a few lines above. The value shown is the sale
            // surcharge plus the concession fee.
            mLabTaxReserve.setText(Util.removeDecimals(taxReserve +totalFeeConcession));
            mLabTotal.setText(Util.removeDecimals(totalPrice));
        } else {

            // Without a request, the total is tickets and fees alone, so concessions and the
            // surcharge are not counted and deleting a concession leaves this total unchanged.
            int priceThreshold = (Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice")));
            int feePercentage = (Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage")));
            int feeFixed = (Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice")));

            double feePerTicketInCents = 0;

            // Same fee rules as loadTickets, but every ticket adds its selected quantity times
            // price and fee, so unselected tickets add zero.
            for (Ticket ticket : mReserveCurrent.getTicketList()) {
                //Fee Per Ticket CALCULATED: fixed fee below the threshold, percentage otherwise
                if (!ticket.isPackageTicket())
                    feePerTicketInCents = (ticket.getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() * feePercentage) / 100;
                else if (!ticket.getPackageContent().getTickets().isEmpty())
                    feePerTicketInCents = (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() / ticket.getPackageContent().getTickets().get(0).getQuantity() * feePercentage) / 100;
                else
                    feePerTicketInCents = (ticket.getPriceInCents() < priceThreshold * 100 ? feeFixed * 100 : ticket.getPriceInCents() * feePercentage) / 100;
                //END Fee Per Ticket CALCULATED

                if (ticket.isPackageTicket()) {
                    // A package without contents is treated like a plain ticket.
                    if (ticket.getPackageContent().getTickets().isEmpty()) {
                        if (ticket.getPriceInCents() < priceThreshold * 100)
                            totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + (ticket.getQuantitySelected() * feePerTicketInCents);
                        else
                            totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + (ticket.getQuantitySelected() * (feePerTicketInCents / 100));
                    } else {
                        // The per-content fee is scaled by the first content's quantity, as in the
                        // matching line text.
                        if (ticket.getPackageContent().getTickets().get(0).getPriceInCents() < priceThreshold * 100)
                            totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + ((ticket.getQuantitySelected() * feePerTicketInCents) * ticket.getPackageContent().getTickets().get(0).getQuantity());
                        else
                            totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + (((ticket.getQuantitySelected() * (feePerTicketInCents / 100)) * ticket.getPackageContent().getTickets().get(0).getQuantity()));
                    }

                } else {
                    // Plain tickets: fixed fee as is, or percentage cents divided by 100.
                    if (ticket.getPriceInCents() < priceThreshold * 100)
                        totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + (ticket.getQuantitySelected() * feePerTicketInCents);
                    else
                        totalPrice += (ticket.getQuantitySelected() * ticket.getTicketPrice()) + (ticket.getQuantitySelected() * (feePerTicketInCents / 100));
                }
            }
            mLabTotal.setText(Util.removeDecimals(totalPrice));
        }
    }

    /**
     * Fills the static labels; the ticket lines are built only when the reserve has a ticket list.
     */
    private void loadViews() {
        if (!showPanelTax) {
            mPanelTax.setVisibility(View.GONE);
        }

        if (mReserveCurrent.getTicketList() != null) {
            loadTickets();
        }

        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        mLabTheater.setText(mFilmSelected.getTheater().getName());

        // The poster address is a fixed base path followed by the corporate film id and ".jpg";
        // Glide loads it asynchronously into the header image.
        Glide.with(getContext())
                .load(String.format("%s%s.jpg", "https://films-media.example/pe/300x400/", mFilmSelected.getCorporateFilmId()))
                .into(mFilmImage);
    }

    /**
     * Bound by ButterKnife in onCreateView like the fields above, even though it is declared after
     * the methods.
     */
    @BindView(R.id.panel_tax)
    RelativeLayout mPanelTax;


    /**
     * The arrow does not save anything itself; it hands back the list whose quantities deleteItem
     * may have changed.
     */
    @OnClick(R.id.img_arrow_down)
    void closeKartDetail() {
        if (mDeleteListener != null) {
            mDeleteListener.setConcessionsList(mConcessionList);
        }
        dismiss();
    }

    /**
     * Only 3D, 2D and XD get an icon. The first other short name calls otherFormats, which walks
     * the full attribute list once.
     */
    public void loadFormats(FilmByCity filmSelected, LinearLayout populateLayout) {
        // Guards otherFormats so its one full pass runs at most once, however many unlisted
        // attributes the session has.
        boolean otherFormatsAdded = false;
        for (int i = 0; i < filmSelected.getSessionSeleceted().getAttributes().size(); i++) {

            // Known formats add one icon per matching attribute, so a repeated short name adds the
            // icon twice.
            switch (filmSelected.getSessionSeleceted().getAttributes().get(i).getShortName()) {
                case "3D":
                    addImageView(R.drawable.ic_real_schedules, populateLayout);
                    break;
                case "2D":
                    addImageView(R.drawable.ic_twod_schedules, populateLayout);
                    break;
                case "XD":
                    addImageView(R.drawable.ic_xd_schedules, populateLayout);
                    break;
                default:
                    if (!otherFormatsAdded) otherFormats(populateLayout);
                    otherFormatsAdded = true;
                    break;
            }
        }
    }

    /**
     * Reads mFilmSelected, not loadFormats' parameter, so both use the same film only when
     * loadFormats gets the field, as initViews does.
     */
    private void otherFormats(LinearLayout populateLayout) {
        for (Attribute attribute : mFilmSelected.getSessionSeleceted().getAttributes()) {
            // Six short names are skipped here, so a session with only DBOX reaches otherFormats
            // through the default case but gets no text.
            if (!attribute.getShortName().equals("XD") && !attribute.getShortName().equals("3D") &&
                    !attribute.getShortName().equals("DBOX") && !attribute.getShortName().equals("PRE") &&
                    !attribute.getShortName().equals("BIS") && !attribute.getShortName().equals("2D")) {
                // Each remaining attribute becomes a small gray text label showing its
                // description, with micro spacing on both sides.
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                params.setMargins(spacing, 0, spacing, 0);
                textView.setLayoutParams(params);
                textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_small_text));
                textView.setText(attribute.getDescription());
                populateLayout.addView(textView);
            }
        }
    }


    /**
     * Adds one format icon, with the same side margins as the text labels, loaded through Glide
     * from a drawable resource.
     */
    private void addImageView(int resDrawable, LinearLayout layoutPoster) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
        params.setMargins(spacing, 0, spacing, 0);
        imageView.setLayoutParams(params);
        Glide.with(getContext()).load(resDrawable).into(imageView);
        layoutPoster.addView(imageView);
    }


    /**
     * The change is made in place on mConcessionList, which is the list closeKartDetail hands
     * back. position is the row in the adapter's list; the adapter then receives the items whose
     * quantity is still above zero. When none is left, the whole concessions panel is hidden.
     */
    @Override
    public void deleteItem(int position) {
        ArrayList<Concession> unreservedConcessionList = new ArrayList<>();
        // The row is looked up in the adapter's current list, which after updateItems holds only
        // concessions still above zero.
        Concession concessionEliminate = mAdapterConcessions.getMConcessionsList().get(position);
        // A quantity of 1 or less drops straight to 0, which removes the item from the next
        // filtered list.
        if(concessionEliminate.getQtySelected()>1){
            concessionEliminate.setQtySelected(concessionEliminate.getQtySelected() - 1);
        } else {
            concessionEliminate.setQtySelected(0);
        }
        // Filters the full mConcessionList, not the adapter's list, so the two stay in step.
        for (Concession concession : mConcessionList) {
            if (concession.getQtySelected() > 0) unreservedConcessionList.add(concession);
        }
        // When nothing is left, the adapter is not updated; the panel is simply hidden.
        if (unreservedConcessionList.isEmpty()) {
            mPanelConcessions.setVisibility(View.GONE);
        } else {
            mAdapterConcessions.updateItems(unreservedConcessionList);
        }
        // Recomputes the total; only the request branch of loadPrice counts concessions.
        loadPrice();
    }

}
