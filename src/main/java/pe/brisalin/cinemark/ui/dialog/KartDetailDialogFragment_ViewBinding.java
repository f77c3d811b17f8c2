/*
 * Binds the cart detail fragment's views for the ButterKnife library. The constructor looks up
 * each required view in the inflated source, casts it to the field's type, and stores it in the
 * target's fields. It also attaches one click handler that forwards to closeKartDetail. unbind
 * must be called once, after the views are no longer needed. It nulls every field and removes the
 * handler, and a second call throws.
 */
package pe.brisalin.cinemark.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Binds the cart dialog's views from kart_layout and routes img_arrow_down to closeKartDetail;
 * every view is required.
 */
public class KartDetailDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and null marks the bindings as cleared.
   */
  private KartDetailDialogFragment target;

  /**
   * The view is kept only so unbind can remove its click listener.
   */
  private View viewImgArrowDown;

  @UiThread
  public KartDetailDialogFragment_ViewBinding(final KartDetailDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is of another
    // type, and the quoted description names the field in the error. Binding therefore fails
    // immediately at construction rather than later on first use.
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelSeatsSelected = Utils.findRequiredViewAsType(source, R.id.panel_seats_selected, "field 'mPanelSeatsSelected'", LinearLayout.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.recycler_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.mPanelConcessions = Utils.findRequiredViewAsType(source, R.id.panel_concessions, "field 'mPanelConcessions'", LinearLayout.class);
    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mLabTotal = Utils.findRequiredViewAsType(source, R.id.lab_total, "field 'mLabTotal'", TextView.class);
    target.mLabTaxReserve = Utils.findRequiredViewAsType(source, R.id.lab_reserve_total, "field 'mLabTaxReserve'", TextView.class);
    target.panelDebt = Utils.findRequiredViewAsType(source, R.id.panel_debt, "field 'panelDebt'", RelativeLayout.class);
    target.labValueDebt = Utils.findRequiredViewAsType(source, R.id.lab_value_debt, "field 'labValueDebt'", TextView.class);
    target.mPanelTax = Utils.findRequiredViewAsType(source, R.id.panel_tax, "field 'mPanelTax'", RelativeLayout.class);
    // If img_arrow_down is missing, the error names the method that needed it, not a field.
    view = Utils.findRequiredView(source, R.id.img_arrow_down, "method 'closeKartDetail'");
    viewImgArrowDown = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so one burst of taps calls
    // closeKartDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeKartDetail();
      }
    });
  }

  @Override
  public void unbind() {
    KartDetailDialogFragment target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, which lets the view tree be
    // collected while the fragment object lives on.
    target.mFilmImage = null;
    target.mFilmTitle = null;
    target.mPanelFormat = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelSeatsSelected = null;
    target.mLabTickets = null;
    target.mLabTicketsPrices = null;
    target.mRecyclerConcessions = null;
    target.mPanelConcessions = null;
    target.mPanelSeats = null;
    target.mLabTotal = null;
    target.mLabTaxReserve = null;
    target.panelDebt = null;
    target.labValueDebt = null;
    target.mPanelTax = null;

    // The anonymous listener captures target, so removing it stops the view from holding the
    // fragment.
    viewImgArrowDown.setOnClickListener(null);
    viewImgArrowDown = null;
  }
}
