/*
 * Drives the confirm step of a purchase or reserve: loadOrder fills the summary from the film in
 * the arguments and the Reserve and RequestReserve given to newInstance, then the host calls
 * showPaymentLayout and checkPaymentMethod. A payment runs as a chain of callbacks, each starting
 * the next, sharing its state in fields: the transaction record, the card to pay with, the
 * gateway's answer and the debt in cents, which totalInCents adds to the order. Callbacks check
 * isAdded before touching the screen; a failure ends in fail, which closes the loading and shows a
 * warning, or in executeRefund once the payment was approved.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.debtors_client.DebtorsControllerApi;
import pe.brisalin.cinemark.debtors_client.DebtorsDialogFragment;
import pe.brisalin.cinemark.debtors_client.PaymentDebt;
import pe.brisalin.cinemark.domain.Booking;
import pe.brisalin.cinemark.domain.Concession;
import pe.brisalin.cinemark.domain.CreditCard;
import pe.brisalin.cinemark.domain.CreditCardTokenInformation;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.FirestoreOrderPayment;
import pe.brisalin.cinemark.domain.Merchant;
import pe.brisalin.cinemark.domain.NottificaEmail;
import pe.brisalin.cinemark.domain.OrderPayment;
import pe.brisalin.cinemark.domain.PurchaseOrReserveFinished;
import pe.brisalin.cinemark.domain.QueryCard;
import pe.brisalin.cinemark.domain.Refund;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Seat;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.net.responses.BookingResponse;
import pe.brisalin.cinemark.net.responses.PaymentResponse;
import pe.brisalin.cinemark.net.responses.QueryCardResponse;
import pe.brisalin.cinemark.net.responses.ReportMailResponse;
import pe.brisalin.cinemark.net.responses.ReportPaymentResponse;
import pe.brisalin.cinemark.nottifca.NottificaTransactional;
import pe.brisalin.cinemark.payments.payu.PayUPayment;
import pe.brisalin.cinemark.payments.payu.RefundPayment;
import pe.brisalin.cinemark.service.reports_payu.OrderDetailReportServices;
import pe.brisalin.cinemark.service.reports_payu.StateOrder;
import pe.brisalin.cinemark.ui.activities.MyCardsActivity;
import pe.brisalin.cinemark.ui.adapters.ConcessionsFinishedAdapter;
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment;
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.views.ViewHelperTicketType;
import pe.brisalin.cinemark.ui.widget.CustomTextInputEditText;
import pe.brisalin.cinemark.util.CreditCardUtils;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Step 4 of the ticket purchase or reserve: the order and its totals; for a purchase the card
 * (typed, checked with CreditCardUtils, or a saved card chosen in MyCardsActivity), the buyer's
 * data, the terms and the member's debts (paid with this purchase at a 10 % discount, or not).
 * <p>
 * A purchase: transaction record (NottificaTransactional) pending, the card payment through the
 * gateway, record approved or rejected (a declined payment shows its message and books nothing; an
 * unknown answer is looked up with OrderDetailReportServices), payment detail, the payment
 * reported to the box office (order/payment makes the booking), the booking looked up, record
 * confirmed, debt marked paid, the purchase mailed, then step 5. When the booking fails after an
 * approved payment, the payment is refunded and the refund step (502) follows.
 * <p>
 * A reserve: no payment; the order becomes an unpaid booking, the reserve is mailed, then step 5.
 */
public class PurchaseConfirmFragment extends BaseFragment implements PayUPayment.ResponseListener {

    /**
     * Used as the fragment's tag and as the tag of every log line written here.
     */
    public static final String SCREEN_NAME = "PANTALLA PAGO";
    /**
     * Names the payment service in the transaction record and in the payment detail.
     */
    public static final String PAYMENT_SERVICE_PAYU = "PayU";

    private static final String PARAM_ANALYTICS = "param.analytics";
    private static final String PARAM_FILM = "param.film.selected.to.buy";
    private static final String API_TOKEN = "YOUR_API_KEY";
    private static final String MAIL_TOKEN = "YOUR_NOTTIFICA_API_KEY";
    /**
     * Sent as the reason of every refund made by executeRefund.
     */
    private static final String REFUND_REASON = "Compra de entradas no completada";

    TextView mFilmTitle;
    TextView mLabTax;
    RelativeLayout mPanelTax;
    TextView mLabTheater;
    TextView mLabDate;
    LinearLayout mPanelFormat;
    ImageView mFilmImage;
    LinearLayout mPanelNoCard;
    TextView mLabPayu;
    LinearLayout mPanelSaveCard;
    LinearLayout mPanelUserCard;
    TextView mLabTerms;
    CustomTextInputEditText mLabCardSelected;
    CustomTextInputEditText mTxtCardName;
    CustomTextInputEditText mTxtDocumentId;
    CustomTextInputEditText mTxtPhone;
    CustomTextInputEditText mTxtEmail;
    CustomTextInputEditText mTxtCardExpirationDate;
    CustomTextInputEditText mTxtCardNumber;
    ImageView mImgCardTrademark;
    CustomTextInputEditText mTxtCardCode;
    LinearLayout mPanelPayment;
    LinearLayout mPanelOrderInfo;
    CustomTextInputEditText mTxtCVV;
    TextInputLayout mInputTxtCvv;
    RecyclerView mRecyclerConcessions;
    CheckBox mChkTermConditions;
    TextView mLabHeaderConcessions;
    TextView mLabTickets;
    TextView mLabTicketsPrices;
    LinearLayout mPanelSeats;
    CheckBox mChkSaveCard;
    View mUnderlineView;
    ImageView mImgHelp;
    ImageView mImageScan;
    TextInputLayout mInputTxtCard;

    /**
     * These three are found with findViewById in onCreateView.
     */
    private TextView mLabTotal;
    private RelativeLayout mPanelDebt;
    private TextView mLabValueDebt;
    private Unbinder mUnbinder;

    private FilmByCity mFilmSelected;
    private RequestReserve mRequestReserve;
    private Reserve mReserve;
    private PurchaseTariffFragment.onProcessFinished mListener;

    /**
     * Saved cards of the member (the gateway's tokens) and the one chosen to pay; null = typed card.
     */
    private ArrayList<CreditCard> mCards = new ArrayList<>();
    /**
     * Set from MyCardsActivity's result and cleared by addCard; when null, checkTypedCard builds
     * the card from the form.
     */
    private CreditCard mCardSelected;

    private DebtorsControllerApi mDebtorsController;
    /**
     * Makes checkDebts look up debts only once per fragment instance.
     */
    private boolean mDebtsChecked = false;
    /**
     * The debt paid with this purchase, discount applied, in cents (0 when none or refused).
     */
    private int mDebtInCents = 0;

    /**
     * Created in pay and used by every later step to move the transaction record through its
     * states.
     */
    private NottificaTransactional transactional;
    /**
     * Created for each payment with its reference code; used to look up an unanswered payment and
     * to label logs.
     */
    private OrderDetailReportServices mOrderDetail;
    /**
     * The card validated by checkPaymentMethod; submitPayment charges it and the record steps
     * describe it.
     */
    private CreditCard mCreditCardToPay;
    /**
     * The approved answer; reportPayment, the debt notice and executeRefund read its transaction
     * and order ids.
     */
    private PaymentResponse mPaymentResponse;
    /**
     * Buyer fields read once by checkPaymentMethod and reused by the report, the mail and the
     * refund.
     */
    private String mEmail;
    private String mName;
    private String mPhone;

    public PurchaseConfirmFragment() {
    }

    /**
     * The reserve, its amounts and the listener are kept in fields (they are not Parcelable).
     */
    public static PurchaseConfirmFragment newInstance(Bundle analytics, FilmByCity film, RequestReserve requestReserve,
                                                      Reserve reserve, PurchaseTariffFragment.onProcessFinished listener) {
        // Only the analytics bundle and the film go into the arguments; the other values are set
        // straight on the new instance.
        PurchaseConfirmFragment fragment = new PurchaseConfirmFragment();
        Bundle args = new Bundle();
        args.putBundle(PARAM_ANALYTICS, analytics);
        args.putParcelable(PARAM_FILM, film);
        fragment.setArguments(args);
        fragment.mRequestReserve = requestReserve;
        fragment.mReserve = reserve;
        fragment.mListener = listener;
        fragment.setTAG_NAME(SCREEN_NAME);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was made without newInstance's arguments.
        mFilmSelected = requireArguments().getParcelable(PARAM_FILM);
        Bundle analytics = requireArguments().getBundle(PARAM_ANALYTICS);
        // The screen event is sent only when an analytics bundle was given.
        if (analytics != null) sendEventAnalytics(analytics, "Pantalla_Pago");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase_confirm, container, false);
        // The binding is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);
        mLabTotal = rootView.findViewById(R.id.lab_total);
        mPanelDebt = rootView.findViewById(R.id.panel_debt);
        mLabValueDebt = rootView.findViewById(R.id.lab_value_debt);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order summary and the stored buyer data are filled before the user can edit the
        // form.
        loadOrder();
        loadBuyer();
        mTxtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the card number redraws the brand icon.
                showCardTrademark(s.toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded, since onCreateView may not have reached the bind.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    // region order

    private void loadOrder() {
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        // A midnight session shows its original showtime instead of the adjusted one.
        String showtime = mFilmSelected.getSessionSeleceted().isMidnight()
                ? mFilmSelected.getSessionSeleceted().getShowTimeOriginal() : mFilmSelected.getSessionSeleceted().getShowtime();
        mLabDate.setText(DateUtils.getFormatDetail(showtime));
        imageLoader.load(mFilmImage, String.format("%s%s.jpg", "https://cdn.example/pe/300x400/", mFilmSelected.getCorporateFilmId()));
        loadFormats(mFilmSelected, mPanelFormat);

        // One line per area, named from its tickets as the cart and the completed step do.
        for (Map.Entry<String, List<String>> area : seatsByArea().entrySet()) {
            StringBuilder types = new StringBuilder();
            for (Ticket ticket : selectedTickets())
                if (area.getKey().equals(ticket.getAreaCategoryCode())) types.append(ticket.getDescription());
            mPanelSeats.addView(ViewHelperTicketType.buildSeatType(getContext(), types.toString(),
                    android.text.TextUtils.join("-", area.getValue())));
        }

        StringBuilder names = new StringBuilder();
        StringBuilder prices = new StringBuilder();
        for (Ticket ticket : selectedTickets()) {
            // The newline goes before every entry but the first, so names and prices stay aligned
            // line by line.
            if (names.length() > 0) {
                names.append("\n");
                prices.append("\n");
            }
            names.append(ticket.getDescription());
            if (ticket.getQuantitySelected() > 1) names.append(" x").append(ticket.getQuantitySelected());
            // The line price is unit price times quantity: 1500 cents x 2 gives 30.0, shown by
            // removeDecimals.
            prices.append(Util.removeDecimals(ticket.getPriceInCents() * ticket.getQuantitySelected() / 100.0));
        }
        mLabTickets.setText(names.toString());
        mLabTicketsPrices.setText(prices.toString());

        ArrayList<Concession> concessions = selectedConcessions();
        // The snacks header and list appear only when at least one snack was chosen; the list also
        // gets the order's snack fee.
        if (!concessions.isEmpty()) {
            mLabHeaderConcessions.setVisibility(View.VISIBLE);
            mRecyclerConcessions.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerConcessions.setAdapter(new ConcessionsFinishedAdapter(getContext(), concessions, false, imageLoader,
                    mReserve.getOrder().getTotalFeeConcessions()));
        }

        double surcharge = surcharge();
        // The surcharge row shows only for a positive surcharge.
        mPanelTax.setVisibility(surcharge > 0 ? View.VISIBLE : View.GONE);
        mLabTax.setText(Util.removeDecimals(surcharge));
        loadTotal();

        boolean purchase = mFilmSelected.isPurchase();
        // Only a purchase asks for a card; the saved-card panels stay hidden until queryCards
        // finds cards.
        mPanelNoCard.setVisibility(purchase ? View.VISIBLE : View.GONE);
        mPanelUserCard.setVisibility(View.GONE);
        mPanelSaveCard.setVisibility(View.GONE);
        // A reserve relabels the data section, since nothing is paid.
        if (!purchase) mLabPayu.setText(R.string.lab_reserve_data);
    }

    private void loadTotal() {
        // The debt row appears only while a debt is being paid with this order.
        mPanelDebt.setVisibility(mDebtInCents > 0 ? View.VISIBLE : View.GONE);
        mLabValueDebt.setText(Util.removeDecimals(mDebtInCents / 100.0));
        mLabTotal.setText(Util.removeDecimals(totalInCents() / 100.0));
    }

    private void loadBuyer() {
        // The buyer's email, document and phone are prefilled from the stored values.
        mTxtEmail.setText(SharedPreferencesHelper.loadString("com.android.android.mail"));
        mTxtDocumentId.setText(SharedPreferencesHelper.loadString("com.android.android.document"));
        mTxtPhone.setText(SharedPreferencesHelper.loadString("com.android.android.phone"));
    }

    private ArrayList<Ticket> selectedTickets() {
        ArrayList<Ticket> tickets = new ArrayList<>();
        // Only tickets with a chosen quantity count; with no reserve the list is empty.
        if (mReserve != null && mReserve.getTicketList() != null)
            for (Ticket ticket : mReserve.getTicketList()) if (ticket.getQuantitySelected() > 0) tickets.add(ticket);
        return tickets;
    }

    private ArrayList<Concession> selectedConcessions() {
        ArrayList<Concession> concessions = new ArrayList<>();
        if (mReserve != null && mReserve.getmConcessions() != null)
            for (Concession concession : mReserve.getmConcessions()) if (concession.getQtySelected() > 0) concessions.add(concession);
        return concessions;
    }

    /**
     * Chosen seats' names by area code, in the order chosen.
     */
    private Map<String, List<String>> seatsByArea() {
        // LinkedHashMap keeps areas in the order their first seat appears, and each area's names
        // in seat order.
        Map<String, List<String>> areas = new LinkedHashMap<>();
        if (mReserve != null && mReserve.getmSeatSelected() != null)
            for (Seat seat : mReserve.getmSeatSelected()) {
                // The area's list is created on its first seat, so later seats append to it.
                if (!areas.containsKey(seat.getAreaCategoryCode())) areas.put(seat.getAreaCategoryCode(), new ArrayList<>());
                areas.get(seat.getAreaCategoryCode()).add(seat.getPhysicalName());
            }
        return areas;
    }

    private String chairsString() {
        StringBuilder chairs = new StringBuilder();
        // All names joined with commas, area by area: A:[F5,F6] and B:[G1] give "F5,F6,G1".
        for (List<String> names : seatsByArea().values())
            for (String name : names) chairs.append(chairs.length() > 0 ? "," : "").append(name);
        return chairs.toString();
    }

    private double surcharge() {
        // The sale surcharge of the request; 0 without a request.
        return mRequestReserve == null ? 0 : mRequestReserve.getRecargoVenta();
    }

    /**
     * The order's total (tickets, fees and snacks) plus the debt paid with it.
     */
    private int totalInCents() {
        // The reserve's order total wins; otherwise the request's value plus surcharge, rounded to
        // cents: 25.5 + 1.5 gives 2700. The debt is then added: with 900 cents of debt the total
        // is 3600.
        int order = mReserve != null && mReserve.getOrder() != null ? mReserve.getOrder().getTotalValueInCents()
                : mRequestReserve == null ? 0 : (int) Math.round((mRequestReserve.getValor() + surcharge()) * 100);
        return order + mDebtInCents;
    }

    // endregion

    // region payment layout, cards and debts

    /**
     * The first continue of the step: shows the payment form; a member's saved cards and debts are
     * looked up once.
     */
    public void showPaymentLayout() {
        // The form is shown every time; the lookups follow only for a purchase by a member with an
        // account.
        mPanelPayment.setVisibility(View.VISIBLE);
        if (!mFilmSelected.isPurchase() || !mFilmSelected.isHasAccount()) return;
        queryCards();
        checkDebts();
    }

    private String memberId() {
        return SharedPreferencesHelper.loadString("com.android.android.member_id");
    }

    private void queryCards() {
        // Skipped without a stored member id, or when cards were already loaded, so a successful
        // query is not repeated.
        if (memberId() == null || !mCards.isEmpty()) return;
        QueryCard query = new QueryCard("GET_TOKENS", new Merchant(PayUPayment.API_LOGIN, PayUPayment.API_KEY),
                new CreditCardTokenInformation(memberId()));
        // A GET_TOKENS query to the gateway with its merchant credentials and the member id as
        // payer.
        mCinemarkApi.queryCards("application/json", "application/json", PayUPayment.PAYMENTS_URL, query)
                .enqueue(new Callback<QueryCardResponse>() {
                    @Override
                    public void onResponse(Call<QueryCardResponse> call, Response<QueryCardResponse> response) {
                        QueryCardResponse body = response.body();
                        // A missing or empty answer leaves the typed-card form as it is.
                        if (!isAdded() || body == null || body.getCreditCardTokenList() == null
                                || body.getCreditCardTokenList().isEmpty()) return;
                        // With saved cards, the card chooser replaces the typed-card form.
                        mCards = new ArrayList<>(body.getCreditCardTokenList());
                        mPanelUserCard.setVisibility(View.VISIBLE);
                        mPanelNoCard.setVisibility(View.GONE);
                        mLabCardSelected.setText(getString(R.string.msg_choose_card));
                    }

                    @Override
                    public void onFailure(Call<QueryCardResponse> call, Throwable t) {
                        // A failed query is only logged; the typed-card form stays.
                        Log.w(SCREEN_NAME, "cards: " + t.getMessage());
                    }
                });
    }

    private void checkDebts() {
        String email = SharedPreferencesHelper.loadString("com.android.android.mail");
        // Needs a stored email; the flag is set before the call, so a failed lookup is not
        // retried.
        if (mDebtsChecked || email == null || email.isEmpty()) return;
        mDebtsChecked = true;
        mDebtorsController = new DebtorsControllerApi(networkModule);
        mDebtorsController.checkDebtorsClientByEmail(email, (hasDebt, debt) -> {
            // The debt dialog shows only when a debt came back and the fragment is still attached.
            if (hasDebt && debt != null && isAdded()) showDebt(debt);
            return kotlin.Unit.INSTANCE;
        });
    }

    private void showDebt(PaymentDebt debt) {
        showDialogOnTop(DebtorsDialogFragment.newInstance(debt, pay -> {
            if (pay) {
                // Accepting stores the discounted total and passes it on to the listener, so later
                // steps charge and report it.
                mDebtInCents = debt.totalWithDiscount();
                if (mListener != null) mListener.setValuePaymentDebt(mDebtInCents);
            } else {
                mDebtInCents = 0;
                // Refusing clears any debt added earlier and tells the debt service.
                mDebtorsController.userDoesNotAcceptDebt();
            }
            // Refreshes the debt row and the total to match the choice.
            if (isAdded()) loadTotal();
            return kotlin.Unit.INSTANCE;
        }));
    }

    void openMyCards() {
        Intent intent = new Intent(getActivity(), MyCardsActivity.class);
        Bundle extras = new Bundle();
        // The current saved cards go to the chooser, which returns its updated list.
        extras.putParcelableArrayList(MyCardsActivity.PARAM_LIST_CARDS, mCards);
        intent.putExtras(extras);
        // Started from the activity: NewPurchaseActivity hands every result to this fragment.
        requireActivity().startActivityForResult(intent, MyCardsActivity.SELECT_CARD);
    }

    /**
     * A typed card instead of the saved ones.
     */
    void addCard() {
        // Clearing the saved card makes checkPaymentMethod validate the typed fields instead.
        mCardSelected = null;
        mPanelUserCard.setVisibility(View.GONE);
        mPanelNoCard.setVisibility(View.VISIBLE);
    }

    void onCvvClick() {
        showDialogOnTop(InfoDialogFragment.newInstance(getString(R.string.lab_cvv_help)));
    }

    void scanCard() {
        showToast(getString(R.string.msg_scan_not_available));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result of the card chooser with extras is used.
        if (requestCode != MyCardsActivity.SELECT_CARD || resultCode != Activity.RESULT_OK || data == null
                || data.getExtras() == null) return;
        ArrayList<CreditCard> cards = data.getExtras().getParcelableArrayList("param.card.list");
        // The chooser's list replaces the saved cards when returned.
        if (cards != null) mCards = cards;
        mCardSelected = data.getExtras().getParcelable("param.card.added");
        // A null card means none was chosen, so the prompt is shown again; otherwise the masked
        // number in groups.
        mLabCardSelected.setText(mCardSelected == null ? getString(R.string.msg_choose_card)
                : Util.separateCardNumber(mCardSelected.getMaskedNumber()));
    }

    private void showCardTrademark(String number) {
        int icon;
        // Spaces are removed before detecting the brand; unknown types get no icon.
        switch (CreditCardUtils.getCardType(number.replace(" ", ""), false, null)) {
            case VISA: icon = R.drawable.ic_visa; break;
            case MASTER: icon = R.drawable.ic_mastercard; break;
            case AMEX: icon = R.drawable.ic_amex; break;
            case DINERS: icon = R.drawable.ic_diners; break;
            default: icon = 0;
        }
        // INVISIBLE keeps the icon's space, so the field does not shift while typing.
        mImgCardTrademark.setVisibility(icon == 0 ? View.INVISIBLE : View.VISIBLE);
        if (icon != 0) mImgCardTrademark.setImageResource(icon);
    }

    // endregion

    // region pay or reserve

    private static String text(CustomTextInputEditText field) {
        // A null field reads as "", and surrounding blanks are dropped.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /**
     * The second continue of the step: checks the form, then pays (or reserves).
     */
    public void checkPaymentMethod() {
        // The first continue only opens the payment form; a second one checks and submits it.
        if (mPanelPayment.getVisibility() != View.VISIBLE) {
            showPaymentLayout();
            return;
        }
        // Errors from an earlier attempt are cleared first.
        mInputTxtCard.setError(null);
        mInputTxtCvv.setError(null);
        mEmail = text(mTxtEmail);
        mPhone = text(mTxtPhone);
        // With a saved card its holder's name is used; otherwise the typed name.
        mName = mCardSelected != null ? mCardSelected.getName() : text(mTxtCardName);
        // The email is checked for purchases and reserves alike.
        if (!Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            refuse(getString(R.string.msg_invalid_email_payment));
            return;
        }
        // A reserve needs only a valid email and the accepted terms.
        if (!mFilmSelected.isPurchase()) {
            if (checkTerms()) reserve();
            return;
        }
        // Checks run in order card, terms, document; the first failing one shows its message and
        // stops.
        mCreditCardToPay = mCardSelected != null ? checkSavedCard() : checkTypedCard();
        if (mCreditCardToPay == null || !checkTerms()) return;
        if (text(mTxtDocumentId).isEmpty()) {
            refuse(getString(R.string.msg_invalid_document));
            return;
        }
        pay();
    }

    private boolean checkTerms() {
        if (mChkTermConditions.isChecked()) return true;
        refuse(getString(R.string.msg_accept_terms));
        return false;
    }

    private void refuse(String message) {
        showToast(message);
    }

    private CreditCard checkSavedCard() {
        String cvv = text(mTxtCVV);
        // The CVV length follows the saved card's payment method: the AMEX length for AMEX, the
        // common one otherwise.
        int length = "AMEX".equals(mCardSelected.getPaymentMethod()) ? CreditCardUtils.AMEX_CVV2_LENGTH : CreditCardUtils.COMMON_CVV2_LENGTH;
        if (cvv.length() != length) {
            mInputTxtCvv.setError(getString(R.string.msg_invalid_cvv));
            refuse(getString(R.string.msg_invalid_cvv));
            return null;
        }
        return mCardSelected;
    }

    private CreditCard checkTypedCard() {
        // Spaces are removed, so grouped input is accepted.
        String number = text(mTxtCardNumber).replace(" ", "");
        CreditCardUtils.CardType type = CreditCardUtils.getCardType(number, false, null);
        if (type == CreditCardUtils.CardType.INVALID) {
            mInputTxtCard.setError(getString(R.string.msg_invalid_card_number));
            refuse(getString(R.string.msg_invalid_card_number));
            return null;
        }
        if (mName.isEmpty()) {
            refuse(getString(R.string.msg_invalid_card_name));
            return null;
        }
        if (expiration(text(mTxtCardExpirationDate)) == null) {
            refuse(getString(R.string.msg_invalid_expiration));
            return null;
        }
        String cvv = text(mTxtCardCode);
        int length = type == CreditCardUtils.CardType.AMEX ? CreditCardUtils.AMEX_CVV2_LENGTH : CreditCardUtils.COMMON_CVV2_LENGTH;
        if (cvv.length() != length) {
            refuse(getString(R.string.msg_invalid_cvv));
            return null;
        }
        // The gateway's method name: MASTER becomes "MASTERCARD", other types keep their enum
        // name.
        return new CreditCard(mName, number, cvv, type == CreditCardUtils.CardType.MASTER ? "MASTERCARD" : type.name());
    }

    /**
     * "MM/yy" (or "MMyy") not past, as the gateway's "yyyy/MM"; null when invalid.
     */
    private static String expiration(String value) {
        // Accepts exactly four digits once "/" is removed, so "08/27" and "0827" read the same.
        String digits = value.replace("/", "");
        if (!digits.matches("\\d{4}")) return null;
        int month = Integer.parseInt(digits.substring(0, 2));
        int year = 2000 + Integer.parseInt(digits.substring(2));
        Calendar now = Calendar.getInstance();
        // Both sides count months as year*12+month, with Calendar's zero-based month raised by
        // one, so a card valid through the current month passes; months outside 1-12 fail.
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) return null;
        // Four-digit year, slash, two-digit month, as the payment call expects.
        return String.format("%04d/%02d", year, month);
    }

    private String userSessionId() {
        // Members use their user session and guests their guest session; report, booking lookup
        // and record all use the same one.
        return SharedPreferencesHelper.loadString(mFilmSelected.isHasAccount()
                ? "com.android.android.user_session" : "com.android.android.guest_user_session");
    }

    private void pay() {
        showLoading(getString(R.string.msg_paying));
        // A new record for each payment attempt, bound to the current session.
        transactional = new NottificaTransactional(networkModule, userSessionId());
        transactional.getIdForTransaction(mEmail, PAYMENT_SERVICE_PAYU, (ok, message) -> {
            if (!ok) {
                // Without a transaction id nothing is charged.
                fail(getString(R.string.msg_transaction_error));
                return;
            }
            // The payment is sent once the pending status call answers, whatever that answer.
            transactional.changeStatusPending((pendingOk, pendingMessage) -> submitPayment());
        });
    }

    private void submitPayment() {
        // The pending step may answer after the user left; nothing is charged then.
        if (!isAdded()) return;
        // The record's reference code identifies the order at the gateway and is kept for the
        // lookup.
        String referenceCode = transactional.generationRerefenceCode();
        mOrderDetail = new OrderDetailReportServices(networkModule);
        mOrderDetail.setReferenceCode(referenceCode);
        String description = Util.getTitle(mFilmSelected.getTitle()) + " - " + mFilmSelected.getTheater().getName();
        // The amount charged includes any debt paid with the order.
        double amount = totalInCents() / 100.0;
        if (mCreditCardToPay.getCreditCardTokenId() != null) {
            // A saved card is charged by its token with the CVV typed for it.
            PayUPayment.withToken(referenceCode, description, amount, mName, mEmail, mCreditCardToPay.getCreditCardTokenId(),
                    text(mTxtCVV), mCreditCardToPay.getPaymentMethod()).execute(this);
        } else {
            // A typed card is charged with its number, CVV and expiration in the gateway's form.
            PayUPayment.withCard(referenceCode, description, amount, mName, mEmail,
                    new PayUPayment.Card(mCreditCardToPay.getNumber(), mCreditCardToPay.getCvv(),
                            expiration(text(mTxtCardExpirationDate)), mName), mCreditCardToPay.getPaymentMethod()).execute(this);
        }
    }

    @Override
    public void responsePaymentPayU(PaymentResponse response, boolean isApproved, String message) {
        if (!isAdded()) return;
        // Every answer is logged under its reference code, as JSON or as the gateway's message.
        logPayments(log("payment " + mOrderDetail.getReferenceCode(), response != null ? new Gson().toJson(response) : message));
        if (isApproved) {
            onPaymentApproved(response);
        } else if (response == null || response.getTransactionResponse() == null) {
            // No answer from the gateway: the order it may have made is looked up by reference.
            mOrderDetail.checkOrderProcessingSuccessful((log, payment, state) -> {
                // Logs the lookup; only an approved order with its payment counts as paid,
                // anything else as declined.
                logPayments(log);
                if (state == StateOrder.APPROVED && payment != null) onPaymentApproved(payment);
                else onPaymentDeclined(message);
                return kotlin.Unit.INSTANCE;
            });
        } else {
            // A real answer that is not approved is a decline.
            onPaymentDeclined(message);
        }
    }

    private void onPaymentDeclined(String message) {
        // The record is marked rejected before the decline message, with the gateway's text or ""
        // when it has none.
        transactional.changeStatusRejected((ok, msj) ->
                fail(getString(R.string.msg_payment_declined, message == null ? "" : message)));
    }

    private void onPaymentApproved(PaymentResponse response) {
        // Kept for the report, the debt notice and a possible refund.
        mPaymentResponse = response;
        transactional.changeStatusAproved((ok, msj) -> {
            NottificaTransactional.InfoPayment info = new NottificaTransactional.InfoPayment(response, mRequestReserve,
                    mCreditCardToPay, mReserve);
            // The payment detail names the seats; the box office report follows whatever the
            // detail call answers.
            transactional.sendPaymentDetail(transactional.getDetailPayment(info, PAYMENT_SERVICE_PAYU, chairsString()),
                    (detailOk, detailMessage) -> reportPayment());
        });
    }

    /**
     * The paid order becomes a booking at the box office (order/payment); it is then looked up.
     */
    private void reportPayment() {
        if (!isAdded()) return;
        String transactionId = mPaymentResponse.getTransactionResponse().transactionId;
        // The report carries the whole total, debt included, with the gateway's transaction id.
        OrderPayment payment = new OrderPayment(userSessionId(), totalInCents(), mEmail, mName, mPhone, transactionId);
        mCinemarkApi.reportPayment(API_TOKEN, Util.getUrlReportPayment(), payment).enqueue(new Callback<ReportPaymentResponse>() {
            @Override
            public void onResponse(Call<ReportPaymentResponse> call, Response<ReportPaymentResponse> response) {
                ReportPaymentResponse body = response.body();
                if (!isAdded()) return;
                // Result 0 is success and leads to the booking lookup; any other result or a
                // failed call refunds the approved payment.
                if (body != null && body.getResult() == 0) searchBooking(body);
                else executeRefund();
            }

            @Override
            public void onFailure(Call<ReportPaymentResponse> call, Throwable t) {
                if (isAdded()) executeRefund();
            }
        });
    }

    private void searchBooking(ReportPaymentResponse report) {
        // The booking is looked up by theater and session.
        mCinemarkApi.bookingSearch(Util.getReservesAndPurchaseUrl(), new Booking(mFilmSelected.getTheater().getId(), userSessionId()))
                .enqueue(new Callback<BookingResponse>() {
                    @Override
                    public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                        BookingResponse body = response.body();
                        if (!isAdded()) return;
                        // No answer, a missing or non-zero code, or no single match refunds the
                        // payment.
                        if (body == null || body.getResultCode() == null || body.getResultCode() != 0 || body.getSingleBookingMatch() == null) {
                            executeRefund();
                            return;
                        }
                        transactional.changeStatusConfirmed((ok, msj) -> {
                            if (mDebtInCents > 0 && mDebtorsController != null)
                                mDebtorsController.notifyPaid(mPaymentResponse.getTransactionResponse().transactionId, totalInCents() - mDebtInCents);
                            // The purchase event carries the ticket lines, the total in units, the
                            // surcharge and the booking id.
                            putAnalyticsPurchase("", selectedTickets().size(), totalInCents() / 100.0, surcharge(), report.getVistaBookingId());
                            // The debt is passed in units to the mail step and from there to step
                            // 5.
                            mail(Util.getUrlToReportMail(), report.getVistaBookingId(), report.getPrintStream(), mDebtInCents / 100.0);
                        });
                    }

                    @Override
                    public void onFailure(Call<BookingResponse> call, Throwable t) {
                        if (isAdded()) executeRefund();
                    }
                });
    }

    /**
     * A reserve: the order becomes an unpaid booking, paid at the box office.
     */
    private void reserve() {
        showLoading(getString(R.string.msg_reserving));
        // Nothing paid and no payment transaction: the box office keeps it as an unpaid booking.
        if (mName.isEmpty()) mName = SharedPreferencesHelper.loadString("com.android.android.name");
        // A zero amount and no transaction id make the box office book it unpaid.
        OrderPayment order = new OrderPayment(userSessionId(), 0, mEmail, mName, mPhone, null);
        mCinemarkApi.reportPayment(API_TOKEN, Util.getUrlReportPayment(), order).enqueue(new Callback<ReportPaymentResponse>() {
            @Override
            public void onResponse(Call<ReportPaymentResponse> call, Response<ReportPaymentResponse> response) {
                ReportPaymentResponse body = response.body();
                if (!isAdded()) return;
                if (body != null && body.getResult() == 0) {
                    // A reserve mails through its own address and carries no debt.
                    mail(Util.getUrlEmailReserve(), body.getVistaBookingId(), body.getPrintStream(), 0);
                } else {
                    fail(getString(R.string.msg_reserve_failed, body != null && body.getErrorDescription() != null
                            ? body.getErrorDescription() : getString(R.string.error_msg_general_error)));
                }
            }

            @Override
            public void onFailure(Call<ReportPaymentResponse> call, Throwable t) {
                if (isAdded()) fail(getString(R.string.msg_reserve_failed, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * Mails the purchase (or reserve), then step 5 whatever the mail's answer.
     */
    private void mail(String url, String code, String printStream, double debt) {
        // The mail shows the order's total, debt included, and the print data the box office
        // returned.
        NottificaEmail mail = new NottificaEmail(mEmail, mName, mFilmSelected.getTheater().getName(), code,
                Util.removeDecimals(totalInCents() / 100.0), printStream);
        Callback<ReportMailResponse> next = new Callback<ReportMailResponse>() {
            @Override
            public void onResponse(Call<ReportMailResponse> call, Response<ReportMailResponse> response) {
                // Step 5 follows whether the mail was accepted or not.
                finished(code, debt);
            }

            @Override
            public void onFailure(Call<ReportMailResponse> call, Throwable t) {
                finished(code, debt);
            }
        };
        mCinemarkApi.reportPurchaseToMail(MAIL_TOKEN, url, mail).enqueue(next);
    }

    private void finished(String code, double debt) {
        dismissLoading();
        // The loading closes even when the fragment is detached or has no listener.
        if (!isAdded() || mListener == null) return;
        // Step 5 gets the order's total without the debt, shown apart.
        double total = (totalInCents() - mDebtInCents) / 100.0;
        // The surcharge handed on holds the snacks' fee too (CONCESSION FEE, in cents on the order).
        double fees = surcharge() + (mReserve.getOrder() != null ? mReserve.getOrder().getTotalFeeConcessions() / 100.0 : 0);
        mListener.reserveFinished(new PurchaseOrReserveFinished(code, total, fees, debt, finishedTickets()));
    }

    /**
     * The chosen tickets with their seats (by area, in order) for the completed step.
     */
    private ArrayList<Ticket> finishedTickets() {
        // A fresh map on each call, so taking seats out of its lists leaves the field data
        // untouched.
        Map<String, List<String>> seats = seatsByArea();
        ArrayList<Ticket> tickets = new ArrayList<>();
        for (Ticket ticket : selectedTickets()) {
            List<String> free = seats.containsKey(ticket.getAreaCategoryCode()) ? seats.get(ticket.getAreaCategoryCode())
                    : Collections.emptyList();
            // A package seats its contents' quantity per package chosen, as NewPurchaseActivity counts.
            int count = ticket.isPackageTicket() ? 0 : ticket.getQuantitySelected();
            if (ticket.isPackageTicket())
                for (Ticket inner : ticket.getPackageContent().getTickets()) count += inner.getQuantity() * ticket.getQuantitySelected();
            // Takes the next free seats of the area, at most as many as are left, copied because
            // subList is a view of the list trimmed below.
            List<String> mine = new ArrayList<>(free.subList(0, Math.min(count, free.size())));
            // Taken seats leave the area's list, so the next ticket of that area gets the
            // following seats.
            free.removeAll(mine);
            ticket.setQty(ticket.getQuantitySelected());
            // The ticket's seats are joined with "-", as on the order summary.
            ticket.setmChair(android.text.TextUtils.join("-", mine));
            tickets.add(ticket);
        }
        return tickets;
    }

    private void fail(String message) {
        dismissLoading();
        // The warning shows only while the fragment is still attached.
        if (isAdded()) showDialogOnTop(WarningDialogFragment.newInstance(message, 0));
    }

    /**
     * The booking failed after an approved payment: the payment is given back, then step 502.
     */
    private void executeRefund() {
        if (!isAdded()) return;
        showLoading(getString(R.string.msg_refunding));
        PaymentResponse paid = mPaymentResponse;
        // The refund names the approved payment's order and transaction.
        RefundPayment refundPayment = new RefundPayment(mCinemarkApi, paid.getTransactionResponse().orderId,
                paid.getTransactionResponse().transactionId, REFUND_REASON);
        refundPayment.execute((response, isSuccess) -> {
            // The refund request and its answer are logged before anything else.
            logPayments(log(new Gson().toJson(refundPayment.getRefundRequest()), new Gson().toJson(response)));
            if (!isAdded()) return;
            NottificaTransactional.InfoPayment info = new NottificaTransactional.InfoPayment(response, mRequestReserve,
                    mCreditCardToPay, mReserve);
            if (!isSuccess || response == null) {
                // A failed refund marks the record as a refund error and ends with the transaction
                // error message.
                transactional.changeStatusErrorRefund(info, (ok, msj) -> fail(getString(R.string.msg_transaction_error)));
                return;
            }
            // The refund's state picks the record step: "PENDING" marks a pending refund, any
            // other state a refund.
            String state = response.getTransactionResponse().state;
            Refund refund = new Refund(response.getTransactionResponse().transactionId, state,
                    Util.removeDecimals(totalInCents() / 100.0), mEmail);
            NottificaTransactional.ResponseNottifica next = (ok, msj) -> {
                dismissLoading();
                // Step 502 follows once the record step answers.
                if (isAdded() && mListener != null) mListener.onReportRefundPayment(refund);
            };
            if ("PENDING".equals(state)) transactional.changeStatusPedingRefund(info, next);
            else transactional.changeStatusRefund(info, next);
        });
    }

    // endregion

    private static FirestoreOrderPayment log(String request, String response) {
        // Pairs a request with its answer for logPayments.
        FirestoreOrderPayment log = new FirestoreOrderPayment();
        log.request = request;
        log.response = response;
        return log;
    }

    /**
     * The payment log: each gateway request and answer of this payment.
     */
    public void logPayments(FirestoreOrderPayment payment) {
        // Each entry is written to the device log under the screen's tag as request, arrow,
        // answer.
        Log.i(SCREEN_NAME, payment.request + " -> " + payment.response);
    }

}
