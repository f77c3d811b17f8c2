/*
 * Ends a timed purchase. The title, message and accept button come from fixed string resources, so
 * newInstance takes only the listener. Tapping accept dismisses the dialog and calls finishTimer.
 * When the field is empty, the listener is looked up from the host activity.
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
 * Shown when the purchase time is over: its only button closes the screen (finishTimer). It cannot
 * be cancelled.
 */
public class CloseTimerDialogFragment extends BaseDialogFragment {

    public interface onFinishPresed {
        void finishTimer();
    }

    private onFinishPresed mListener;

    public static CloseTimerDialogFragment newInstance(onFinishPresed listener) {
        CloseTimerDialogFragment dialog = new CloseTimerDialogFragment();
        dialog.mListener = listener;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // A recreated fragment loses the field set by newInstance; falling back to the host
        // activity, when it implements the interface, keeps the button working.
        if (mListener == null && getActivity() instanceof onFinishPresed) {
            mListener = (onFinishPresed) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView labTitle = view.findViewById(R.id.lab_dialog_title);
        labTitle.setText(R.string.title_timer_finished);
        labTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(R.string.msg_timer_finished);

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.btn_accept);
        labPositive.setVisibility(View.VISIBLE);
        labPositive.setOnClickListener(v -> {
            // Dismissed first, with state loss allowed, so it closes even if the activity has
            // already saved its state; the listener is then called if one was found.
            dismissAllowingStateLoss();
            if (mListener != null) mListener.finishTimer();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Same sizing as the other alerts: 90% of the width, so a 720-pixel screen gives 648
        // pixels.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
