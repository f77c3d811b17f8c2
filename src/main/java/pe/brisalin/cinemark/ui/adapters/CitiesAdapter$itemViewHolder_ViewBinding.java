/*
 * Binds a CitiesAdapter.itemViewHolder by finding its city label and panel by id in the row view.
 * unbind nulls both fields and the holder reference.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextViewLight;

public class CitiesAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private CitiesAdapter.itemViewHolder target;

  public CitiesAdapter$itemViewHolder_ViewBinding(CitiesAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks this id or the view is not a TextViewLight.
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_city_name, "field 'mLabTitle'", TextViewLight.class);
    target.mPanelCity = Utils.findRequiredViewAsType(source, R.id.panel_city, "field 'mPanelCity'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CitiesAdapter.itemViewHolder target = this.target;
    // Unbinding twice throws here because the holder reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTitle = null;
    target.mPanelCity = null;
  }
}
