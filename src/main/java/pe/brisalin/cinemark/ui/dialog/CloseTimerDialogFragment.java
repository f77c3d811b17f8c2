package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * PLACEHOLDER from the profile branch (wt-i), only so that MyProfileActivity compiles: the purchase
 * timer's owner (issue 7) writes the real one; at merge keep theirs. The time is up: "Aceptar"
 * calls onFinishPresed.
 */
public class CloseTimerDialogFragment extends BaseDialogFragment {

    public interface onFinishPresed {
        void finishTimer();
    }

    private onFinishPresed mListener;

    public static CloseTimerDialogFragment newInstance(onFinishPresed listener) {
        CloseTimerDialogFragment fragment = new CloseTimerDialogFragment();
        fragment.mListener = listener;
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
        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.btn_accept);
        labPositive.setVisibility(View.VISIBLE);
        labPositive.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.finishTimer();
            }
        });
    }
}
