/*
 * Builds a message alert from a Bundle. newInstance packs the mode, texts and button labels
 * through arguments, makes the alert non-cancelable and keeps the listener in a field.
 * onViewCreated reads the Bundle back and reveals the title and each button only when its text is
 * non-null. Every button click first dismisses the alert, then passes the mode to the listener
 * method for that button, and onStart sizes the window once it exists.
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
 * Alert with an optional title and up to three buttons; a null button text leaves that button out.
 * Each button closes the alert and reports the mode to the listener.
 */
public class CinemarkAlertDialogFragment extends BaseDialogFragment {

    public interface CinemarkAlertDialogFragmentListener {
        void onPositiveClick(int requestCode);

        void onNegativeClick(int requestCode);

        void onNeutralClick(int requestCode);
    }

    private static final String PARAM_MODE = "alert.mode";
    private static final String PARAM_TITLE = "alert.title";
    private static final String PARAM_MESSAGE = "alert.message";
    private static final String PARAM_POSITIVE = "alert.positive";
    private static final String PARAM_NEGATIVE = "alert.negative";
    private static final String PARAM_NEUTRAL = "alert.neutral";

    /**
     * Held only in this field, not in the arguments, so a fragment the system recreates has no
     * listener; the click handlers check for null. It is package-visible so the Large subclass's
     * factory can set it too.
     */
    CinemarkAlertDialogFragmentListener mListener;

    public static CinemarkAlertDialogFragment newInstance(CinemarkAlertDialogFragmentListener listener, int mode,
                                                          String title, String message, String positive,
                                                          String negative, String neutral) {
        CinemarkAlertDialogFragment fragment = new CinemarkAlertDialogFragment();
        fragment.setArguments(arguments(mode, title, message, positive, negative, neutral));
        fragment.mListener = listener;
        // Back and taps outside do not close it; only a shown button does.
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Package-visible and static so CinemarkAlertDialogFragmentLarge can build its Bundle with the
     * same keys and then add its own.
     */
    static Bundle arguments(int mode, String title, String message, String positive, String negative, String neutral) {
        Bundle args = new Bundle();
        args.putInt(PARAM_MODE, mode);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MESSAGE, message);
        args.putString(PARAM_POSITIVE, positive);
        args.putString(PARAM_NEGATIVE, negative);
        args.putString(PARAM_NEUTRAL, neutral);
        return args;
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
        // The mode comes back as the requestCode argument of every listener call, which lets one
        // listener tell its alerts apart.
        final int mode = args.getInt(PARAM_MODE);
        String title = args.getString(PARAM_TITLE);
        if (title != null) {
            TextView labTitle = view.findViewById(R.id.lab_dialog_title);
            labTitle.setText(title);
            labTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(args.getString(PARAM_MESSAGE));

        String positive = args.getString(PARAM_POSITIVE);
        if (positive != null) {
            TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
            labPositive.setText(positive);
            labPositive.setVisibility(View.VISIBLE);
            labPositive.setOnClickListener(v -> {
                // Dismissed before the listener runs, with state loss allowed, so it closes even
                // after the activity has saved its state.
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onPositiveClick(mode);
            });
        }
        String negative = args.getString(PARAM_NEGATIVE);
        if (negative != null) {
            TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
            labNegative.setText(negative);
            labNegative.setVisibility(View.VISIBLE);
            labNegative.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onNegativeClick(mode);
            });
        }
        String neutral = args.getString(PARAM_NEUTRAL);
        if (neutral != null) {
            TextView labNeutral = view.findViewById(R.id.lab_dialog_neutral);
            labNeutral.setText(neutral);
            labNeutral.setVisibility(View.VISIBLE);
            labNeutral.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onNeutralClick(mode);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Width is 90% of the screen, cut to an int: on a 1080-pixel-wide screen the alert is 972
        // pixels wide and as tall as its content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removes the window's default background, so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
