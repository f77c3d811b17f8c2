/*
 * Runs a film ticket purchase or reservation as a series of steps, with mCurrentStep choosing
 * which fragment is on screen: 1 ticket types, 2 seats, 3 concessions, 4 payment, 5 completion and
 * 502 refund. stepSelected adds each step's fragment under a fixed tag into contentPanel, hides
 * the others, and from step 3 on removes the earlier ones. The fragments and dialogs report back
 * through the listener methods below. Those methods update the shared reserve, the request and the
 * running totals shown in the cart panel, and they advance the step. A ten-minute countdown starts
 * at seat selection and warns the user near the end. It closes the flow when it runs out, holding
 * its dialogs until the activity is visible again.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Attribute;
import pe.brisalin.cinemark.domain.Concession;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.FirestoreOrderPayment;
import pe.brisalin.cinemark.domain.Order;
import pe.brisalin.cinemark.domain.PurchaseOrReserveFinished;
import pe.brisalin.cinemark.domain.Refund;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Seat;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.domain.UserSession;
import pe.brisalin.cinemark.events.WebEvent;
import pe.brisalin.cinemark.net.responses.BaseResponseVista;
import pe.brisalin.cinemark.net.responses.PaymentResponse;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.dialog.CloseTimerDialogFragment;
import pe.brisalin.cinemark.ui.dialog.CommonDialogFragment;
import pe.brisalin.cinemark.ui.dialog.KartConcessionsFragment;
import pe.brisalin.cinemark.ui.dialog.KartDetailDialogFragment;
import pe.brisalin.cinemark.ui.dialog.TimerDialogFragment;
import pe.brisalin.cinemark.ui.fragments.ConcessionsInPurchaseFragment;
import pe.brisalin.cinemark.ui.fragments.NewRoomCinemaFragment;
import pe.brisalin.cinemark.ui.fragments.PurchaseCompletedFragment;
import pe.brisalin.cinemark.ui.fragments.PurchaseConfirmFragment;
import pe.brisalin.cinemark.ui.fragments.PurchaseTariffFragment;
import pe.brisalin.cinemark.ui.fragments.RefundFragment;
import pe.brisalin.cinemark.ui.fragments.TicketsFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.views.TextviewBadge;
import pe.brisalin.cinemark.ui.widget.ProgressStepsView;
import pe.brisalin.cinemark.util.IntentHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callbacks of every fragment and dialog it opens. Each callback changes
 * mReserveCurrent, mRequestReserve, the totals or mCurrentStep, so the order in which fragments
 * fire them decides what the next step sees.
 */
public class NewPurchaseActivity extends NewBaseActivity implements TicketsFragment.calculatePrice,
        KartConcessionsFragment.ConcessionsListKartListener,
        CloseTimerDialogFragment.onFinishPresed, TimerDialogFragment.onFinishPresed,
        CommonDialogFragment.onContinuePressed, PurchaseTariffFragment.onProcessFinished {

    /**
     * Shows the remaining reservation time as mm:ss and is rewritten on every countdown tick.
     */
    @BindView(R.id.lab_timer)
    TextView mLabTimer;
    @BindView(R.id.title_toolbar)
    TextView mTitle;

    /**
     * Close button shown from step 3 on. Step 5 hides it and swaps its background to a share icon,
     * and its click handler only offers cancellation before step 5.
     */
    @BindView(R.id.close_purchase)
    ImageView mImgCloseAndShare;

    /**
     * The single continue action, whose meaning depends on mCurrentStep (see onContinueClick). The
     * ticket callbacks enable it or grey it out.
     */
    @BindView(R.id.lab_continue_reserve)
    TextView mLabContinue;
    /**
     * Cart summary card. Tapping it opens the cart detail dialog, and it is hidden once the flow
     * reaches completion or refund.
     */
    @BindView(R.id.card_view)
    CardView mPanelKart;
    /**
     * Shows tickets plus concessions as one count (mBadgeTickets + mBadgeConcessions).
     */
    @BindView(R.id.img_kart)
    TextviewBadge mBadge;

    /**
     * Shows the cart total, set by loadPriceKart, loadPriceKartWithItemConcessions and
     * setValuePaymentDebt.
     */
    @BindView(R.id.lab_kart_price)
    TextView mLabPrice;

    /**
     * Created once, lazily, by startCountDownTimer. removeTimerLab and onDestroy cancel it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Tags of every fragment added so far, with no duplicates. hideFragments and removeFragments
     * walk this list, and tags are never taken out of it, even after their fragment is removed.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Cleared by onClose when the user dismisses the warning, so the three-minute warning is not
     * shown again.
     */
    private boolean showDialog = true;
    /**
     * Set when the warning comes due while the activity is not visible; onResume shows the dialog
     * and clears the flag.
     */
    private boolean showTimer = false;
    /**
     * Set when the countdown ends while the activity is not visible; onResume then shows the
     * closing dialog.
     */
    private boolean showCloseTimer = false;

    @BindView(R.id.new_purchase_progress)
    ProgressStepsView mProgressNewPurchase;

    /**
     * Tag of the step fragment last selected. Back navigation from step 2 removes the fragment
     * under it, and the close analytics report it as the screen.
     */
    private String currentFragment = "";
    /**
     * The reservation being built across the steps. reserveDoneWithPurchase replaces it with the
     * instance the fragment returns.
     */
    private Reserve mReserveCurrent;

    public static final String PARAM_FILM = "film_selected.cmkpe";
    public static final String PARAM_CATEGORY = "film_selected.category";
    public static final String PARAM_TAGS = "tags";

    /**
     * Step numbers: 1 to 5 index titles and the progress view, and 502 is the refund screen.
     */
    private int mCurrentStep = 1;

    /**
     * Toolbar titles indexed by step - 1 in setStepProgress, so every step passed there must be
     * within the array's length.
     */
    private String[] titles;
    private FilmByCity mFilmByCity;
    /**
     * Elapsed-realtime stamp of the last accepted payment click, used by doPayment's two-second
     * guard.
     */
    private long mLastClickTime = 0;

    /**
     * Assigned only in reserveDoneWithPurchase. onOrderConcessionSuccess, setValuePaymentDebt and
     * the payment fragment read it, so they need step 2 to have finished.
     */
    private RequestReserve mRequestReserve;
    private ArrayList<Ticket> mTicketsSelected = new ArrayList<>();
    private ArrayList<Concession> mConcessionsSelected = new ArrayList<>();
    /**
     * Ticket total in currency units (cents already divided by 100), added to the concession total
     * for the cart label.
     */
    private double mTotalValueTickets = 0;
    private double mTotalValueConcessions = 0;
    /**
     * Item counts behind the badge, kept separately for tickets and concessions so each callback
     * can replace its own part.
     */
    private int mBadgeTickets = 0;
    private int mBadgeConcessions = 0;

    /**
     * Keeps the PCD notice to one showing per activity instance.
     */
    private boolean wasShowedPCD = false;

    /**
     * Refund data handed to RefundFragment when step 502 is selected.
     */
    private Refund objectRefund;
    /**
     * On step 4 the first continue press only shows the payment layout and sets this flag; later
     * presses start the payment.
     */
    private boolean IsShowingPayment = false;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the toolbar titles from the purchase array for both purchases and reservations;
        // only the progress labels below switch arrays.
        titles = getResources().getStringArray(R.array.steps_new_purchase);

        // A fresh start reads the film from the intent and opens step 1 at once. Step 1 builds its
        // own reserve inside stepSelected, so it does not need mReserveCurrent yet.
        if (savedInstanceState == null) {
            mFilmByCity = getIntent().getExtras().getParcelable(PARAM_FILM);
            stepSelected(null);
        } else {
            // On recreation the film and the fragment tags come back from the saved bundle.
            // Fragments restored by the fragment manager keep their tags, so stepSelected is not
            // called again.
            mFilmByCity = savedInstanceState.getParcelable(PARAM_FILM);
            tags = savedInstanceState.getStringArrayList(PARAM_TAGS);
        }

        // Without a film no reserve or step can be built, so the user sees a generic error and the
        // activity closes.
        if (mFilmByCity == null) {
            Toast.makeText(getBaseContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_LONG).show();
            finishActivity();
        } else {

            // Assigns a freshly built reserve. The tariff fragment got a separate instance inside
            // stepSelected, so ticket data reaches this one through onTicketsSelected.
            mReserveCurrent = getReserveObj();
            mBadge.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            mBadge.setBackgroundColor(Color.WHITE);

            // Purchases and reservations label their progress steps from different string arrays.
            String[] titleStaps = mFilmByCity.isPurchase() ? getResources().getStringArray(R.array.steps_new_purchase) : getResources().getStringArray(R.array.steps_new_reserve);

            List<String> stepsNEw = new ArrayList<>();
            // The labels are copied into a growable list before the progress view receives them.
            stepsNEw.addAll(Arrays.asList(titleStaps));

            mProgressNewPurchase.setInfo((List)stepsNEw);
        }
    }

    @OnClick(R.id.card_view)
    void openKart() {

        // Concessions are offered in the cart only once the flow has reached step 3.
        boolean hasConcessions = mCurrentStep > 2;
        boolean canOpen = false;

        // On step 1 the cart opens only when some ticket type has a quantity, and those tickets
        // are first copied into the reserve so the dialog can list them. Every other step opens it
        // unconditionally.
        if (mCurrentStep == 1) {
            if (!getTicketsToShow().isEmpty()) {
                canOpen = true;
                mReserveCurrent.setTicketList(getTicketsToShow());
            }
        } else canOpen = true;

        if (canOpen) {
            kartDetailAnalytics();
            KartDetailDialogFragment kartDetailDialogFragment = KartDetailDialogFragment.newInstance(null, mFilmByCity, hasConcessions, mReserveCurrent, mConcessionsSelected, mRequestReserve);
            // commitAllowingStateLoss lets the dialog be added even after state has been saved, at
            // the cost of the dialog not surviving recreation.
            getSupportFragmentManager().beginTransaction().add(kartDetailDialogFragment, "Kart_detail_dialog").commitAllowingStateLoss();
        }
    }

    /**
     * Shows the locally summed totals until the reserve holds an order; after that the order's own
     * total replaces them. For example, 2550 cents becomes 25.5 before Util.removeDecimals formats
     * it.
     */
    private void loadPriceKart() {

        double totalPrice = mTotalValueConcessions + mTotalValueTickets;
        if (mReserveCurrent.getOrder() != null) {
            totalPrice = (mReserveCurrent.getOrder().getTotalValueInCents() / 100.0);
        }

        mBadge.setBadgeCount(mBadgeTickets + mBadgeConcessions, true);

        mLabPrice.setText(Util.removeDecimals(totalPrice));
    }

    /**
     * Like loadPriceKart, but it adds the local concession total on top of the order total while
     * concessions are being picked. For example, an order of 3000 cents plus 12.0 of concessions
     * shows 42.0.
     */
    private void loadPriceKartWithItemConcessions() {

        double totalPrice = mTotalValueConcessions + mTotalValueTickets;
        if (mReserveCurrent.getOrder() != null) {
            totalPrice = (mReserveCurrent.getOrder().getTotalValueInCents() / 100.0) + mTotalValueConcessions;
        }

        mBadge.setBadgeCount(mBadgeTickets + mBadgeConcessions, true);

        mLabPrice.setText(Util.removeDecimals(totalPrice));
    }

    public int quantitySelected() {
        // Returns the seat count that onTicketsSelected stored, with package tickets expanded into
        // their inner tickets.
        return mReserveCurrent.getNumbersReserve();
    }

    /**
     * With a null fragment it shows the one already registered under the tag, so callers may pass
     * null only when that fragment exists. Otherwise it adds the new fragment into contentPanel
     * under the tag.
     */
    public void switchToFragment(Fragment fragment, String TAG_FRAGMENT) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment == null) {
            Log.d("switchToFragment", "true" + TAG_FRAGMENT);
            Fragment fragmentShow = fm.findFragmentByTag(TAG_FRAGMENT);
            fm.beginTransaction().show(fragmentShow).commitAllowingStateLoss();
        } else {
            Log.d("switchToFragment", "false" + TAG_FRAGMENT);
            fm.beginTransaction().add(R.id.contentPanel, fragment, TAG_FRAGMENT).commitAllowingStateLoss();
        }
    }

    private boolean isFragmentNotAdded(String TAG_FRAGEMTN) {
        return getSupportFragmentManager().findFragmentByTag(TAG_FRAGEMTN) == null ? true : false;
    }

    /**
     * Hides the up arrow and recentres the title with zero margins. It is used from step 3, where
     * back navigation is no longer offered.
     */
    private void removeBackArrowToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.CENTER;
            mTitle.setLayoutParams(params);
        }
    }

    /**
     * Handles the first continue press on step 4: the payment fragment shows its payment layout,
     * and the flag routes the next press to doPayment.
     */
    private void showPaymentLayout() {
        setToolbarTitle(getString(R.string.title_payment));
        PurchaseConfirmFragment purchaseConfirmFragment = ((PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO"));
        if (purchaseConfirmFragment != null)
            purchaseConfirmFragment.showPaymentLayout();

        IsShowingPayment = true;
    }

    /**
     * Central step dispatcher. It updates progress, picks the tag for mCurrentStep and creates a
     * fragment only if none is registered under that tag. It then hides all other remembered
     * fragments, records the tag, and shows or adds the target.
     */
    private void stepSelected(PurchaseOrReserveFinished reserveFinished) {

        // Step 502 has no title entry, so the refund callback sets the progress view itself.
        if (mCurrentStep != 502) setStepProgress(mCurrentStep);

        BaseFragment fragmentSelected = null;

        String TAG_FRAGMENT = null;

        switch (mCurrentStep) {
            case 1:
                TAG_FRAGMENT = "PANTALLAS TARIFAS";

                if (isFragmentNotAdded(TAG_FRAGMENT)) {

                    // A new reserve is made only when the tariff fragment is first created.
                    // Returning from step 2 reuses the hidden fragment together with the current
                    // reserve.
                    mReserveCurrent = getReserveObj();

                    fragmentSelected = PurchaseTariffFragment.newInstance(mFilmByCity, this, mReserveCurrent);
                }
                break;
            case 2:
                // The countdown starts on the first entry to seat selection. It is created only
                // once, so coming back to this step does not restart it.
                startCountDownTimer();
                TAG_FRAGMENT = "PANTALLA SALA";
                if (isFragmentNotAdded(TAG_FRAGMENT)) {
                    fragmentSelected = NewRoomCinemaFragment.newInstance(getContentAnalytics(new Bundle()), !mFilmByCity.isPurchase() ? NewRoomCinemaFragment.TYPE_RESERVE : NewRoomCinemaFragment.TYPE_PURCHASE, mReserveCurrent, this);
                } else {
                    // A seat fragment that already exists is only shown again, so onShowFragment
                    // is its notice that it is visible once more.
                    NewRoomCinemaFragment newRoomCinemaFragment = ((NewRoomCinemaFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT));
                    newRoomCinemaFragment.onShowFragment();
                }
                break;
            case 3:
                TAG_FRAGMENT = "ConcessionsInPurchaseFragment";
                // From step 3 on, the earlier fragments are removed rather than hidden, so back
                // navigation has nothing to return to.
                removeBackArrowToolbar();
                removeFragments();
                mImgCloseAndShare.setVisibility(View.VISIBLE);
                if (isFragmentNotAdded(TAG_FRAGMENT)) {
                    fragmentSelected = ConcessionsInPurchaseFragment.Companion.newInstance(mFilmByCity);
                }
                break;
            case 4:
                removeFragments();
                mImgCloseAndShare.setVisibility(View.VISIBLE);
                TAG_FRAGMENT = "PANTALLA PAGO";
                if (isFragmentNotAdded(TAG_FRAGMENT)) {
                    // The selected concessions are copied into the reserve only when the payment
                    // fragment is first created.
                    mReserveCurrent.setmConcessions(mConcessionsSelected);
                    fragmentSelected = PurchaseConfirmFragment.newInstance(getContentAnalytics(new Bundle()), mFilmByCity, mRequestReserve, mReserveCurrent, this);
                }
                break;
            case 5:
                // Completion stops the countdown and hides the timer and close button before the
                // success dialog goes on top.
                removeTimerLab();
                showDialogOnTop(CommonDialogFragment.newInstance(getString(mFilmByCity.isPurchase() ? R.string.msg_success_purchase : R.string.msg_success_reserve), R.drawable.success_drawable));
                mImgCloseAndShare.setBackgroundResource(R.drawable.ic_share);
                TAG_FRAGMENT = "4";
                if (isFragmentNotAdded(TAG_FRAGMENT)) {
                    // reserveFinished is non-null only on this path, which the reserveFinished
                    // callback triggers. Every other caller passes null.
                    reserveFinished.setConcessions(mConcessionsSelected);
                    fragmentSelected = PurchaseCompletedFragment.newInstance(mFilmByCity, reserveFinished);
                }
                break;
            case 502:
                TAG_FRAGMENT = "502";
                if (isFragmentNotAdded(TAG_FRAGMENT)) {
                    fragmentSelected = RefundFragment.Companion.newInstance(objectRefund);
                }
                break;
        }

        // The tag is recorded before hiding and switching, so hideFragments leaves only the target
        // fragment visible.
        currentFragment = TAG_FRAGMENT;

        hideFragments(TAG_FRAGMENT);

        if (!tags.contains(TAG_FRAGMENT))
            tags.add(TAG_FRAGMENT);

        switchToFragment(fragmentSelected, TAG_FRAGMENT);
    }

    /**
     * Hides every remembered fragment except currentTAG, one transaction per tag. Tags whose
     * fragment has been removed are skipped by the null check.
     */
    private void hideFragments(String currentTAG) {
        ArrayList<String> tagsRemove = new ArrayList<>(tags);
        tagsRemove.remove(currentTAG);

        FragmentManager fm = getSupportFragmentManager();

        for (String tag : tagsRemove) {
            if (fm.findFragmentByTag(tag) != null)
                fm.beginTransaction().hide(fm.findFragmentByTag(tag)).commitAllowingStateLoss();
        }
    }

    /**
     * Removes every remembered fragment but keeps the tags, which is why hideFragments and
     * isFragmentNotAdded still check for null.
     */
    private void removeFragments() {
        Iterator<String> tagsIterator = tags.iterator();
        FragmentManager fm = getSupportFragmentManager();

        while (tagsIterator.hasNext()) {
            String tag = tagsIterator.next();
            if (fm.findFragmentByTag(tag) != null)
                fm.beginTransaction().remove(fm.findFragmentByTag(tag)).commitAllowingStateLoss();
        }
    }

    private void startCountDownTimer() {

        if (mCountDownTimer == null) {
            // Counts down 600_000 ms with one-second ticks. For example, 125_000 ms left gives 2
            // minutes and 125 - 120 = 5 seconds, shown as 02:05.
            mCountDownTimer = new CountDownTimer(600_000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Fragment timeDialog = getSupportFragmentManager().findFragmentByTag("timer_dialog_fragment");
                    mLabTimer.setText(String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                    // toMinutes(180_000) is 3, so the test holds while 2 whole minutes remain,
                    // from just under 3:00 down to 2:00. The dialog-tag check and showDialog keep
                    // the warning from stacking on each tick. When the activity is hidden, only
                    // showTimer is set.
                    if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1 == TimeUnit.MILLISECONDS.toMinutes(180_000) && timeDialog == null && showDialog) {

                        if (activityIsVisible) {
                            showDialog();
                        } else {
                            showTimer = true;
                        }
                    }
                }

                // When the time runs out, the closing dialog is shown now, or from onResume if the
                // activity is not visible.
                public void onFinish() {
                    if (activityIsVisible) {
                        showCloseTime();
                    } else {
                        showCloseTimer = true;
                    }
                }
            }.start();
        }
    }

    private void showCloseTime() {
        // Uses the same tag as the warning dialog, so onTick's lookup also sees the closing dialog
        // and shows no warning over it.
        CloseTimerDialogFragment.newInstance(NewPurchaseActivity.this).show(getSupportFragmentManager(), "timer_dialog_fragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialogs the countdown held back while the activity was not visible, clearing
        // each flag first so it is shown once.
        if (showCloseTimer) {
            showCloseTimer = false;
            showCloseTime();
        }
        if (showTimer) {
            showTimer = false;
            showDialog();
        }
    }

    private void showDialog() {
        TimerDialogFragment.newInstance(NewPurchaseActivity.this).show(getSupportFragmentManager(), "timer_dialog_fragment");
    }

    // region onSave instance

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
    // endregion

    @OnClick(R.id.lab_continue_reserve)
    void onContinueClick() {
        // Step 1 checks the tickets and then advances. Step 2 hands the seats to the seat
        // fragment, and the reserveDoneWithPurchase callback does the advancing. Step 3 orders
        // concessions, step 4 either shows payment or pays, and steps 5 and 502 ignore the press.
        switch (mCurrentStep) {
            case 1:
                if (onTicketsSelected()) {
                    continueStep();
                    onContinueTicketsAnalytics(new Bundle(), "Continua");
                }
                break;
            case 2:
                makeReservation();
                break;
            case 3:
                orderConcessions();
                break;
            case 4:
                if (IsShowingPayment) {
                    doPayment();

                } else showPaymentLayout();

                break;
        }
    }

    /**
     * With no concessions the step is skipped straight to payment. Otherwise the concessions
     * fragment places the order, and onOrderConcessionSuccess advances.
     */
    private void orderConcessions() {
        if (mConcessionsSelected.isEmpty()) {
            continueStep();
        } else {
            ConcessionsInPurchaseFragment concessionsInPurchaseFragment = ((ConcessionsInPurchaseFragment) getSupportFragmentManager().findFragmentByTag("ConcessionsInPurchaseFragment"));
            if (concessionsInPurchaseFragment != null)
                concessionsInPurchaseFragment.orderConcessions();
        }
    }

    private void continueStep() {
        mCurrentStep++;
        stepSelected(null);
    }

    private void makeReservation() {
        // Passes the seat count from onTicketsSelected so the seat fragment can check the chosen
        // chairs against it. The chairs string is then logged as "Sillas".
        NewRoomCinemaFragment newRoomCinemaFragment = ((NewRoomCinemaFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA SALA"));
        newRoomCinemaFragment.confirmSeats(mReserveCurrent.getNumbersReserve());

        Bundle bundle = new Bundle();
        bundle.putString("Sillas", newRoomCinemaFragment.getChairsString());
        onContinueTicketsAnalytics(bundle, "Continua");
    }

    private void doPayment() {
        // Drops presses within 2000 ms of the last accepted one, measured on the monotonic elapsed
        // clock. For example, an accepted press at 10_000 makes one at 11_500 ignored and one at
        // 12_100 accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;

        mLastClickTime = SystemClock.elapsedRealtime();

        PurchaseConfirmFragment purchaseConfirmFragment = ((PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO"));
        purchaseConfirmFragment.checkPaymentMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registers for the event bus while the activity is started; onStop unregisters it.
        CinemarkApplication.getEventBus().register(this);
    }

    @Subscribe
    public void OnUnsuccessFullResponse(WebEvent.UnsucessfullResponse webResponse) {
        System.out.println(webResponse);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Otto throws IllegalArgumentException when unregistering an object that is not
        // registered. If that happens during payment, a "Destroy" entry with the error text is
        // logged through the payment fragment.
        try {
            CinemarkApplication.getEventBus().unregister(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (mCurrentStep == 4) {
                setToolbarTitle(getString(R.string.title_payment));
                PurchaseConfirmFragment purchaseConfirmFragment = ((PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO"));
                if (purchaseConfirmFragment != null) {
                    FirestoreOrderPayment firestoreOrderPayment = new FirestoreOrderPayment();
                    firestoreOrderPayment.request = "Destroy";
                    firestoreOrderPayment.response = "Error:" + e.getLocalizedMessage();
                    purchaseConfirmFragment.logPayments(firestoreOrderPayment);
                }
            }
        }
    }

    /**
     * Returns only the ticket types with a positive quantity, read from the tariff fragment, which
     * must be present.
     */
    private ArrayList<Ticket> getTicketsToShow() {
        ArrayList<Ticket> ticketList = new ArrayList<>();
        PurchaseTariffFragment purchaseTariffFragment = (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
        for (Ticket ticket : purchaseTariffFragment.getmListTicketTypes()) {
            if (ticket.getQuantitySelected() > 0)
                ticketList.add(ticket);
        }
        return ticketList;
    }

    /**
     * Counts seats rather than ticket types: each package adds every inner ticket's quantity times
     * the packages selected. For example, a package holding one inner ticket of quantity 2,
     * selected twice, plus one single ticket gives 2*2 + 1 = 5.
     */
    private boolean onTicketsSelected() {
        PurchaseTariffFragment purchaseTariffFragment = (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
        ArrayList<Ticket> tickets = new ArrayList<>();
        if (purchaseTariffFragment != null) {
            tickets = purchaseTariffFragment.getmListTicketTypes();
        }

        int quantityTickets = 0;

        for (Ticket ticket : tickets) {
            if (ticket.getQuantitySelected() > 0) {
                if (ticket.isPackageTicket()) {
                    for (Ticket tPackage : ticket.getPackageContent().getTickets()) {
                        quantityTickets += (tPackage.getQuantity() * ticket.getQuantitySelected());
                    }
                } else {
                    quantityTickets += ticket.QuantitySelected;
                }
            }
        }

        if (quantityTickets > 0) {

            ArrayList<Ticket> ticketsForReserve = new ArrayList<>();

            for (Ticket t : purchaseTariffFragment.getmListTicketTypes()) {
                if (t.isTicketPackage()) {
                    for (Ticket tickePack : t.getPackageTickets()) {
                        tickePack.setQuantitySelected(1);
                        tickePack.setAreaCategoryCode(tickePack.getSeatAreaCatCode());
                        ticketsForReserve.add(tickePack);
                    }
                } else ticketsForReserve.add(t);
            }

            // On success the reserve gets the fragment's ticket type and bin, the seat count, and
            // the full ticket-type list, unselected entries included.
            mReserveCurrent.setTicketType(purchaseTariffFragment.getTicketType(), purchaseTariffFragment.getBin());
            mReserveCurrent.setNumbersReserve(quantityTickets);
            mReserveCurrent.setTicketList(tickets);
            return true;
        } else {
            // With no seats counted the user is asked to pick tickets, and the step does not
            // change.
            Toast.makeText(this, getString(R.string.lab_select_reserves), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void setStepProgress(int step) {
        // step must lie between 1 and titles.length.
        setToolbarTitle(titles[step - 1]);
        mProgressNewPurchase.setProgress(step);
        mProgressNewPurchase.invalidate();
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_purchase;
    }

    // Offers to cancel the order unless the purchase is already completed.
    @OnClick(R.id.close_purchase)
    void closePurchase() {
        // The dialog's continue action comes back through onContinueClickPressed, which cancels
        // the open orders.
        if (mCurrentStep != 5)
            CommonDialogFragment.newInstance(getString(R.string.msg_cancel_payment), getString(R.string.lab_cancel_purchase), this).show(getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback runs against the destroyed activity.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    private void cancelOrdersOpen() {
        // Picks the member or guest session id according to whether the film marks the user as
        // having an account, then posts it to the cancel-orders endpoint.
        String userSessionId = SharedPreferencesHelper.loadString(
                mFilmByCity.isHasAccount() ? "com.android.android.user_session" : "com.android.android.guest_user_session"
        );

        Call<BaseResponseVista> cancelCall = mCinemarkApi.cancelOrders(Util.getUrlCancelOrders(), new UserSession(userSessionId));

        // Retrofit delivers these callbacks on the Android main thread, so the toasts and the
        // navigation can touch the UI directly.
        cancelCall.enqueue(new Callback<BaseResponseVista>() {
            @Override
            public void onResponse(Call<BaseResponseVista> call, Response<BaseResponseVista> response) {
                // An error status leaves the order open: the user is told and stays on the purchase.
                if (response.isSuccessful()) {
                    Toast.makeText(NewPurchaseActivity.this, getString(R.string.msg_canceled_reserve), Toast.LENGTH_SHORT).show();
                    IntentHelper.goToMainActivity(NewPurchaseActivity.this);
                } else {
                    Toast.makeText(NewPurchaseActivity.this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseVista> call, Throwable t) {
                // A network failure shows the same generic error as an error status, and the user
                // stays on the purchase.
                System.out.println("On Failure");
                Toast.makeText(NewPurchaseActivity.this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Reserve getReserveObj() {
        String mail = null;
        // Only account holders get their saved mail on the reserve; guests get null.
        if (mFilmByCity.isHasAccount())
            mail = SharedPreferencesHelper.loadString("com.android.android.mail");
        Reserve mReserve = Reserve.initWithReserve(mFilmByCity.getSessionSeleceted(), mFilmByCity.getFilmHOCode(), mail,
                mFilmByCity.getTheater().getId(), mFilmByCity.getTheater().getAddress(),
                mFilmByCity.getTheater().getName(), Util.getTitle(mFilmByCity.getTitle()),
                mFilmByCity.getGraphicUrl(), mFilmByCity.getRating());
        mReserve.setFilm(mFilmByCity);
        return mReserve;
    }

    // REGION Analytics

    private String getTicketsName() {
        StringBuilder mTicketNames;
        mTicketNames = new StringBuilder();
        String separator = "";
        // Comma-joins the descriptions of ticket types with a positive quantity. Two selected
        // types A and B give "A,B", and none gives an empty string.
        for (Ticket ticket : mReserveCurrent.getTicketList()) {
            if (ticket.getQuantitySelected() > 0) {
                mTicketNames.append(separator).append(ticket.getDescription());
                separator = ",";
            }
        }
        return mTicketNames.toString();
    }

    /**
     * Fills and returns the caller's bundle, so callers can preload extra keys such as "Sillas".
     * The user session is always read from the account key.
     */
    private Bundle getContentAnalytics(Bundle mBundle) {
        mBundle.putString("Tipo", "press_clicked");
        mBundle.putString("Pelicula", mFilmByCity.getCorporateFilmId());
        mBundle.putString("Nombre_Pelicula", mFilmByCity.getTitle());
        mBundle.putString("Teatro", mReserveCurrent.getNameTheater());
        mBundle.putString("Horario", mFilmByCity.getSessionSeleceted().getSessionId());
        StringBuilder attributesLabel = new StringBuilder();
        String separator = "";
        for (Attribute attribute : mFilmByCity.getSessionSeleceted().getAttributes()) {
            attributesLabel.append(separator).append(attribute.getShortName());
            separator = ",";
        }
        mBundle.putString("Formatos_Horario", attributesLabel.toString());
        mBundle.putString("Hora", mFilmByCity.getSessionSeleceted().getShowtime());
        mBundle.putString("Boleta", getTicketsName());
        mBundle.putString("Tipo_Boleta", mReserveCurrent.getTicketType());
        mBundle.putString("Tipo_De_Transacción", mFilmByCity.isPurchase() ? "Compra" : "Reserva");
        String userSessionId = SharedPreferencesHelper.loadString("com.android.android.user_session");
        mBundle.putString("User_Session", userSessionId);
        return mBundle;
    }

    private void onContinueTicketsAnalytics(Bundle bundle, String eventName) {
        mAnalytics.logEvent(eventName, getContentAnalytics(bundle));
    }

    /**
     * Builds the same fields as getContentAnalytics plus the current screen tag, without the
     * transaction type and the user session.
     */
    private void onCloseTimerAnalytics() {
        Bundle mBundle = new Bundle();
        mBundle.putString("Tipo", "press_clicked");
        mBundle.putString("Pelicula", mFilmByCity.getCorporateFilmId());
        mBundle.putString("Nombre_Pelicula", mFilmByCity.getTitle());
        mBundle.putString("Teatro", mReserveCurrent.getNameTheater());
        mBundle.putString("Horario", mFilmByCity.getSessionSeleceted().getSessionId());
        StringBuilder attributesLabel = new StringBuilder();
        String separator = "";
        for (Attribute attribute : mFilmByCity.getSessionSeleceted().getAttributes()) {
            attributesLabel.append(separator).append(attribute.getShortName());
            separator = ",";
        }
        mBundle.putString("Formatos_Horario", attributesLabel.toString());
        mBundle.putString("Hora", mFilmByCity.getSessionSeleceted().getShowtime());
        mBundle.putString("Boleta", getTicketsName());
        mBundle.putString("Pantalla", currentFragment);
        mBundle.putString("Tipo_Boleta", mReserveCurrent.getTicketType());
        mAnalytics.logEvent("Cerrar", mBundle);
    }

    private void sendAnalytics(String eventName) {
        Bundle mBundle = new Bundle();
        mBundle.putString("Tipo", "press_clicked");
        mAnalytics.logEvent(eventName, mBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the payment fragment and skips super, so any started activity
        // returning here expects that fragment to exist.
        Fragment fragmentPayment = getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO");
        fragmentPayment.onActivityResult(requestCode, resultCode, data);
    }

    private void kartDetailAnalytics() {
        Bundle mBundle = new Bundle();
        mBundle.putString("Tipo", "press_clicked");
        mAnalytics.logEvent("Mostrar_Carrito_De_Compras", mBundle);
    }

    // listeners
    @Override
    public void onTicketsAdded(ArrayList<Ticket> mTicketList) {
        // Recomputes the ticket total from scratch in cents and converts it to currency units at
        // the end. The continue button is enabled only when the list has entries.
        mTicketsSelected = mTicketList;
        if (mTicketsSelected.isEmpty()) {
            mLabContinue.setEnabled(false);
            mLabContinue.setTextColor(getResources().getColor(R.color.text_gray_register));
        } else {
            mLabContinue.setEnabled(true);
            mLabContinue.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        double sum = 0;
        int quantityTickets = 0;
        for (Ticket mTicket : mTicketList) {


            double sumPrice = 0;

            // Free tickets and zero quantities add nothing and skip the fee lookups.
            if (mTicket.getPriceInCents() * mTicket.getQuantitySelected() == 0) { // gratis
                sumPrice += (mTicket.getPriceInCents() * mTicket.getQuantitySelected());
            } else {

                // The fee settings are stored as strings and parsed here; a non-numeric value
                // throws NumberFormatException.
                int ticketThresholdPrice = Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice"));
                int ticketFeePercentage = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage"));
                int ticketFeePrice = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice"));

                if (!mTicket.isPackageTicket()) {
                    // Below the threshold (whole units times 100 for cents) a flat fee applies;
                    // otherwise the fee is a percentage of the price. For example, with threshold
                    // 20, flat 2 and 10 percent, two tickets at 1500 cents give 3000 + 400 = 3400,
                    // and one at 3000 gives 3000 + 300 = 3300.
                    double fee = mTicket.getPriceInCents() < (ticketThresholdPrice * 100) ? ticketFeePrice * 100 : mTicket.getPriceInCents() * ticketFeePercentage / 100;
                    sumPrice += (mTicket.getPriceInCents() * mTicket.getQuantitySelected()) + (fee * mTicket.getQuantitySelected());
                } else {

                    // A package with no inner tickets is charged like a single ticket.
                    if (mTicket.getPackageContent().getTickets().isEmpty()) {
                        double fee = mTicket.getPriceInCents() < (ticketThresholdPrice * 100) ? ticketFeePrice * 100 : mTicket.getPriceInCents() * ticketFeePercentage / 100;
                        sumPrice += (mTicket.getPriceInCents() * mTicket.getQuantitySelected()) + (fee * mTicket.getQuantitySelected());
                    } else {
                        // The threshold test uses the first inner ticket's price, the percentage
                        // uses the package price, and the fee is multiplied by that inner ticket's
                        // quantity. For example, a 4000-cent package whose first inner ticket
                        // costs 1500 with quantity 2, selected once, under flat fee 2 gives 4000 +
                        // 200*2 = 4400.
                        double fee = mTicket.getPackageContent().getTickets().get(0).getPriceInCents() < (ticketThresholdPrice * 100) ? ticketFeePrice * 100 : mTicket.getPriceInCents() * ticketFeePercentage / 100;
                        sumPrice += (mTicket.getPriceInCents() * mTicket.getQuantitySelected()) + (fee * mTicket.getPackageContent().getTickets().get(0).getQuantity() * mTicket.getQuantitySelected());
                    }
                }

            }

            double sumTax = 0;

            // Surcharges are added per ticket with no fee on top.
            sumTax += (mTicket.getSurchargeAmount() * mTicket.getQuantitySelected());
            quantityTickets = quantityTickets + mTicket.getQuantitySelected();

            // Converts this ticket's cents to units, so 3400 plus a zero surcharge adds 34.0 to
            // the sum.
            sum += (sumPrice + sumTax) / 100;

            if (mTicket.getQuantitySelected() > 0) {
                // Any selected ticket whose description contains "PCD" shows the notice, at most
                // once.
                if (mTicket.getDescription().contains("PCD")) {

                    if (!wasShowedPCD) {
                        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance(getString(R.string.lab_title_pcd), Util.fromHtml(getString(R.string.lab_message_pcd)).toString(), true);
                        showDialogOnTop(commonDialogFragment);

                        wasShowedPCD = true;
                    }
                }
            }
        }

        // The badge counts ticket quantities, without expanding packages into seats.
        mBadgeTickets = quantityTickets;

        mTotalValueTickets = sum;

        loadPriceKart();
    }

    @Override
    public void onTicketsAddedFromVouchers(ArrayList<Ticket> mTicketsVouchers) {
        // Voucher tickets add price and surcharge only, with no fee. The badge counts list
        // entries, so two entries of quantity 2 each show as 2.
        mTicketsSelected = mTicketsVouchers;
        if (mTicketsSelected.isEmpty()) {
            mLabContinue.setEnabled(false);
            mLabContinue.setTextColor(getResources().getColor(R.color.text_gray_register));
            mTotalValueTickets = 0;
            mBadgeTickets = mTicketsVouchers.size();
        } else {
            double sum = 0;
            for (Ticket mTicket : mTicketsVouchers) {
                double sumPrice = 0;
                sumPrice += (mTicket.getPriceInCents() * mTicket.getQuantitySelected());
                double sumTax = 0;
                sumTax += (mTicket.getSurchargeAmount() * mTicket.getQuantitySelected());
                sum = sum + (sumPrice + sumTax) / 100;
            }
            mTotalValueTickets = sum;
            mLabContinue.setEnabled(true);
            mLabContinue.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBadgeTickets = mTicketsVouchers.size();
        }
        loadPriceKart();
    }

    @Override
    public void onConcessionsAdded(ArrayList<Concession> mConcessionsAdded) {
        // Only positive quantities count toward the total and the badge. For example, 850 cents
        // times 3 adds 25.5.
        mConcessionsSelected = mConcessionsAdded;
        double sum = 0;
        int quantityConcessions = 0;
        for (Concession mConcession : mConcessionsSelected) {
            if (mConcession.getQtySelected() > 0) {
                quantityConcessions = quantityConcessions + mConcession.getQtySelected();
                sum += ((double) mConcession.getPriceInCents() / 100) * mConcession.getQtySelected();
            }
        }
        mBadgeConcessions = quantityConcessions;
        mTotalValueConcessions = sum;
        loadPriceKartWithItemConcessions();
    }

    @Override
    public void onOrderConcessionSuccess(Order mOrderConcessions) {
        // Storing the order makes loadPriceKart show the order's total instead of the local sums.
        mReserveCurrent.setOrder(mOrderConcessions);

        double valueConcession = 0.0;
        for (Concession mConcession : mConcessionsSelected) {
            // The concession value is handed to the request in cents, not divided by 100.
            valueConcession += (mConcession.getPriceInCents() * mConcession.getQtySelected());
        }
        mRequestReserve.setValorConcessions(valueConcession);

        // Advances to payment before refreshing the price, so the label reflects the stored order.
        continueStep();
        loadPriceKart();
    }

    @Override
    public void enabledContinueButton(boolean isEnabled) {
        // Toggles only the enabled state and leaves the text colour as the ticket callbacks set
        // it.
        mLabContinue.setEnabled(isEnabled);
    }

    @Override
    public void reserveDoneWithPurchase(Reserve mReserve, RequestReserve mRequest) {
        // Takes over the reserve and request produced by the seat step.
        mReserveCurrent = mReserve;
        mRequestReserve = mRequest;
        // The ticket total becomes the value plus the reserve surcharge, or the sale surcharge
        // when the reserve surcharge is 0. For example, value 30, reserve surcharge 0 and sale
        // surcharge 2 give 32.
        mTotalValueTickets = mRequest.getValor() + (mRequest.getRecargoReserva() == 0 ? mRequest.getRecargoVenta() : mRequest.getRecargoReserva());
        loadPriceKart();
        mCurrentStep++;
        stepSelected(null);
    }

    @Override
    public void reserveFinished(PurchaseOrReserveFinished mPurchased) {
        // Jumps straight to completion from any step and hides the cart, because nothing more can
        // be added.
        mCurrentStep = 5;
        mPanelKart.setVisibility(View.GONE);
        stepSelected(mPurchased);
    }

    @Override
    public void onReportPaymentFailure() {
    }

    @Override
    public void onSeatsSelected(ArrayList<Seat> chairs) {
        // Stores the chairs on the reserve; onBackPressed clears them again when leaving step 2.
        mReserveCurrent.setmSeatSelected(chairs);
    }

    @Override
    public void onReportRefundPayment(Refund data) {
        // Puts the progress view in refund mode at step 5 by hand, because stepSelected skips
        // setStepProgress for 502.
        mCurrentStep = 502;
        mPanelKart.setVisibility(View.GONE);
        objectRefund = data;
        mProgressNewPurchase.setRefund(true);
        mProgressNewPurchase.setProgress(5);
        mProgressNewPurchase.invalidate();
        stepSelected(null);

    }

    @Override
    public void onBackPressed() {
        // Step 1 leaves the activity. Step 2 clears the seats, removes the seat fragment and shows
        // the hidden tariff fragment again, while the countdown keeps running. Other steps ignore
        // back.
        switch (mCurrentStep) {
            case 1:
                super.onBackPressed();
                break;
            case 2:
                mCurrentStep = mCurrentStep - 1;
                mReserveCurrent.setmSeatSelected(null);
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().remove(fm.findFragmentByTag(currentFragment)).commitAllowingStateLoss();
                stepSelected(null);
                break;
        }
    }

    @Override
    public void onClose() {
        // Dismissing the warning stops it from being shown again.
        this.showDialog = false;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void finishTimer() {
        // When the countdown's closing dialog ends the flow, the close is logged before finishing.
        onCloseTimerAnalytics();
        finish();
    }

    /**
     * Cancels the countdown so no closing dialog appears after completion.
     */
    private void removeTimerLab() {
        mImgCloseAndShare.setVisibility(View.GONE);
        mLabTimer.setVisibility(View.GONE);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public void onContinueClickPressed() {
        sendAnalytics("Cancelar_Orden");
        SharedPreferencesHelper.clearEventPush();
        cancelOrdersOpen();
    }

    @Override
    public void setConcessionsList(ArrayList<Concession> concessionsList) {

        double mConcessionsSum = 0;
        int mConcessionCount = 0;

        // Copies the quantities from the cart dialog onto the fragment's own items by id, using
        // the first match. It then rebuilds the selection from items with a positive quantity.
        // Nothing changes when the concessions fragment is absent.
        ConcessionsInPurchaseFragment concessionsInPurchaseFragment = ((ConcessionsInPurchaseFragment) getSupportFragmentManager().findFragmentByTag("ConcessionsInPurchaseFragment"));
        ArrayList<Concession> mSelectedListUpdate = new ArrayList<>();
        if (concessionsInPurchaseFragment != null) {
            for (Concession concessionChange : concessionsInPurchaseFragment.getMConcessionList()) {
                for (Concession mConcession : concessionsList) {
                    if (mConcession.getId().equals(concessionChange.getId())) {
                        concessionChange.setQtySelected(mConcession.getQtySelected());
                        break;
                    }
                }
                if (concessionChange.getQtySelected() > 0) {
                    // Uses getPrice rather than cents, so the sum is already in units. For
                    // example, price 8.5 times 2 adds 17.0.
                    mConcessionsSum = mConcessionsSum + concessionChange.getPrice() * concessionChange.getQtySelected();
                    mSelectedListUpdate.add(concessionChange);
                }
                // The badge sums every item's quantity, and items at zero add nothing.
                mConcessionCount = mConcessionCount + concessionChange.getQtySelected();
            }
            this.mConcessionsSelected = mSelectedListUpdate;
            this.mBadgeConcessions = mConcessionCount;
            this.mTotalValueConcessions = mConcessionsSum;
            concessionsInPurchaseFragment.mConcessionsAdapter.notifyDataSetChanged();
            loadPriceKart();
        }
    }

    @Override
    public void calculateTotalPrice(ArrayList<Ticket> tickets) {
        PurchaseTariffFragment mPurchaseTariffFragment = (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
        // Passes the recalculation on to the tariff fragment when it is present.
        if (mPurchaseTariffFragment != null)
            mPurchaseTariffFragment.calculateTotal(tickets);
    }

    @Override
    public void setValuePaymentDebt(int mValue) {
        // Needs both the request and the reserve's order. The label shows the order total plus the
        // debt cents divided by 100, so 40 with a debt of 350 gives 43.5.
        mRequestReserve.setTotalDebt(mValue);
        mLabPrice.setText(Util.removeDecimals((mReserveCurrent.getOrder().getTotalValue() + (mRequestReserve.getTotalDebt() / 100.0))));
    }

    /**
     * Callback shape for a payment attempt with three outcomes: success with the response, failure
     * with a message, and a connection error.
     */
    public interface onPaymentResponse {
        void onSuccesfull(PaymentResponse paymentResponse);

        void onUnsuccesfull(String response);

        void onErrorConnection(String error);
    }
}
