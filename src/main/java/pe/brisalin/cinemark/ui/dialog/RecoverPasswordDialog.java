/*
 * Collects an e-mail address and asks the server to start a password reset, acting as its own
 * Retrofit callback. sendRequest validates the input, disables the send button, shows a loading
 * text and enqueues the call. Both onResponse and onFailure re-enable the button, then either show
 * a message in the dialog or close it and notify the listener. mEmail links the request to its
 * answer, and the listener and API are held in fields set only by newInstance.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.RecoverPassword;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.net.responses.RecoverPasswordResponse;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.widget.CustomFontEditText;
import pe.brisalin.cinemark.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the member's e-mail and starts the password reset (member/initiatepasswordreset). On
 * success it closes and hands the e-mail to the listener; otherwise the answer is shown in the
 * dialog and the user may try again.
 */
public class RecoverPasswordDialog extends BaseDialogFragment implements Callback<RecoverPasswordResponse> {

    public interface OnRecoverPasswordListener {
        void onRecoverPasswordSuccessful(String email);
    }

    private OnRecoverPasswordListener mListener;
    /**
     * The API is set only through newInstance and is required by sendRequest.
     */
    private CinemarkApi mCinemarkApi;

    private CustomFontEditText mTxtEmail;
    private TextView mLabMessage;
    private TextView mLabSend;
    /**
     * This holds the address exactly as sent. The listener therefore gets that value even if the
     * field is edited while the request is pending.
     */
    private String mEmail;

    public static RecoverPasswordDialog newInstance(OnRecoverPasswordListener listener, CinemarkApi cinemarkApi) {
        RecoverPasswordDialog fragment = new RecoverPasswordDialog();
        fragment.mListener = listener;
        fragment.mCinemarkApi = cinemarkApi;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recover_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtEmail = view.findViewById(R.id.txt_recover_email);
        mLabMessage = view.findViewById(R.id.lab_recover_message);
        mLabSend = view.findViewById(R.id.lab_recover_send);
        view.findViewById(R.id.lab_recover_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        mLabSend.setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        mEmail = mTxtEmail.getText() != null ? mTxtEmail.getText().toString().trim() : "";
        if (!Util.isValidEmail(mEmail)) {
            showMessage(getString(R.string.msg_required_email));
            return;
        }
        // One request at a time: the button is enabled again when the answer arrives.
        mLabSend.setEnabled(false);
        showMessage(getString(R.string.recovering_password_loading_message));
        // On Android, Retrofit's enqueue delivers onResponse and onFailure on the main thread, so
        // those methods may touch views directly.
        mCinemarkApi.recoverPassword("application/json", Util.getUrlRecoverPassword(), new RecoverPassword(mEmail))
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<RecoverPasswordResponse> call, Response<RecoverPasswordResponse> response) {
        // The answer can arrive after the dialog was closed by cancel or an outside tap. Returning
        // here keeps the code from touching its views or calling getString while detached, where
        // getString throws.
        if (!isAdded()) {
            return;
        }
        mLabSend.setEnabled(true);
        RecoverPasswordResponse body = response.body();
        // An HTTP error and an empty body get the same generic message. The flags are then checked
        // in order, so member-not-found wins when both are set.
        if (!response.isSuccessful() || body == null) {
            showMessage(getString(R.string.msg_recover_password_failed));
        } else if (body.isMemberNotFound()) {
            showMessage(getString(R.string.msg_recover_member_not_found));
        } else if (body.isUniqueMemberCannotBeIdentified()) {
            showMessage(getString(R.string.msg_recover_member_not_unique));
        } else {
            // Only a successful response with a body where neither flag is set counts as success.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onRecoverPasswordSuccessful(mEmail);
            }
        }
    }

    @Override
    public void onFailure(Call<RecoverPasswordResponse> call, Throwable t) {
        // The same detached check applies as in onResponse, for network or parsing failures.
        if (!isAdded()) {
            return;
        }
        mLabSend.setEnabled(true);
        showMessage(getString(R.string.msg_recover_password_failed));
    }

    /**
     * Validation, loading and error messages share this one label, and each call replaces the
     * previous text.
     */
    private void showMessage(String message) {
        mLabMessage.setText(message);
        mLabMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
