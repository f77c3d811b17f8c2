/*
 * Binds a FavTheatersAdapter.itemViewHolder to a theater row. The constructor finds eight views by
 * id in the source view and assigns them to the holder, including the star and the progress bar
 * that showProgress and hideProgress swap. unbind nulls every field and releases the holder.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class FavTheatersAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private FavTheatersAdapter.itemViewHolder target;

  public FavTheatersAdapter$itemViewHolder_ViewBinding(FavTheatersAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field.
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTitle'", TextView.class);
    target.mLabPhone = Utils.findRequiredViewAsType(source, R.id.lab_phone, "field 'mLabPhone'", TextView.class);
    target.mLabDistance = Utils.findRequiredViewAsType(source, R.id.lab_distance, "field 'mLabDistance'", TextView.class);
    target.mLabAddress = Utils.findRequiredViewAsType(source, R.id.lab_address, "field 'mLabAddress'", TextView.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.panel_theater, "field 'mPanel'", LinearLayout.class);
    target.mImgTheater = Utils.findRequiredViewAsType(source, R.id.img_theater, "field 'mImgTheater'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FavTheatersAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind fails at the check above.
    this.target = null;

    target.mLabTitle = null;
    target.mLabPhone = null;
    target.mLabDistance = null;
    target.mLabAddress = null;
    target.mImgFav = null;
    target.mPanel = null;
    target.mImgTheater = null;
    target.progressLoading = null;
  }
}
