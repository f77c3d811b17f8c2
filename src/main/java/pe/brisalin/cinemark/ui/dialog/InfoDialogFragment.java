/*
 * Shows a notice dialog with an info icon, a message taken from its arguments and a single accept
 * button. Every newInstance variant goes through create, which puts the message in the arguments
 * bundle and keeps the optional listener in a plain field. Whether a listener is present also
 * decides whether back or an outside tap may close the dialog. onViewCreated fills the shared
 * dialog_message layout and wires the button, and onStart sizes the window once the dialog exists.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Information notice closed with "Aceptar"; with a listener, "Aceptar" also calls continuePressed.
 */
public class InfoDialogFragment extends BaseDialogFragment {

    public interface onContinue {
        void continuePressed();
    }

    private static final String PARAM_MESSAGE = "info.dialog.message";

    private onContinue mListener;

    /**
     * With no listener the dialog stays cancelable and the button only dismisses it.
     */
    public static InfoDialogFragment newInstance(String message) {
        return create(message, null);
    }

    /**
     * The context is the listener when it implements onContinue.
     */
    public static InfoDialogFragment newInstance(String message, Context context) {
        // A context that does not implement onContinue, including null, gives no listener, so the
        // dialog stays cancelable.
        return create(message, context instanceof onContinue ? (onContinue) context : null);
    }

    public static InfoDialogFragment newInstance(onContinue listener, String message) {
        return create(message, listener);
    }

    /**
     * setCancelable runs after create, so the caller's flag replaces the default that create
     * chose. Passing true therefore allows closing without the button.
     */
    public static InfoDialogFragment newInstance(String message, boolean cancelable) {
        InfoDialogFragment fragment = create(message, null);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    private static InfoDialogFragment create(String message, onContinue listener) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        // The listener lives in a field, not in the bundle, so only this instance holds it.
        fragment.mListener = listener;
        // With a listener the notice has to be answered, so the next step is not skipped.
        fragment.setCancelable(listener == null);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imgDialog = view.findViewById(R.id.img_dialog);
        imgDialog.setImageResource(R.drawable.ic_dialog_info);
        imgDialog.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(requireArguments().getString(PARAM_MESSAGE));

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.btn_accept);
        labPositive.setVisibility(View.VISIBLE);
        // The dialog is dismissed before the callback runs. dismissAllowingStateLoss avoids an
        // exception when the click lands after the host's state was saved.
        labPositive.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.continuePressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after the dialog and its window exist. The width is 90% of the screen, so a
        // 1080 px wide display gives (int) 972.0 = 972 px. The transparent window background
        // leaves the layout's own background as the visible shape.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
