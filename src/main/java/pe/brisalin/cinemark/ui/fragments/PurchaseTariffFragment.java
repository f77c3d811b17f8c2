/*
 * Shows the tariff step of a purchase: a header with the chosen film's title, theater, date and
 * poster, above a tabbed pager of general tickets, voucher redemption and promotions. When the
 * view is created it requests the session's ticket types and splits them into a general list and a
 * promotions list. It then requests the member's reserves and purchases, and only a successful
 * reply there sets each ticket's caps and builds the pager. Selections made on the pages go to the
 * host through onProcessFinished. Moving to a tab while another tab holds a selection opens a
 * confirmation dialog. Accepting clears the old selection; cancelling moves the pager off the new
 * page through onCancel.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Concession;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.GetBooking;
import pe.brisalin.cinemark.domain.Order;
import pe.brisalin.cinemark.domain.PurchaseOrReserveFinished;
import pe.brisalin.cinemark.domain.Refund;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Seat;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.net.responses.PurchasesAndReservesResponse;
import pe.brisalin.cinemark.net.responses.VistaTicketsResponse;
import pe.brisalin.cinemark.ui.adapters.PagerAdapter;
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragment;
import pe.brisalin.cinemark.ui.dialog.LostTariffSelectedDialog;
import pe.brisalin.cinemark.ui.dialog.NoInternetConnection;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the pager's page-change listener, the alert and lost-selection dialog listener, the
 * ticket-types callback, the retry target of the no-internet dialog, and the receiver of price and
 * voucher updates from the pages.
 */
public class PurchaseTariffFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener,
        LostTariffSelectedDialog.onContinueSelection, Callback<VistaTicketsResponse>,
        NoInternetConnection.noInternetConnection, TicketsFragment.calculatePrice,
        VouchersFragment.onAddedVouchersToKart {


    public final static String PURCHASE_FLOW_STEP = "PANTALLAS TARIFAS";
    /**
     * Key under which newInstance stores the film and onCreate reads it back.
     */
    public final static String PARAM_FILM_SELECTED = "param.film.selected.to.buy";
    private FilmByCity mFilmSelected;

    @BindView(R.id.img_film)
    ImageView mFilmImage;
    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;
    @BindView(R.id.tab_format)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager pager;
    /**
     * General tickets filled by processTickets; they back the general page and are reset to
     * quantity 0 by setQuantityTempToTickets.
     */
    private ArrayList<Ticket> mListTickets = new ArrayList<>();
    /**
     * Tickets whose alternate long description contains PROMO or VOUCHER; that same description
     * also supplies each one's cap.
     */
    private ArrayList<Ticket> mListPromotions = new ArrayList<>();
    private boolean isShowAlert = false;
    /**
     * Receives every selection change from this fragment and its pages.
     */
    private onProcessFinished mOnProcessFinished;
    /**
     * The most the loyalty quantity available is kept at every time quantities are reset.
     */
    private final static int maxRecognitionAvaliable = 4;

    /**
     * General and promotions stay null when their list was empty, and showDialog and onCancel use
     * that to shift pager positions; the vouchers page is always created.
     */
    private TicketsFragment mGeneralTicketsFragment;
    private PromotionsTariffFragment mPromotionFragment;
    private VouchersFragment mVouchersFragment;

    /**
     * Handed only to the vouchers page.
     */
    private Reserve mReserveCurrent;


    /**
     * Only the film goes into the arguments bundle. The listener and reserve are set directly on
     * fields; after recreation the listener is the host activity again (onAttach).
     */
    public static PurchaseTariffFragment newInstance(FilmByCity filmDataFirst, onProcessFinished listener, Reserve current) {
        PurchaseTariffFragment fragment = new PurchaseTariffFragment();
        Bundle args = new Bundle();
        fragment.mOnProcessFinished = listener;
        args.putParcelable(PARAM_FILM_SELECTED, filmDataFirst);
        fragment.mReserveCurrent = current;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects general and promotion tickets whose selected quantity is above zero, in page order;
     * if none has one, returns the whole voucher list unfiltered. For example, general tickets
     * with quantities 2 and 0 give a one-item list, and the vouchers are ignored. A page that was
     * never created adds nothing.
     */
    public ArrayList<Ticket> getmListTicketTypes() {

        ArrayList<Ticket> listGeneralAndPromotions = new ArrayList<>();
        ArrayList<Ticket> listVouchers = new ArrayList<>();
        ArrayList<Ticket> finalListTicket = new ArrayList<>();
        if (mGeneralTicketsFragment != null)
            listGeneralAndPromotions.addAll(mGeneralTicketsFragment.getList());
        if (mPromotionFragment != null)
            listGeneralAndPromotions.addAll(mPromotionFragment.getList());

        if (mVouchersFragment != null)
            listVouchers.addAll(mVouchersFragment.getList());

        for (Ticket ticket : listGeneralAndPromotions) {
            if (ticket.getQuantitySelected() > 0)
                finalListTicket.add(ticket);
        }

        if (!finalListTicket.isEmpty())
            return finalListTicket;

        return listVouchers;
    }

    /**
     * Reads the tag name of the page now shown, taken through the pager's adapter.
     */
    public String getTicketType() {
        PagerAdapter adapter = (PagerAdapter) pager.getAdapter();
        BaseFragment fragment = (BaseFragment) adapter.getItem(pager.getCurrentItem());
        return fragment.getTAG_NAME();
    }

    /**
     * Gives the promotions page's selected bin only when that page, matched by its tag name, is
     * the current one; on any other page it returns null.
     */
    public String getBin() {
        PagerAdapter adapter = (PagerAdapter) pager.getAdapter();
        String componentId = ((BaseFragment) adapter.getItem(pager.getCurrentItem())).getTAG_NAME();
        String bin = null;
        if (componentId.equals("Promotions_Fragment"))
            bin = ((PromotionsTariffFragment) adapter.getItem(pager.getCurrentItem())).getBinSelected();
        return bin;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes priority; the host context is used only when no
        // listener was given, as after recreation.
        if (mOnProcessFinished == null && context instanceof onProcessFinished)
            mOnProcessFinished = (onProcessFinished) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads this film, so the arguments must hold it, as newInstance
        // arranges.
        mFilmSelected = getArguments().getParcelable(PARAM_FILM_SELECTED);
        // The lists start fresh because processTickets only appends to them.
        mListPromotions = new ArrayList<>();
        mListTickets = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_tariff, container, false);
        setHasOptionsMenu(true);
        // Fills the @BindView fields from the inflated layout; nothing may touch those fields
        // before this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts before the header is filled; its reply arrives later, on the main
        // thread, through onResponse or onFailure.
        getTicketsTypes();
        loadViews();
        loadFormats(mFilmSelected, mPanelFormat);

    }


    private void loadViews() {
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        // For a midnight session the date comes from the original show time rather than the
        // showtime; both use the same detail format.
        if (mFilmSelected.getSessionSeleceted().isMidnight())
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowTimeOriginal()));
        else
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        // The poster path is a fixed base, then the corporate film id, then a .jpg suffix.
        Glide.with(getContext())
                .load(String.format("%s%s.jpg", "https://media.cinema.example/pe/300x400/", mFilmSelected.getCorporateFilmId()))
                .into(mFilmImage);
    }


    /**
     * Adds pages in the order general, vouchers, promotions, and skips general or promotions when
     * their list is empty. Adapter positions therefore equal page numbers only when general
     * exists.
     */
    private void setupPager() {
        String titles[] = new String[]{getString(R.string.tab_general), getString(R.string.tab_redeem_code), getString(R.string.tab_promotions)};
        PagerAdapter adapter = new PagerAdapter(getFragmentManager(), titles);
        if (!mListTickets.isEmpty()) {
            mGeneralTicketsFragment = TicketsFragment.newInstance(getContext(), this, mListTickets);
            adapter.addFragment(mGeneralTicketsFragment);
        }
        mVouchersFragment = VouchersFragment.Companion.newInstance(mReserveCurrent, this);
        adapter.addFragment(mVouchersFragment);

        if (!mListPromotions.isEmpty()) {
            mPromotionFragment = PromotionsTariffFragment.Companion.newInstance(mListPromotions);
            adapter.addFragment(mPromotionFragment);
        }
        // At most three pages exist, so a limit of 3 keeps each page's view alive whichever tab is
        // shown.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // From here on every page change runs showDialog through onPageSelected.
        pager.addOnPageChangeListener(this);
    }


    /**
     * This runs after the ticket lists are built. Only a result of 0 resets quantities and builds
     * the pager; anything else shows the error, whose button closes the purchase.
     */
    private void getReservesAndPurchases() {
        // The member id comes from shared preferences; of the reply, only the result code is used.
        mCinemarkApi.getReservesAndPurchases(Util.getReservesAndPurchaseUrl(),
                new GetBooking(true, SharedPreferencesHelper.loadString("com.android.android.member_id")))
                .enqueue(new Callback<PurchasesAndReservesResponse>() {
                    @Override
                    public void onResponse(Call<PurchasesAndReservesResponse> call,
                                           Response<PurchasesAndReservesResponse> response) {
                        if (response.body() != null && response.body().getResult() == 0) {
                            // The caps are set before setupPager hands these same lists to the
                            // pages.
                            setQuantityTempToTickets();
                            setupPager();

                            // When both lists are empty the pager is still built, holding only the
                            // vouchers page, before the dialog appears.
                            if (mListTickets.isEmpty() && mListPromotions.isEmpty())
                                showDialogSmall(2, getString(R.string.msg_no_tickets));
                            dismissLoading();
                        } else {
                            dismissLoading();
                            showDialogSmall(2, getString(R.string.error_msg_general_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchasesAndReservesResponse> call, Throwable t) {
                        dismissLoading();
                        showDialogSmall(2, getString(R.string.error_msg_general_error));
                    }
                });
    }

    /**
     * The position is the page just selected. If another tab already holds a selection, a dialog
     * warns that it will be discarded. isShowAlert blocks further dialogs until onSelected or
     * onCancel clears it. Without a general page the later pages move down one position, so the
     * position is shifted back to the page's number (0 general, 1 vouchers, 2 promotions).
     */
    private void showDialog(int position) {
        // For example, with no general page, selecting position 0 (vouchers) gives 0 + 1 = 1, the
        // vouchers case.
        switch (position + (mGeneralTicketsFragment == null ? 1 : 0)) {
            // On the general page a voucher selection is checked before a promotion one, so at
            // most one dialog is raised.
            case 0:
                if (!isShowAlert) {
                    if (mVouchersFragment.ticketSelected()) {
                        LostTariffSelectedDialog.newInstance(
                                1,
                                getString(R.string.msg_change_type_voucher_gral), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else if (mPromotionFragment != null)
                        if (mPromotionFragment.ticketsSelected()) {
                            LostTariffSelectedDialog.newInstance(
                                    2,
                                    getString(R.string.msg_change_type_tariff_promotion_to_general), this).show(getChildFragmentManager(), "LostSelection");
                            isShowAlert = true;
                        }
                }
                break;
            // On the vouchers page, a general selection is checked before a promotion one.
            case 1:
                if (!isShowAlert) {
                    if (mGeneralTicketsFragment != null && mGeneralTicketsFragment.ticketsSelected()) {
                        LostTariffSelectedDialog.newInstance(
                                0,
                                getString(R.string.msg_change_type_tariff_gral), this
                        ).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else {
                        if (mPromotionFragment != null && mPromotionFragment.ticketsSelected()) {
                            LostTariffSelectedDialog.newInstance(
                                    2,
                                    getString(R.string.msg_change_type_tariff_promotion), this
                            ).show(getChildFragmentManager(), "LostSelection");
                            isShowAlert = true;
                        }
                    }
                }
                break;

            // On the promotions page, a voucher selection is checked before a general one.
            case 2:
                if (!isShowAlert) {
                    if (mVouchersFragment.ticketSelected()) {
                        LostTariffSelectedDialog.newInstance(
                                2,
                                getString(R.string.msg_change_type_voucher_gral),
                                this)
                                .show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else {
                        if (mGeneralTicketsFragment != null && mGeneralTicketsFragment.ticketsSelected()) {
                            LostTariffSelectedDialog.newInstance(
                                    0,
                                    getString(R.string.msg_change_type_tariff_gral_to_promotion),
                                    this).show(getChildFragmentManager(), "LostSelection");
                            isShowAlert = true;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Members use their stored session. Guests get a new GUID with its dashes removed, saved under
     * a guest key, so each call for a guest, including a retry, produces a new session value.
     */
    private void getTicketsTypes() {
        showLoading(getString(R.string.getting_tickets_types_loading_message));
        String userSession = "";
        if (mFilmSelected.isHasAccount())
            userSession = SharedPreferencesHelper.loadString("com.android.android.user_session");
        else {
            userSession = Util.GUID();
            userSession = userSession.replace("-", "");
            SharedPreferencesHelper.saveString("com.android.android.guest_user_session", userSession);
        }
        // The reply comes back to this fragment's own onResponse or onFailure.
        mCinemarkApi.getTicketTypes(
                Util.getTicketTypesBySessionUrl(
                        mFilmSelected.getTheater().getId(),
                        mFilmSelected.getSessionSeleceted().getSessionId(),
                        userSession, true)
        ).enqueue(this);

    }


    @Override
    public void onResponse(Call<VistaTicketsResponse> call, Response<VistaTicketsResponse> response) {
        // Tickets are processed only when both the body and the ticket list are present;
        // otherwise the error is shown, and its button closes the purchase.
        if (response.body() != null && response.body().getTickets() != null) {
            processTickets(response.body().getTickets());
        } else {
            dismissLoading();
            showDialogSmall(2, getString(R.string.error_msg_general_error));
        }
    }

    @Override
    public void onFailure(Call<VistaTicketsResponse> call, Throwable t) {
        dismissLoading();
        // Only a failed hostname lookup, recognised by its message text, offers the retry dialog;
        // any other failure closes the activity with no message.
        if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname"))
            showNoInternetDialog(this);
        else
            getActivity().finish();
    }

    /**
     * The first pass normalises descriptions and gathers the type codes found inside packages. The
     * second pass leaves out those codes and sorts the remaining tickets into promotions or
     * general. It then hands off to the reserves request.
     */
    private void processTickets(ArrayList<Ticket> tickets) {
        List<String> promontionsCode = new ArrayList<>();
        for (Ticket ticket : tickets) {
            if (!ticket.isPackageTicket()) {
                // An empty alternate description falls back to the main one; opening brackets
                // become spaces and the text is upper-cased, so "Kids(2D)" becomes "KIDS 2D)".
                String descriptionLabel = ticket.getDescriptionAlt().equals("") ? ticket.getDescription() : ticket.getDescriptionAlt();
                descriptionLabel = descriptionLabel.replace("(", " ");
                descriptionLabel = descriptionLabel.toUpperCase();
                ticket.setDescription(descriptionLabel);
            } else {
                String descriptionPackage = ticket.getDescription();
                descriptionPackage = descriptionPackage.toUpperCase();
                ticket.setDescription(descriptionPackage);

                // Codes of tickets contained in a package are gathered so that those tickets are
                // not listed on their own below.
                if (ticket.getPackageContent() != null && ticket.getPackageContent().getTickets() != null)
                    for (Ticket current : ticket.getPackageContent().getTickets()) {
                        if (current.getTicketTypeCode() != null) {
                            Log.d("YES", current.getTicketTypeCode());
                            promontionsCode.add(current.getTicketTypeCode());
                        }
                    }
            }
        }
        for (Ticket ticket : tickets) {
            // A ticket is left out of both lists when its code appears inside any package; package
            // tickets themselves are sorted like any other.
            if (!promontionsCode.contains(ticket.getTicketTypeCode())) {
                // A PROMO or VOUCHER mark makes a promotion, whether or not a voucher product code
                // is set.
                if (ticket.getLongDescriptionAlt().contains("PROMO") || ticket.getLongDescriptionAlt().contains("VOUCHER")) {
                    mListPromotions.add(ticket);
                } else {
                    // The rest are general only if their voucher product code is empty; the others
                    // go to neither list.
                    if (ticket.getProductCodeForVoucher().equals("")) {
                        mListTickets.add(ticket);
                    }
                }
            }
        }

        // Los tickets solo de reconocimiento de fidelidad van primero
        Collections.sort(mListTickets, (ticket1, ticket2) ->
                (ticket2.isAvailableAsLoyaltyRecognitionOnly() ? 1 : 0) - (ticket1.isAvailableAsLoyaltyRecognitionOnly() ? 1 : 0));

        // Runs only after both lists are filled, because its success handler builds the pager from
        // them.
        getReservesAndPurchases();

    }

    /**
     * Commits while allowing state loss, so the alert can still be added from a network callback
     * after the state is saved. Each button press comes back to this fragment's listener methods.
     */
    private void showDialogSmall(int mode, String message) {
        CinemarkAlertDialogFragment alertDialogFragment = CinemarkAlertDialogFragment.newInstance(this,
                mode, null, message, null, null, getString(R.string.lab_continue));
        getFragmentManager()
                .beginTransaction()
                .add(alertDialogFragment,
                        null)
                .commitAllowingStateLoss();
    }

    /**
     * Resets every general and promotion ticket to quantity 0 and sets both cap fields. It runs
     * once before the pager is built and again each time the selection is cleared.
     */
    private void setQuantityTempToTickets() {
        for (Ticket current : mListTickets) {
            // Loyalty-only tickets are capped by their loyalty quantity, all others by the
            // per-order quantity. The loyalty quantity is then kept at most 4, so a later reset
            // caps it at 4 only when more were available: 2 available stay a cap of 2.
            int quantityAvailable = current.isAvailableAsLoyaltyRecognitionOnly() ? current.getLoyaltyQuantityAvailable() :
                    current.getQuantityAvailablePerOrder();
            current.setMaxQuantityTemp(quantityAvailable);
            current.setMaxQuantity(quantityAvailable);
            current.setLoyaltyQuantityAvailable(Math.min(current.getLoyaltyQuantityAvailable(), maxRecognitionAvaliable));
            current.setQuantitySelected(0);
        }

        for (Ticket current : mListPromotions) {
            String text = current.getLongDescriptionAlt();
            // The promotion cap is the third %-separated field: "A%B%3" splits into three parts
            // and gives 3. Two or fewer parts give a cap of 1, and a non-numeric third field makes
            // parseInt throw.
            String subString[] = text.split("%");
            if (subString.length > 2) {
                current.setMaxQuantityTemp(Integer.parseInt(subString[2]));
                current.setMaxQuantity(Integer.parseInt(subString[2]));
            } else {
                current.setMaxQuantityTemp(1);
                current.setMaxQuantity(1);
            }
            current.setQuantitySelected(0);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change, whether a swipe or a tab tap, passes through the lost-selection
        // check.
        showDialog(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNeutralClick(int option) {
        // A neutral press on any alert from this fragment closes the activity, whatever the
        // option.
        getActivity().finish();
    }

    @Override
    public void onNegativeClick(int option) {

    }

    @Override
    public void onPositiveClick(int option) {

    }


    public void calculateTotal(ArrayList<Ticket> ticketSelected) {
        // The list goes straight to the host; no total is worked out here.
        mOnProcessFinished.onTicketsAdded(ticketSelected);
    }

    // Vacía los tickets seleccionados y restablece las cantidades disponibles
    public void cleanCurrentTicketsSelection() {
        mOnProcessFinished.onTicketsAdded(new ArrayList<>());
        // Runs after the host receives the empty list, so the tickets in both lists read 0 again.
        setQuantityTempToTickets();
    }


    @Override
    public void onTicketsVouchersAdded(ArrayList<Ticket> ticketVouchers) {
        mOnProcessFinished.onTicketsAddedFromVouchers(ticketVouchers);
    }

    @Override
    public void onRetryConnection() {
        // Repeats the whole load, including a new guest session value.
        getTicketsTypes();
    }

    @Override
    public void calculateTotalPrice(ArrayList<Ticket> listSelected) {
        calculateTotal(listSelected);
    }


    /**
     * Runs when the user accepts losing the other tab's selection. Step 0 clears and reloads
     * general, step 1 clears vouchers, and step 2 clears any vouchers and then reloads promotions.
     * The alert flag is released first.
     */
    @Override
    public void onSelected(int step) {
        isShowAlert = false;
        switch (step) {
            case 0:
                cleanCurrentTicketsSelection();
                mGeneralTicketsFragment.setTickets(mListTickets);
                break;

            case 1:
                // Clearing vouchers reports whether it was saved; if it was not, the pager moves
                // away with both flags false. For example, from page 0 it goes to page 1.
                mVouchersFragment.clearSelection(isSaved -> {
                    if (isSaved == false)
                        onCancel(false, false);
                    else
                        cleanCurrentTicketsSelection();
                    return Unit.INSTANCE;
                });
                break;
            case 2:
                if (mVouchersFragment.ticketSelected()) {
                    mVouchersFragment.clearSelection(isSaved -> {
                        if (isSaved == false)
                            onCancel(false, false);
                        else {
                            cleanCurrentTicketsSelection();
                            mPromotionFragment.setTickets(mListPromotions);
                        }
                        return Unit.INSTANCE;
                    });
                } else {
                    cleanCurrentTicketsSelection();
                    mPromotionFragment.setTickets(mListPromotions);
                }
                break;

        }
    }


    /**
     * This moves the pager off the current page. From 0 it goes to 2 if promotions were shown,
     * otherwise to 1. From 1 it goes to 2 or 0. From 2 it goes to 0 if general was shown,
     * otherwise to 1. These are page numbers (0 general, 1 vouchers, 2 promotions); without a
     * general page each is one position lower. The move itself asks nothing.
     */
    @Override
    public void onCancel(boolean showedPromontion, boolean showedGeneral) {
        isShowAlert = false;
        int shift = mGeneralTicketsFragment == null ? 1 : 0;
        // The listener is removed during the move so that setCurrentItem does not run showDialog
        // again for the page it lands on.
        pager.removeOnPageChangeListener(this);
        // For example, with general present, on promotions (2) and showedGeneral false, the pager
        // goes to 1, the vouchers page.
        if (pager.getCurrentItem() + shift == 0) {
            if (showedPromontion) pager.setCurrentItem(2 - shift);
            else pager.setCurrentItem(1 - shift);
        } else if (pager.getCurrentItem() + shift == 1) {
            if (showedPromontion) pager.setCurrentItem(2 - shift);
            else pager.setCurrentItem(0 - shift);
        } else if (pager.getCurrentItem() + shift == 2) {
            if (showedGeneral) pager.setCurrentItem(0 - shift);
            else pager.setCurrentItem(1 - shift);
        }
        pager.addOnPageChangeListener(this);
    }


    /**
     * Of these methods, this fragment calls only onTicketsAdded and onTicketsAddedFromVouchers.
     */
    public interface onProcessFinished {
        void onTicketsAdded(ArrayList<Ticket> ticketInformation);

        void onReportRefundPayment(Refund refund);

        void onReportPaymentFailure();

        void onSeatsSelected(ArrayList<Seat> seatsSelected);

        void reserveDoneWithPurchase(Reserve reserve, RequestReserve requestReserve);

        void onTicketsAddedFromVouchers(ArrayList<Ticket> ticketVouchers);

        void onConcessionsAdded(ArrayList<Concession> concessions);

        void onOrderConcessionSuccess(Order order);

        void reserveFinished(PurchaseOrReserveFinished reserveFinished);

        void setValuePaymentDebt(int value);

        void enabledContinueButton(boolean status);
    }


}
