/*
 * Binds a CardsAdapter.itemViewHolder to its row. The constructor finds five views by id in the
 * source view and stores them in the holder's fields. unbind clears those fields and drops the
 * holder reference, so it can run only once.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class CardsAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private CardsAdapter.itemViewHolder target;

  public CardsAdapter$itemViewHolder_ViewBinding(CardsAdapter.itemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or its view has another
    // type; the quoted field name appears in that error.
    target.mLabCardName = Utils.findRequiredViewAsType(source, R.id.lab_card_name, "field 'mLabCardName'", TextView.class);
    target.mLabCardNumber = Utils.findRequiredViewAsType(source, R.id.lab_card_number, "field 'mLabCardNumber'", TextView.class);
    target.mImgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'mImgCard'", ImageView.class);
    target.mChkCardSelected = Utils.findRequiredViewAsType(source, R.id.chk_card_selected, "field 'mChkCardSelected'", CheckBox.class);
    target.mPanelCard = Utils.findRequiredViewAsType(source, R.id.panel_card, "field 'mPanelCard'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardsAdapter.itemViewHolder target = this.target;
    // A second unbind call stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabCardName = null;
    target.mLabCardNumber = null;
    target.mImgCard = null;
    target.mChkCardSelected = null;
    target.mPanelCard = null;
  }
}
