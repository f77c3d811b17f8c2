/*
 * Shows a server error dialog with an error icon, a fixed title and a message from its arguments,
 * and it cannot be dismissed by back or an outside tap. The retry flag chooses between two button
 * setups. With retry, there is a retry button that reports onRetryServerConnection and a cancel
 * button that only closes. Without retry, a single exit button reports onFinishApp. The listener
 * is held in a field set by newInstance.
 */
package pe.brisalin.cinemark.ui.dialog;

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
 * Server error: with retry it offers "Cancelar" and "Reintentar" (onRetryServerConnection);
 * without, only "Salir" (onFinishApp).
 */
public class ServerErrorDialog extends BaseDialogFragment {

    public interface onServerError {
        void onRetryServerConnection();

        void onFinishApp();
    }

    private static final String PARAM_MESSAGE = "server.error.message";
    private static final String PARAM_RETRY = "server.error.retry";

    private onServerError mListener;

    public static ServerErrorDialog newInstance(onServerError listener, String message, boolean retry) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        args.putBoolean(PARAM_RETRY, retry);
        ServerErrorDialog fragment = new ServerErrorDialog();
        fragment.setArguments(args);
        fragment.mListener = listener;
        // Closing is possible only through the buttons, so a callback runs unless the user presses
        // cancel.
        fragment.setCancelable(false);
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
        Bundle args = requireArguments();
        ImageView imgDialog = view.findViewById(R.id.img_dialog);
        imgDialog.setImageResource(R.drawable.ic_dialog_error);
        imgDialog.setVisibility(View.VISIBLE);
        TextView labTitle = view.findViewById(R.id.lab_dialog_title);
        labTitle.setText(R.string.title_server_error);
        labTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(args.getString(PARAM_MESSAGE));

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setVisibility(View.VISIBLE);
        // A missing retry flag reads as false, which gives the exit-only setup.
        if (args.getBoolean(PARAM_RETRY)) {
            labPositive.setText(R.string.btn_retry);
            labPositive.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onRetryServerConnection();
                }
            });
            TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
            labNegative.setText(R.string.btn_cancel);
            labNegative.setVisibility(View.VISIBLE);
            // Cancel closes the dialog without calling the listener.
            labNegative.setOnClickListener(v -> dismissAllowingStateLoss());
        } else {
            // In this branch the negative label is left as the layout defines it, so the positive
            // label is the only one set up here.
            labPositive.setText(R.string.btn_exit);
            labPositive.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onFinishApp();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 90% of the screen width with a transparent background, set once the dialog
        // window exists.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
