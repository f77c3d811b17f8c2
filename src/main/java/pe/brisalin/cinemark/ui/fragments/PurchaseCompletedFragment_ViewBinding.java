/*
 * Connects PurchaseCompletedFragment's view fields and click handlers to a given root view, and
 * later disconnects them. The constructor looks up each view by id, casts it to the field's type
 * and assigns it to the fragment, then attaches debounced listeners that call showQR and
 * onFinishClick. unbind nulls every field, detaches both listeners and clears the target, so a
 * second call throws. The fragment relies on this object being created before its loaders run in
 * onViewCreated.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.ExpandableTextView;
import pe.brisalin.cinemark.ui.views.TextView;

public class PurchaseCompletedFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a null target marks the bindings as already released.
   */
  private PurchaseCompletedFragment target;

  /**
   * Kept only so unbind can remove the listener from the QR label.
   */
  private View view2131296660;

  /**
   * Kept only so unbind can remove the listener from the finish label.
   */
  private View view2131296359;

  public PurchaseCompletedFragment_ViewBinding(final PurchaseCompletedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is of another type; the
    // quoted text names the field in that error.
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mPanelBanner = Utils.findRequiredViewAsType(source, R.id.panel_banner, "field 'mPanelBanner'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mLabTotalPayed = Utils.findRequiredViewAsType(source, R.id.lab_total_payed, "field 'mLabTotalPayed'", TextView.class);
    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mLabTax = Utils.findRequiredViewAsType(source, R.id.lab_tax, "field 'mLabTax'", TextView.class);
    target.mLabHeaderConcessions = Utils.findRequiredViewAsType(source, R.id.lab_header_concessions, "field 'mLabHeaderConcessions'", TextView.class);
    target.mLabType = Utils.findRequiredViewAsType(source, R.id.lab_type, "field 'mLabType'", TextView.class);
    target.mLabCode = Utils.findRequiredViewAsType(source, R.id.lab_code, "field 'mLabCode'", TextView.class);
    target.mLabIVA = Utils.findRequiredViewAsType(source, R.id.lab_iva, "field 'mLabIVA'", TextView.class);
    target.mLabSteps = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mLabSteps'", ExpandableTextView.class);
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.cnc_recycler_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.panelDebt = Utils.findRequiredViewAsType(source, R.id.panel_debt, "field 'panelDebt'", RelativeLayout.class);
    target.labValueDebt = Utils.findRequiredViewAsType(source, R.id.lab_value_debt, "field 'labValueDebt'", TextView.class);
    // Same required lookup for a click target; the text names the handler method in the error.
    view = Utils.findRequiredView(source, R.id.lab_see_qr, "method 'showQR'");
    view2131296660 = view;
    // The debouncing listener lets a fast double tap run showQR only once, so two QR dialogs are
    // not stacked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQR();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_finish, "method 'onFinishClick'");
    view2131296359 = view;
    // Debounced for the same reason, so a double tap does not start the home screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseCompletedFragment target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared first so no later call can reach the fragment through this object.
    this.target = null;

    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mPanelBanner = null;
    target.mFilmImage = null;
    target.mLabTickets = null;
    target.mLabTicketsPrices = null;
    target.mLabTotalPayed = null;
    target.mPanelSeats = null;
    target.mLabTax = null;
    target.mLabHeaderConcessions = null;
    target.mLabType = null;
    target.mLabCode = null;
    target.mLabIVA = null;
    target.mLabSteps = null;
    target.mRecyclerConcessions = null;
    target.panelDebt = null;
    target.labValueDebt = null;

    // Removing the listeners stops the views from calling back into a fragment whose bindings are
    // gone.
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
