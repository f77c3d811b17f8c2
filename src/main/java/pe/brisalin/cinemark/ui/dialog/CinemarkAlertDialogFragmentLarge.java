package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Alert for a long text (a package's description); an Amex text shows the card's mark above it.
 * Its buttons work as CinemarkAlertDialogFragment's, reporting the request code to the listener.
 */
public class CinemarkAlertDialogFragmentLarge extends CinemarkAlertDialogFragment {

    public interface CinemarkAlertDialogFragmentListener extends CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener {
    }

    /**
     * Text type of a ticket's long description: shown aligned to the start instead of centred.
     */
    private static final int TYPE_LONG_DESCRIPTION = 2;

    private static final String PARAM_AMEX = "alert.large.amex";
    private static final String PARAM_TYPE = "alert.large.type";

    public static CinemarkAlertDialogFragmentLarge newInstance(boolean isAmex, CinemarkAlertDialogFragmentListener listener,
                                                               boolean cancelable, int requestCode, String title,
                                                               String text, String positive, String negative,
                                                               String neutral, int type) {
        Bundle args = arguments(requestCode, title, text, positive, negative, neutral);
        args.putBoolean(PARAM_AMEX, isAmex);
        args.putInt(PARAM_TYPE, type);
        CinemarkAlertDialogFragmentLarge fragment = new CinemarkAlertDialogFragmentLarge();
        fragment.setArguments(args);
        fragment.mListener = listener;
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        if (args.getBoolean(PARAM_AMEX)) {
            ImageView imgDialog = view.findViewById(R.id.img_dialog);
            imgDialog.setImageResource(R.drawable.ic_amex);
            imgDialog.setVisibility(View.VISIBLE);
        }
        if (args.getInt(PARAM_TYPE) == TYPE_LONG_DESCRIPTION) {
            ((TextView) view.findViewById(R.id.lab_dialog_message)).setGravity(Gravity.START);
        }
    }
}
