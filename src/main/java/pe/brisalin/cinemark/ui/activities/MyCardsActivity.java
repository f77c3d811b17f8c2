/*
 * Lists the user's saved payment cards in one of two modes, chosen by the launching intent. With
 * extras, it shows a card list passed in by the caller and returns the picked card. Without
 * extras, it fetches card tokens from the payment service, opens another screen to add cards, and
 * deletes cards by swipe. The field cards is shared by the query reply, the add result and the
 * delete reply, and each of these pushes it to the adapter.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.CardToDelete;
import pe.brisalin.cinemark.domain.CreditCard;
import pe.brisalin.cinemark.domain.CreditCardTokenInformation;
import pe.brisalin.cinemark.domain.Merchant;
import pe.brisalin.cinemark.domain.QueryCard;
import pe.brisalin.cinemark.domain.RemoveCreditCard;
import pe.brisalin.cinemark.net.responses.QueryCardResponse;
import pe.brisalin.cinemark.net.responses.RegistrationCardResponse;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.adapters.CardsAdapter;
import pe.brisalin.cinemark.ui.dialog.NoInternetConnection;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.IntentHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.SwipeController;
import pe.brisalin.cinemark.util.SwipeControllerActions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback for the card query and as the retry listener for the no-internet dialog,
 * so both the reply and a retry land in this class.
 */
public class MyCardsActivity extends NewBaseActivity implements Callback<QueryCardResponse>, NoInternetConnection.noInternetConnection {

    CardsAdapter cardsAdapter;

    SwipeController swipeController;
    public static final String PARAM_LIST_CARDS = "user.list.cards";
    public static final int SELECT_CARD = 202;

    /**
     * Starts empty so the adapter can be built before the query answers; it is later replaced by
     * the intent's list or the server's list.
     */
    ArrayList<CreditCard> cards = new ArrayList<>();

    /**
     * True only in picking mode; it is passed to the adapter and turns off swipe-to-delete.
     */
    private boolean hasOnItemClick;

    @BindView(R.id.recycler_my_cards)
    RecyclerView mRecyclerMyCards;

    @BindView(R.id.lab_add_card)
    TextView mLabAdd;

    @BindView(R.id.lab_select)
    TextView mLabSelect;

    @BindView(R.id.lab_no_cards)
    TextView mLabNoCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.title_my_cards));
        // Must run before the else branch, which touches the bound labels.
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            // Any extras at all select picking mode; the list comes from the caller and no query
            // is sent.
            cards = getIntent().getExtras().getParcelableArrayList(PARAM_LIST_CARDS);
            hasOnItemClick = true;
        } else {
            mLabSelect.setVisibility(View.GONE);
            mLabAdd.setVisibility(View.VISIBLE);
            queryCards();
        }
        initViews();
    }

    private void queryCards() {
        showLoading(getString(R.string.query_cards));
        // A GET_TOKENS request limited to the member id saved in shared preferences.
        QueryCard query = new QueryCard("GET_TOKENS", new Merchant("YOUR_PAYU_API_LOGIN", "YOUR_PAYU_API_KEY"),
                new CreditCardTokenInformation(SharedPreferencesHelper.loadString("com.android.android.member_id")));
        // Retrofit runs the call in the background and delivers the result to this class's
        // onResponse or onFailure on the main thread.
        mCinemarkApi.queryCards("application/json", "application/json", "https://api.payulatam.com/payments-api/4.0/service.cgi", query).enqueue(this);
    }

    private void initViews() {
        cardsAdapter = new CardsAdapter(this, cards, hasOnItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerMyCards.setLayoutManager(layoutManager);
        mRecyclerMyCards.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                getResources().getDrawable(R.drawable.divider));
        mRecyclerMyCards.setAdapter(cardsAdapter);
        // The no-cards label follows the list: shown once the last card is gone, hidden when one is added.
        cardsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full-change notifications reach this override; range notifications such as
                // item removals have their own observer methods, which are left empty here.
                mLabNoCards.setVisibility(cardsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                mRecyclerMyCards.setVisibility(cardsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Swipe-to-delete exists only in manage mode, so a card cannot be removed while the user
        // is picking one.
        if (!hasOnItemClick) {
            swipeController = new SwipeController(new SwipeControllerActions() {
                @Override
                public void onRightClicked(int position) {
                    CreditCard card = cardsAdapter.getmCardList().get(position);
                    // A card with a token is deleted on the server first and removed locally only
                    // after deleteListener sees SUCCESS; a card without a token is dropped from
                    // the list at once.
                    if (card.getCreditCardTokenId() != null) {
                        showLoading(getString(R.string.msg_delete_card));
                        RemoveCreditCard removeRequest = new RemoveCreditCard("REMOVE_TOKEN", new Merchant("YOUR_PAYU_API_LOGIN", "YOUR_PAYU_API_KEY"));
                        removeRequest.setRemoveCreditCardToken(new CardToDelete(card.getPayerId(), card.getCreditCardTokenId()));
                        mCinemarkApi.removeCreditCardPayu("application/json", "application/json", "https://api.payulatam.com/payments-api/4.0/service.cgi", removeRequest).enqueue(deleteListener);
                    } else {
                        ArrayList<CreditCard> cards = cardsAdapter.getmCardList();
                        cards.remove(position);
                        cardsAdapter.updateCards(cards);
                    }
                }
            }, this);
            ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
            itemTouchhelper.attachToRecyclerView(mRecyclerMyCards);
        }
        // swipeController is non-null only in manage mode, so the decoration that draws the swiped
        // row's button is added only then.
        if (swipeController != null)
            mRecyclerMyCards.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    swipeController.onDraw(c);
                }
            });
        dividerItemDecoration.setDrawable(
                getResources().getDrawable(R.drawable.divider));
        mRecyclerMyCards.addItemDecoration(dividerItemDecoration);
    }

    @OnClick(R.id.lab_add_card)
    void addCard() {
        // The request code 101 is the one onActivityResult checks for.
        IntentHelper.goToAddCardActivity(this, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add is handled; the new card is read under the same key that
        // onSelectClick uses to return a choice.
        if (resultCode == RESULT_OK && requestCode == 101) {
            CreditCard cardAdded = data.getExtras().getParcelable("param.card.added");
            cards.add(cardAdded);
            cardsAdapter.updateCards(cards);
        }
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_mycards;
    }

    @OnClick(R.id.lab_select)
    void onSelectClick() {
        // Returns the first card marked selected: for A (not selected), B (selected), C
        // (selected), it returns B. If no card is marked, a null card goes into the bundle, while
        // RESULT_OK and the full list are still sent.
        ArrayList<CreditCard> cards = cardsAdapter.getmCardList();
        CreditCard cardSelected = null;
        for (CreditCard card : cards) {
            if (card.isSelected()) {
                cardSelected = card;
                break;
            }
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param.card.added", cardSelected);
        bundle.putParcelableArrayList("param.card.list", cards);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResponse(Call<QueryCardResponse> call, Response<QueryCardResponse> response) {
        dismissLoading();
        // A null body leaves the screen unchanged.
        if (response.body() != null) {
            // Any code other than SUCCESS hides the list and shows the no-cards label directly.
            if (response.body().getCode().equals("SUCCESS")) {
                cards = response.body().getCreditCardTokenList();
                cardsAdapter.updateCards(cards);
            } else {
                mRecyclerMyCards.setVisibility(View.GONE);
                mLabNoCards.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<QueryCardResponse> call, Throwable t) {
        dismissLoading();
        // Only a host lookup failure opens the no-internet dialog; other failures just close the
        // loading indicator.
        if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname"))
            showNoInternetDialog(this);
    }

    @Override
    public void onRetryConnection() {
        // A retry repeats the whole query, including the loading message.
        queryCards();
    }

    public void showNoInternetDialog(NoInternetConnection.noInternetConnection listener) {
        NoInternetConnection dialogFragment = NoInternetConnection.newInstance(false);
        dialogFragment.show(getSupportFragmentManager(), "dialog_no_internet");
    }

    /**
     * Set when the object is built, so it exists before any swipe can trigger a delete.
     */
    Callback<RegistrationCardResponse> deleteListener = new Callback<RegistrationCardResponse>() {
        @Override
        public void onResponse(Call<RegistrationCardResponse> call, Response<RegistrationCardResponse> response) {
            dismissLoading();
            // Removes the first card whose token id matches the one in the reply; the break is
            // needed because removing from the list inside for-each and then continuing would
            // throw ConcurrentModificationException.
            if (response.isSuccessful() && response.body().getCode().equals("SUCCESS")) {
                for (CreditCard card : cards) {
                    if (card.getCreditCardTokenId() != null && card.getCreditCardTokenId().equals(response.body().getCreditCardToken().getCreditCardTokenId())) {
                        cards.remove(card);
                        break;
                    }
                }
            }
            // The list goes back to the adapter whether or not a card was removed.
            cardsAdapter.updateCards(cards);
        }

        @Override
        public void onFailure(Call<RegistrationCardResponse> call, Throwable t) {
            dismissLoading();
            // On failure the list is left as it was.
            Toast.makeText(MyCardsActivity.this, "Ha ocurrido un error intenta luego", Toast.LENGTH_SHORT).show();
        }
    };
}
