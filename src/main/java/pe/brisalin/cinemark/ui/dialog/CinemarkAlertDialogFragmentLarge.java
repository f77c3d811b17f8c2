package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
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
 * Alert for a long text (a package's description), which scrolls; an Amex text shows the card's
 * mark above it. A null button text leaves that button out; each button closes the alert and
 * reports the request code to the listener.
 */
public class CinemarkAlertDialogFragmentLarge extends BaseDialogFragment {

    public interface CinemarkAlertDialogFragmentListener {
        void onPositiveClick(int requestCode);

        void onNegativeClick(int requestCode);

        void onNeutralClick(int requestCode);
    }

    /**
     * Text type of a ticket's long description: shown aligned to the start instead of centred.
     */
    private static final int TYPE_LONG_DESCRIPTION = 2;

    private static final String PARAM_AMEX = "alert.large.amex";
    private static final String PARAM_REQUEST_CODE = "alert.large.request_code";
    private static final String PARAM_TITLE = "alert.large.title";
    private static final String PARAM_TEXT = "alert.large.text";
    private static final String PARAM_POSITIVE = "alert.large.positive";
    private static final String PARAM_NEGATIVE = "alert.large.negative";
    private static final String PARAM_NEUTRAL = "alert.large.neutral";
    private static final String PARAM_TYPE = "alert.large.type";

    private CinemarkAlertDialogFragmentListener mListener;

    public static CinemarkAlertDialogFragmentLarge newInstance(boolean isAmex, CinemarkAlertDialogFragmentListener listener,
                                                               boolean cancelable, int requestCode, String title,
                                                               String text, String positive, String negative,
                                                               String neutral, int type) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_AMEX, isAmex);
        args.putInt(PARAM_REQUEST_CODE, requestCode);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_TEXT, text);
        args.putString(PARAM_POSITIVE, positive);
        args.putString(PARAM_NEGATIVE, negative);
        args.putString(PARAM_NEUTRAL, neutral);
        args.putInt(PARAM_TYPE, type);
        CinemarkAlertDialogFragmentLarge fragment = new CinemarkAlertDialogFragmentLarge();
        fragment.setArguments(args);
        fragment.mListener = listener;
        fragment.setCancelable(cancelable);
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
        final int requestCode = args.getInt(PARAM_REQUEST_CODE);
        if (args.getBoolean(PARAM_AMEX)) {
            ImageView imgDialog = view.findViewById(R.id.img_dialog);
            imgDialog.setImageResource(R.drawable.ic_amex);
            imgDialog.setVisibility(View.VISIBLE);
        }
        String title = args.getString(PARAM_TITLE);
        if (title != null) {
            TextView labTitle = view.findViewById(R.id.lab_dialog_title);
            labTitle.setText(title);
            labTitle.setVisibility(View.VISIBLE);
        }
        TextView labMessage = view.findViewById(R.id.lab_dialog_message);
        labMessage.setText(args.getString(PARAM_TEXT));
        if (args.getInt(PARAM_TYPE) == TYPE_LONG_DESCRIPTION) {
            labMessage.setGravity(Gravity.START);
        }

        String positive = args.getString(PARAM_POSITIVE);
        if (positive != null) {
            TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
            labPositive.setText(positive);
            labPositive.setVisibility(View.VISIBLE);
            labPositive.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onPositiveClick(requestCode);
            });
        }
        String negative = args.getString(PARAM_NEGATIVE);
        if (negative != null) {
            TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
            labNegative.setText(negative);
            labNegative.setVisibility(View.VISIBLE);
            labNegative.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onNegativeClick(requestCode);
            });
        }
        String neutral = args.getString(PARAM_NEUTRAL);
        if (neutral != null) {
            TextView labNeutral = view.findViewById(R.id.lab_dialog_neutral);
            labNeutral.setText(neutral);
            labNeutral.setVisibility(View.VISIBLE);
            labNeutral.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onNeutralClick(requestCode);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
