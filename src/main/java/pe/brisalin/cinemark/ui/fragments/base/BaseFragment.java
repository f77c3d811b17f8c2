/*
 * Common base for screens. Each attach injects shared services from the application component, and
 * onCreate builds one non-cancelable progress dialog that showLoading reuses and onDestroy hides.
 * onAttach, onResume, onPause and onDetach keep attached and resumed flags. The showDialogOnTop
 * and dismissDialogOnTop variants read these flags to pick normal or state-loss-tolerant commits
 * and dismissals. Helpers also log analytics bundles for purchases and chosen showtimes, and add
 * labels for a session's extra format attributes to a LinearLayout.
 */
package pe.brisalin.cinemark.ui.fragments.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import javax.inject.Inject;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Attribute;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Session;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.nottifca.subscriptions.SubscribeGroup;
import pe.brisalin.cinemark.ui.dialog.NoInternetConnection;
import pe.brisalin.cinemark.ui.views.TextView;

public class BaseFragment extends Fragment {
    /**
     * These fields are filled in onAttach, so they are null until the fragment is attached.
     */
    @Inject
    protected LoginHelper mLoginHelper;
    @Inject
    protected CinemarkApi mCinemarkApi;
    @Inject
    protected FirebaseAnalytics mAnalytics;
    @Inject
    protected ImageLoader imageLoader;
    @Inject
    protected NetworkModule networkModule;

    /**
     * Adds the fixed "Tipo" entry to the caller's bundle in place before logging.
     * sendEventAnalytics logs the bundle unchanged.
     */
    protected void sendAnalytics(Bundle bundle, String event) {
        bundle.putString("Tipo", "press_clicked");
        mAnalytics.logEvent(event, bundle);
    }

    protected void sendEventAnalytics(Bundle bundle, String event) {
        mAnalytics.logEvent(event, bundle);
    }

    /**
     * True between onResume and onPause. While it is false, dialogs are dismissed with
     * dismissAllowingStateLoss.
     */
    private boolean fragmentIsVisible;
    /**
     * True between onAttach and onDetach. A dialog add is committed only while this flag or the
     * visible flag is set.
     */
    private boolean fragmentIsAttached;

    /**
     * Created in onCreate, so showLoading must not run before onCreate. dismissLoading checks for
     * null.
     */
    ProgressDialog pd;

    private String TAG_NAME;

    public void setTAG_NAME(String TAG_NAME) {
        this.TAG_NAME = TAG_NAME;
    }

    public String getTAG_NAME() {
        return TAG_NAME;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs before onCreate in the lifecycle, so the injected fields are usable from
        // onCreate onward.
        CinemarkApplication.getComponent().inject(this);
        fragmentIsAttached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        // Back presses cannot close the dialog, so only dismissLoading hides it.
        pd.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void putAnalyticsPurchase(String coupon, double quantity, double subTotal, double totalTax, String transactionId) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", coupon);
        bundle.putString("currency", "PEN");
        bundle.putFloat("value", (float) (subTotal + totalTax + quantity));
        bundle.putFloat("tax", (float) totalTax);
        bundle.putString("transaction_id", transactionId);
        sendEventAnalytics(bundle, "ecommerce_purchase_tickets");
    }

    public void putAnalyticsPurchaseConcessions(String coupon, double totalAmount, double totalTax, String transactionId) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", coupon);
        bundle.putString("currency", "PEN");
        bundle.putFloat("value", (float) totalAmount);
        bundle.putFloat("tax", (float) totalTax);
        bundle.putString("transaction_id", transactionId);
        sendEventAnalytics(bundle, "ecommerce_purchase_concessions");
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

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        // Does nothing when the fragment has no host activity.
        if (getActivity() != null) {
            pd.setMessage(message);
            pd.show();
        }
    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden, so onDestroy can call
        // it unconditionally.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentIsAttached = false;
    }

    public void showNoInternetDialog(Fragment fragment) {
        final DialogFragment noInternetConnection = NoInternetConnection.newInstance(true);
        // The given fragment becomes the dialog's target with request code 0, reachable through
        // getTargetFragment().
        noInternetConnection.setTargetFragment(fragment, 0);
        showDialogOnTop(noInternetConnection);
    }

    /**
     * A dialog that is already added goes through show() with no tag. Otherwise it is added
     * untagged and committed with commitAllowingStateLoss, which does not throw after state is
     * saved. If this fragment is neither resumed nor attached, the transaction is never committed.
     */
    public final void showDialogOnTop(final DialogFragment fragment) {
        if (fragment.isAdded()) {
            fragment.show(getFragmentManager(), null);
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction().add(fragment, null);
            if (fragmentIsVisible) {
                transaction.commitAllowingStateLoss();
            } else if (fragmentIsAttached) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Sets cancelability first, so it applies whether the dialog is new or already added.
     */
    protected final void showDialogOnTop(boolean cancelable, DialogFragment fragment) {
        fragment.setCancelable(cancelable);
        if (fragment.isAdded()) {
            fragment.show(getFragmentManager(), null);
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction().add(fragment, null);
            if (fragmentIsVisible) {
                transaction.commitAllowingStateLoss();
            } else if (fragmentIsAttached) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses any fragment already under the tag, then adds the new dialog with that same tag.
     * The cast throws ClassCastException if the tag belongs to a fragment that is not a
     * DialogFragment.
     */
    protected final void showDialogOnTop(DialogFragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        DialogFragment existingDialog = (DialogFragment) fm.findFragmentByTag(tag);
        if (existingDialog != null) {
            if (fragmentIsVisible) {
                existingDialog.dismiss();
            } else {
                existingDialog.dismissAllowingStateLoss();
            }
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(fragment, tag);
        if (fragmentIsVisible) {
            transaction.commitAllowingStateLoss();
        } else if (fragmentIsAttached) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Uses the normal dismiss while resumed, and the state-loss-tolerant one otherwise, when saved
     * state may already be written.
     */
    protected final void dismissDialogOnTop(DialogFragment fragment) {
        if (fragmentIsVisible) {
            fragment.dismiss();
        } else {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        System.gc();
    }

    /**
     * Each call wraps a Retrofit instance from the injected NetworkModule in a new group. Nothing
     * here keeps a reference, so the caller holds and manages the group.
     */
    protected SubscribeGroup getNewSubscribeGroup() {
        return new SubscribeGroup(networkModule.provideRetrofit());
    }

    /**
     * Linear scan with exact, case-sensitive matching. An empty list gives false.
     */
    private boolean containsFormat(ArrayList<Attribute> attributes, String shortname) {
        for (Attribute attribute : attributes) {
            if (attribute.getShortName().equals(shortname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts which of XD, 3D and 2D are present, then hands the count and the layout to
     * otherFormats. Example: attributes 2D and SUB give a count of 1 and one label showing SUB's
     * description.
     */
    public void loadFormats(FilmByCity movieSelected, LinearLayout lnLFormats) {
        int index = 0;
        boolean isXDSelected = containsFormat(movieSelected.getSessionSeleceted().getAttributes(), "XD");
        if (isXDSelected) {
            index = index + 1;
        }
        boolean is3DSelected = containsFormat(movieSelected.getSessionSeleceted().getAttributes(), "3D");
        if (is3DSelected) {
            index = index + 1;
        }
        boolean is2DSelected = containsFormat(movieSelected.getSessionSeleceted().getAttributes(), "2D");
        if (is2DSelected) {
            index = index + 1;
        }
        otherFormats(index, movieSelected, lnLFormats);
    }

    /**
     * Adds one content-sized image view with micro-spacing side margins, loading the drawable
     * resource through imageLoader.
     */
    private void createAnimatedFormatBackground(int imageResource, LinearLayout lnLFormats) {
        android.widget.ImageView imageXD = new android.widget.ImageView(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
        lp.setMargins(margin, 0, margin, 0);
        imageXD.setLayoutParams(lp);
        imageLoader.load(imageXD, imageResource);

        lnLFormats.addView(imageXD);
    }

    /**
     * Skips XD, 3D, DBOX, PRE, BIS and 2D. It appends one gray small-text label per remaining
     * attribute, in list order, showing its description rather than its short name.
     */
    private void otherFormats(int index, FilmByCity movieSelected, LinearLayout lnLFormats) {
        for (Attribute attribute : movieSelected.getSessionSeleceted().getAttributes()) {
            if (!attribute.getShortName().equals("XD") && !attribute.getShortName().equals("3D") && !attribute.getShortName().equals("DBOX") && !attribute.getShortName().equals("PRE") && !attribute.getShortName().equals("BIS") && !attribute.getShortName().equals("2D")) {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                lp.setMargins(margin, 0, margin, 0);
                textView.setLayoutParams(lp);
                textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
                // getDimension already returns pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
                textView.setText(attribute.getDescription());

                lnLFormats.addView(textView);
            }
        }
    }

    protected void createAnalyticsSessions(
            FilmByCity movie,
            Session sessionSelected,
            String theaterSelected,
            String section,
            String navigationFlow) {
        // The section key is left out when section is null. Short names are comma-joined, so XD
        // and 3D give "XD,3D" and no attributes give an empty string. sendAnalytics then adds the
        // Tipo entry.
        Bundle bundle = new Bundle();
        bundle.putString("Pelicula", movie.getCorporateFilmId());
        if (section != null)
            bundle.putString("Sección", section);
        bundle.putString("Nombre_Pelicula", movie.getTitle());
        bundle.putString("Flujo_Navegación", navigationFlow);
        bundle.putString("Teatro", theaterSelected);
        StringBuilder listFormatsStringBuilder = new StringBuilder("");
        // Empty before the first item and a comma after it, so there is never a leading or
        // trailing comma.
        String separator = "";
        for (Attribute format : sessionSelected.getAttributes()) {
            listFormatsStringBuilder.append(separator).append(format.getShortName());
            separator = ",";
        }
        bundle.putString("Formatos_Horario", listFormatsStringBuilder.toString());
        bundle.putString("Hora", sessionSelected.getShowtime());
        sendAnalytics(bundle, "Seleccionar_horario");
    }


}
