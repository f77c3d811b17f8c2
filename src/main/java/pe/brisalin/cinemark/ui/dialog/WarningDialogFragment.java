/*
 * Shows a message in a dialog with no title bar, a warning icon and one button that only closes
 * it. newInstance puts the message in the arguments, and onViewCreated reads it back with
 * requireArguments. An instance made any other way throws there. onStart then sizes the window
 * once the dialog exists.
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
 * Warning notice (a failed step, a rejected form) closed with "Aceptar".
 */
public class WarningDialogFragment extends BaseDialogFragment {

    /**
     * Keys for the values newInstance stores in the arguments. Fragment arguments survive the
     * fragment being recreated, so the message is still there afterwards.
     */
    private static final String PARAM_MESSAGE = "warning.dialog.message";
    private static final String PARAM_REQUEST_CODE = "warning.dialog.request_code";

    /**
     * The request code is kept in the arguments with the message.
     */
    public static WarningDialogFragment newInstance(String message, int requestCode) {
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        args.putInt(PARAM_REQUEST_CODE, requestCode);
        WarningDialogFragment fragment = new WarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, to apply to it. STYLE_NO_TITLE
        // removes the title bar.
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
        imgDialog.setImageResource(R.drawable.ic_dialog_warning);
        imgDialog.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(requireArguments().getString(PARAM_MESSAGE));

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.btn_accept);
        labPositive.setVisibility(View.VISIBLE);
        // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved its
        // state, where a plain dismiss would throw.
        labPositive.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The width is 90% of the screen width in pixels, truncated to an int. For example, a 1080
        // px screen gives 972 px. The height wraps the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
