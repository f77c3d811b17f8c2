package pe.brisalin.cinemark.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment;

/**
 * The booking's QR dialog. Only the smallest form PurchaseCompletedFragment needs to compile: the
 * completed-purchase job (J26) replaces it.
 */
public class ShowQrDialogFragment extends BaseDialogFragment {

    public static ShowQrDialogFragment newInstance(Context context, Bitmap qr, FilmByCity film, double total,
                                                   String code, String seats) {
        return new ShowQrDialogFragment();
    }
}
