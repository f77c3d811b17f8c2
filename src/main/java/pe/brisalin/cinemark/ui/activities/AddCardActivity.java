/*
 * Card entry screen for saving a payment card. saveCard checks the fields in order (number, name,
 * expiry, security code) and stops at the first bad one, putting the error on that field.
 * Otherwise it fills an AddCreditCard from the form and saved member data and enqueues the
 * request. The activity is its own callback, so onResponse or onFailure closes the loading shown
 * before the call.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.AddCreditCard;
import pe.brisalin.cinemark.domain.CreditCardRegistration;
import pe.brisalin.cinemark.domain.Merchant;
import pe.brisalin.cinemark.net.responses.RegistrationCardResponse;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment;
import pe.brisalin.cinemark.util.CreditCardUtils;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The card form: checked with CreditCardUtils before any call, then saved as a token of the
 * member at the card gateway (CREATE_TOKEN). The saved card goes back under PARAM_CARD_ADDED.
 */
public class AddCardActivity extends NewBaseActivity implements Callback<RegistrationCardResponse> {

    public static final String PARAM_CARD_ADDED = "param.card.added";

    @BindView(R.id.txt_card_number)
    EditText mTxtNumber;

    @BindView(R.id.txt_card_name)
    EditText mTxtName;

    @BindView(R.id.txt_card_expiry)
    EditText mTxtExpiry;

    @BindView(R.id.txt_card_cvv)
    EditText mTxtCvv;

    @BindView(R.id.txt_card_document)
    EditText mTxtDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.title_add_card));
        // Prefills the document number from saved preferences; the user can edit it, and whatever
        // the field holds at save time is what gets sent.
        mTxtDocument.setText(SharedPreferencesHelper.loadString("com.android.android.document"));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_card;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @OnClick(R.id.lab_save_card)
    void saveCard() {
        // Spaces typed to group the digits are dropped, so "1234 5678" is checked and sent as
        // "12345678".
        String number = mTxtNumber.getText().toString().replace(" ", "");
        String name = mTxtName.getText().toString().trim();
        String expiry = mTxtExpiry.getText().toString().trim();
        String cvv = mTxtCvv.getText().toString().trim();

        CreditCardUtils.CardType type = CreditCardUtils.getCardType(number, false, null);
        if (type == CreditCardUtils.CardType.INVALID) {
            mTxtNumber.setError(getString(R.string.msg_invalid_card_number));
            return;
        }
        if (name.isEmpty()) {
            mTxtName.setError(getString(R.string.msg_invalid_card_name));
            return;
        }
        // MM/AA on screen; the gateway takes yyyy/MM and refuses a past month.
        String expiration = expiry.matches("(0[1-9]|1[0-2])/\\d{2}") ? "20" + expiry.substring(3) + "/" + expiry.substring(0, 2) : null;
        // Example: "07/27" becomes "2027/07". Both strings have the fixed width yyyy/MM, so string
        // order matches date order. The current month compares equal and passes, and a malformed
        // entry leaves expiration null and fails.
        if (expiration == null || expiration.compareTo(new SimpleDateFormat("yyyy/MM", Locale.US).format(new Date())) < 0) {
            mTxtExpiry.setError(getString(R.string.msg_invalid_card_expiry));
            return;
        }
        // The code length depends on the card type: AMEX takes its own length and every other type
        // the common one. The regex then demands exactly that many digits.
        int cvvLength = type == CreditCardUtils.CardType.AMEX ? CreditCardUtils.AMEX_CVV2_LENGTH : CreditCardUtils.COMMON_CVV2_LENGTH;
        if (!cvv.matches("\\d{" + cvvLength + "}")) {
            mTxtCvv.setError(getString(R.string.msg_invalid_card_cvv));
            return;
        }

        AddCreditCard card = new AddCreditCard();
        card.setName(name);
        card.setPayerId(SharedPreferencesHelper.loadString("com.android.android.member_id"));
        card.setIdentificationNumber(mTxtDocument.getText().toString().trim());
        // The enum name of the card type is sent as the payment method, except MASTER, which is
        // sent as MASTERCARD.
        card.setPaymentMethod(type == CreditCardUtils.CardType.MASTER ? "MASTERCARD" : type.name());
        card.setNumber(number);
        card.setExpirationDate(expiration);

        showLoading(getString(R.string.saving_card_loading_message));
        mCinemarkApi.addCreditCardPayu("application/json", "application/json", "https://api.payulatam.com/payments-api/4.0/service.cgi",
                new CreditCardRegistration("CREATE_TOKEN", new Merchant("YOUR_PAYU_API_LOGIN", "YOUR_PAYU_API_KEY"), card)).enqueue(this);
    }

    @Override
    public void onResponse(@NonNull Call<RegistrationCardResponse> call, @NonNull Response<RegistrationCardResponse> response) {
        dismissLoading();
        RegistrationCardResponse body = response.body();
        // Success needs both the SUCCESS code and a token. A non-2xx HTTP reply leaves body() null
        // in Retrofit and falls to the error branch.
        if (body != null && "SUCCESS".equals(body.getCode()) && body.getCreditCardToken() != null) {
            Intent data = new Intent();
            // The token goes back to the caller under PARAM_CARD_ADDED with RESULT_OK, and the
            // screen closes.
            data.putExtra(PARAM_CARD_ADDED, body.getCreditCardToken());
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Shows the gateway's own error text inside msg_card_not_saved when there is one, and
            // the general error message otherwise.
            String error = body != null && body.getError() != null ? body.getError() : getString(R.string.error_msg_general_error);
            showDialogOnTop(InfoDialogFragment.newInstance(getString(R.string.msg_card_not_saved, error)));
        }
    }

    @Override
    public void onFailure(@NonNull Call<RegistrationCardResponse> call, @NonNull Throwable t) {
        // Network and parsing failures end here. The throwable's message is not shown, only the
        // general error.
        dismissLoading();
        showDialogOnTop(InfoDialogFragment.newInstance(getString(R.string.error_msg_general_error)));
    }
}
