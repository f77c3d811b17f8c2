/*
 * Wires a SeatHolder's three view fields to the views with matching ids inside an inflated seat
 * row, and clears them again on unbind. The constructor fails at once if any id is missing or
 * names a view of another type, so the row layout must contain all three.
 */
package pe.brisalin.cinemark.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;

public class ViewHelperTicketType$SeatHolder_ViewBinding implements Unbinder {
  private ViewHelperTicketType.SeatHolder target;

  public ViewHelperTicketType$SeatHolder_ViewBinding(ViewHelperTicketType.SeatHolder target, View source) {
    this.target = target;

    target.labTicketTypeName = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_name, "field 'labTicketTypeName'", android.widget.TextView.class);
    target.labSeatsName = Utils.findRequiredViewAsType(source, R.id.lab_seats_name, "field 'labSeatsName'", android.widget.TextView.class);
    target.mImgSeat = Utils.findRequiredViewAsType(source, R.id.img_seat, "field 'mImgSeat'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewHelperTicketType.SeatHolder target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labTicketTypeName = null;
    target.labSeatsName = null;
    target.mImgSeat = null;
  }
}
