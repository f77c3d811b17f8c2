/*
 * Connects a TicketHolder's fields to the views of a ticket row and routes clicks on the more-info
 * label to the holder's onMoreClick. Lookups run in the constructor and throw when a required id
 * is absent or has the wrong view type. Unbind reverses the wiring and may run only once.
 */
package pe.brisalin.cinemark.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;

public class ViewHelperTicketType$TicketHolder_ViewBinding implements Unbinder {
  private ViewHelperTicketType.TicketHolder target;

  /**
   * Kept apart from the target field so unbind can still remove the click listener after the
   * holder's field has been set to null.
   */
  private View mLabMoreInfoView;

  public ViewHelperTicketType$TicketHolder_ViewBinding(final ViewHelperTicketType.TicketHolder target,
      View source) {
    this.target = target;

    View view;
    target.labTicketTypeName = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_name, "field 'labTicketTypeName'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_more_info, "field 'mLabMoreInfo' and method 'onMoreClick'");
    target.mLabMoreInfo = Utils.castView(view, R.id.lab_more_info, "field 'mLabMoreInfo'", android.widget.TextView.class);
    mLabMoreInfoView = view;
    // The debouncing listener ignores extra clicks that land before it re-enables itself, so a
    // fast double tap triggers onMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.labTicketTypeValue = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_value, "field 'labTicketTypeValue'", android.widget.TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", QuantityView.class);
  }

  @Override
  public void unbind() {
    ViewHelperTicketType.TicketHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labTicketTypeName = null;
    target.mLabMoreInfo = null;
    target.labTicketTypeValue = null;
    target.mQuantity = null;

    mLabMoreInfoView.setOnClickListener(null);
    mLabMoreInfoView = null;
  }
}
