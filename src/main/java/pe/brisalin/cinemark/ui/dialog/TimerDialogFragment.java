/*
 * Shows a fixed purchase-timer warning that cannot be dismissed by back or an outside tap. There
 * are two buttons: continue reports onClose and exit reports finishActivity. Each button dismisses
 * before calling the listener. The listener comes from newInstance, or from the activity when the
 * field is null at onCreate.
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
 * Warning shown when less than three minutes are left to finish a purchase: Continue closes it
 * (onClose, and no further warning), Leave ends the purchase screen (finishActivity).
 */
public class TimerDialogFragment extends BaseDialogFragment {

    public interface onFinishPresed {
        void onClose();

        void finishActivity();
    }

    private onFinishPresed mListener;

    public static TimerDialogFragment newInstance(onFinishPresed listener) {
        TimerDialogFragment dialog = new TimerDialogFragment();
        dialog.mListener = listener;
        // The user must choose one of the two buttons, so the listener always hears an answer.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // A dialog re-created by the framework has no field listener, so the hosting activity is
        // used if it implements the interface. Otherwise the buttons only dismiss.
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
        labTitle.setText(R.string.title_timer_warning);
        labTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(R.string.msg_timer_warning);

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.lab_continue);
        labPositive.setVisibility(View.VISIBLE);
        labPositive.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // Continue only closes the dialog and reports onClose, and the purchase screen stays
            // open.
            if (mListener != null) mListener.onClose();
        });
        TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
        labNegative.setText(R.string.btn_exit);
        labNegative.setVisibility(View.VISIBLE);
        labNegative.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // Exit reports finishActivity after the dismiss has been queued.
            if (mListener != null) mListener.finishActivity();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 90% of the screen width and wraps its content in height, with a
        // transparent background.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
