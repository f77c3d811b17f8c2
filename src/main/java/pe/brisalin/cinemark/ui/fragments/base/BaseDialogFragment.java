/*
 * Tracks whether this dialog is attached and resumed through its lifecycle callbacks. It uses
 * those two flags to decide how to add or dismiss another dialog stacked over it.
 */
package pe.brisalin.cinemark.ui.fragments.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onResume and cleared in onPause. When it is false, dismissals use
     * dismissAllowingStateLoss.
     */
    private boolean fragmentIsVisible;

    private boolean fragmentIsAttached;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        fragmentIsAttached = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        fragmentIsVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        fragmentIsVisible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        fragmentIsAttached = false;
    }

    protected final void showDialogOnTop(DialogFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(fragment, null);
        // Both branches commit the same way. When the dialog is neither resumed nor attached, the
        // built transaction is never committed, so nothing is shown.
        if (fragmentIsVisible) {
            transaction.commitAllowingStateLoss();
        } else if (fragmentIsAttached) {
            transaction.commitAllowingStateLoss();
        }
    }

    protected final void dismissDialogOnTop(DialogFragment fragment) {
        if (fragmentIsVisible) {
            fragment.dismiss();
        } else {
            fragment.dismissAllowingStateLoss();
        }
    }
}
