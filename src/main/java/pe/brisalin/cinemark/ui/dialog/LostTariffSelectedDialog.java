/*
 * Asks for confirmation with a continue button and a cancel button, built from a step number and a
 * message kept in the arguments. newInstance stores both values in the bundle, keeps the listener
 * in a field, and makes the dialog non-cancelable so one button must answer. When no listener was
 * passed, onCreate falls back to the parent fragment. Each button dismisses first and then reports
 * the stored step to the listener in its own form.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Asks before a tariff tab change discards the tickets chosen on another tab. step names the tab
 * holding the selection (0 general, 1 redeem codes, 2 promotions): Continue reports onSelected(step),
 * Cancel reports onCancel(promotions held it, general held it) so the pager goes back to that tab.
 */
public class LostTariffSelectedDialog extends BaseDialogFragment {

    public interface onContinueSelection {
        void onSelected(int step);

        void onCancel(boolean showedPromotion, boolean showedGeneral);
    }

    private static final String PARAM_STEP = "lost.tariff.step";
    private static final String PARAM_MESSAGE = "lost.tariff.message";

    private onContinueSelection mListener;

    public static LostTariffSelectedDialog newInstance(int step, String message, onContinueSelection listener) {
        Bundle args = new Bundle();
        args.putInt(PARAM_STEP, step);
        args.putString(PARAM_MESSAGE, message);
        LostTariffSelectedDialog dialog = new LostTariffSelectedDialog();
        dialog.setArguments(args);
        dialog.mListener = listener;
        // Back and outside taps are ignored, so the listener always receives exactly one answer,
        // through one of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // A fragment re-created by the framework is built without newInstance, so mListener is
        // null. In that case a parent fragment implementing the interface takes over. Without such
        // a parent, the buttons only dismiss.
        if (mListener == null && getParentFragment() instanceof onContinueSelection) {
            mListener = (onContinueSelection) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The step is read once and captured by both click lambdas.
        final int step = requireArguments().getInt(PARAM_STEP);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(requireArguments().getString(PARAM_MESSAGE));

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.lab_continue);
        labPositive.setVisibility(View.VISIBLE);
        labPositive.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) mListener.onSelected(step);
        });
        TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
        labNegative.setText(R.string.btn_cancel);
        labNegative.setVisibility(View.VISIBLE);
        labNegative.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // The step maps to the two flags as follows: 2 gives (true, false), 0 gives (false,
            // true), and 1 or any other value gives (false, false).
            if (mListener != null) mListener.onCancel(step == 2, step == 0);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 90% of the screen width and wraps its content in height, with a
        // transparent background so the layout draws its own frame.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
