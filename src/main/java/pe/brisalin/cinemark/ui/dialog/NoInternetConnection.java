/*
 * Shows a no-connection warning with a single retry button, and back or outside taps cannot close
 * it. The only argument says whether the retry should go to the target fragment or to the
 * activity. The host is not stored. getHost looks it up when the button is pressed, by checking
 * which object implements noInternetConnection. If neither does, the button only closes the
 * dialog.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * No-connection notice whose "Reintentar" calls onRetryConnection on its host: the target fragment
 * when fromFragment is true, otherwise the activity.
 */
public class NoInternetConnection extends BaseDialogFragment {

    public interface noInternetConnection {
        void onRetryConnection();
    }

    private static final String PARAM_FROM_FRAGMENT = "no.internet.from_fragment";

    public static NoInternetConnection newInstance(boolean fromFragment) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_FROM_FRAGMENT, fromFragment);
        NoInternetConnection fragment = new NoInternetConnection();
        fragment.setArguments(args);
        // Only the retry button can close this dialog.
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
        ImageView imgDialog = view.findViewById(R.id.img_dialog);
        imgDialog.setImageResource(R.drawable.ic_dialog_warning);
        imgDialog.setVisibility(View.VISIBLE);
        TextView labTitle = view.findViewById(R.id.lab_dialog_title);
        labTitle.setText(R.string.title_no_internet);
        labTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.lab_dialog_message)).setText(R.string.msg_no_internet);

        TextView labPositive = view.findViewById(R.id.lab_dialog_positive);
        labPositive.setText(R.string.btn_retry);
        labPositive.setVisibility(View.VISIBLE);
        labPositive.setOnClickListener(v -> {
            // The host is resolved at click time, before the dismiss is queued. The callback
            // therefore reaches whatever target fragment or activity the dialog is attached to at
            // that moment.
            noInternetConnection host = getHost(requireArguments().getBoolean(PARAM_FROM_FRAGMENT));
            dismissAllowingStateLoss();
            if (host != null) {
                host.onRetryConnection();
            }
        });
    }

    /**
     * Lookup order: the target fragment is used only when fromFragment is true and it implements
     * the interface; otherwise the activity is used if it implements the interface; otherwise
     * null. For example, fromFragment true with a target that lacks the interface falls through to
     * the activity.
     */
    private noInternetConnection getHost(boolean fromFragment) {
        Fragment target = getTargetFragment();
        if (fromFragment && target instanceof noInternetConnection) {
            return (noInternetConnection) target;
        }
        if (getActivity() instanceof noInternetConnection) {
            return (noInternetConnection) getActivity();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 90% of the screen width with a transparent background, applied in onStart
        // once the dialog window exists.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
