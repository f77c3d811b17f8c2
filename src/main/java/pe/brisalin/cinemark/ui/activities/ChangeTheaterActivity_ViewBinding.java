/*
 * Connects ChangeTheaterActivity's RecyclerView field to the view with ID recycler_cities and
 * clears it again on unbind. The base activity binding is set up first and torn down last.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

public class ChangeTheaterActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ChangeTheaterActivity target;

  @UiThread
  public ChangeTheaterActivity_ViewBinding(ChangeTheaterActivity target) {
    // With no explicit root view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeTheaterActivity_ViewBinding(ChangeTheaterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the field in the message, if the view is absent or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cities, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeTheaterActivity target = this.target;
    // unbind may run only once; the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
