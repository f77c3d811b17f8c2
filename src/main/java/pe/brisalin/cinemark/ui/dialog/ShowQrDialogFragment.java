/*
 * Shows a QR image with its code, seats, total, film title and theater. All of these come from the
 * arguments bundle that newInstance fills. onViewCreated reads each value back into the
 * dialog_show_qr layout. The film is optional, and its labels are filled only when it is present.
 * The dialog keeps the default cancelable behaviour, and its close label dismisses it.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.Util;

/**
 * The QR of a booking or reserve code, with the film, theater, seats and total, shown at the
 * theater's entrance. Closed with "Cerrar".
 */
public class ShowQrDialogFragment extends BaseDialogFragment {

    private static final String PARAM_QR = "qr.dialog.bitmap";
    private static final String PARAM_FILM = "qr.dialog.film";
    private static final String PARAM_TOTAL = "qr.dialog.total";
    private static final String PARAM_CODE = "qr.dialog.code";
    private static final String PARAM_SEATS = "qr.dialog.seats";

    /**
     * The bitmap (Parcelable) is kept in the arguments with the rest; total is in currency units.
     */
    public static ShowQrDialogFragment newInstance(Context context, Bitmap qr, FilmByCity film, double total,
                                                   String code, String seats) {
        Bundle args = new Bundle();
        // Every value goes into the bundle, so the dialog can redraw from its arguments alone
        // whenever its view is created again.
        args.putParcelable(PARAM_QR, qr);
        args.putParcelable(PARAM_FILM, film);
        args.putDouble(PARAM_TOTAL, total);
        args.putString(PARAM_CODE, code);
        args.putString(PARAM_SEATS, seats);
        ShowQrDialogFragment fragment = new ShowQrDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_show_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // This is null when newInstance received a null film, and that case is handled below.
        FilmByCity film = args.getParcelable(PARAM_FILM);
        ((ImageView) view.findViewById(R.id.img_qr)).setImageBitmap(args.getParcelable(PARAM_QR));
        ((TextView) view.findViewById(R.id.lab_qr_code)).setText(args.getString(PARAM_CODE));
        ((TextView) view.findViewById(R.id.lab_qr_seats)).setText(args.getString(PARAM_SEATS));
        ((TextView) view.findViewById(R.id.lab_qr_total)).setText(getString(R.string.lab_qr_total,
                Util.removeDecimals(args.getDouble(PARAM_TOTAL))));
        // Without a film, the film and theater labels keep whatever text the layout gives them.
        // The total, code and seats are still shown.
        if (film != null) {
            ((TextView) view.findViewById(R.id.lab_qr_film)).setText(Util.getTitle(film.getTitle()));
            ((TextView) view.findViewById(R.id.lab_qr_theater)).setText(film.getTheater().getName());
        }
        // Close is the only button, and it just dismisses the dialog.
        view.findViewById(R.id.lab_qr_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in the other dialogs, the window is 90% of the screen width and transparent so the
        // layout's own background shows.
        Window window = getDialog().getWindow();
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
