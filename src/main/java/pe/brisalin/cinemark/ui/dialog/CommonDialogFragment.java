/*
 * Builds one dialog layout in several ways. Each newInstance overload fills a Bundle with only the
 * keys its kind needs and attaches the listener through create. onViewCreated decides what to show
 * from the keys present and whether a listener was set. A picture appears when an image id was
 * stored, a title when one was stored, and a second button only when there is a listener.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.DialogFragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Message dialog: a notice with a picture, a titled notice, or a question whose confirming button
 * calls onContinuePressed.
 */
public class CommonDialogFragment extends BaseDialogFragment {

    public interface onContinuePressed {
        void onContinueClickPressed();
    }

    private static final String PARAM_TITLE = "common.dialog.title";
    private static final String PARAM_MESSAGE = "common.dialog.message";
    private static final String PARAM_IMAGE = "common.dialog.image";
    private static final String PARAM_CONTINUE_TEXT = "common.dialog.continue";

    /**
     * Kept only in this field, so after the system recreates the fragment it is null and the
     * dialog shows the single-button form.
     */
    private onContinuePressed mListener;

    /**
     * A notice with a picture above the message, closed with "Aceptar".
     */
    public static CommonDialogFragment newInstance(String message, @DrawableRes int image) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        args.putInt(PARAM_IMAGE, image);
        // No listener is passed, so onViewCreated gives this notice one button that only closes
        // it.
        return create(args, null);
    }

    /**
     * A question: "Volver" closes it, the button labelled continueText confirms.
     */
    public static CommonDialogFragment newInstance(String message, String continueText, onContinuePressed listener) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        args.putString(PARAM_CONTINUE_TEXT, continueText);
        // With a null listener this falls back to the single-button notice, and continueText is
        // not shown.
        return create(args, listener);
    }

    /**
     * A titled notice closed with "Aceptar".
     */
    public static CommonDialogFragment newInstance(String title, String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MESSAGE, message);
        CommonDialogFragment fragment = create(args, null);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /**
     * A question: "Cancelar" closes it, "Aceptar" confirms. A null cancelable keeps the default
     * (cancelable).
     */
    public static CommonDialogFragment newInstance(String message, onContinuePressed listener, Boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        CommonDialogFragment fragment = create(args, listener);
        if (cancelable != null) {
            fragment.setCancelable(cancelable);
        }
        return fragment;
    }

    /**
     * Shared by every overload: stores the Bundle as the arguments and the listener in the field,
     * and leaves cancelability to the caller.
     */
    private static CommonDialogFragment create(Bundle args, onContinuePressed listener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(args);
        fragment.mListener = listener;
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

        // 0 is what getInt returns when no image was stored, so only an overload that stored a
        // non-zero drawable id shows the picture.
        int image = args.getInt(PARAM_IMAGE, 0);
        if (image != 0) {
            ImageView imgDialog = view.findViewById(R.id.img_dialog);
            imgDialog.setImageResource(image);
            imgDialog.setVisibility(View.VISIBLE);
        }
        String title = args.getString(PARAM_TITLE);
        if (title != null) {
            TextView labTitle = view.findViewById(R.id.lab_dialog_title);
            labTitle.setText(title);
            labTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(args.getString(PARAM_MESSAGE));

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setVisibility(View.VISIBLE);
        // No listener: the only button shows the accept text and just closes the dialog.
        if (mListener == null) {
            labPositive.setText(R.string.btn_accept);
            labPositive.setOnClickListener(v -> dismissAllowingStateLoss());
        } else {
            String continueText = args.getString(PARAM_CONTINUE_TEXT);
            // From the continueText overload the buttons read continueText and the back text; from
            // the cancelable-question overload they read the accept and cancel texts, as the lines
            // below choose.
            labPositive.setText(continueText != null ? continueText : getString(R.string.btn_accept));
            labPositive.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                // Dismissed before the listener runs, so the confirmation handler starts with the
                // dialog already closing.
                mListener.onContinueClickPressed();
            });
            TextView labNegative = view.findViewById(R.id.lab_dialog_negative);
            labNegative.setText(continueText != null ? R.string.btn_back : R.string.btn_cancel);
            labNegative.setVisibility(View.VISIBLE);
            labNegative.setOnClickListener(v -> dismissAllowingStateLoss());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // 90% of the screen width and the content's height: a 1440-pixel-wide screen gives 1296
        // pixels.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
