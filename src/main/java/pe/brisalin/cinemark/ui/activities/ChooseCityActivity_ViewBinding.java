/*
 * Connects ChooseCityActivity's list and search fields to the views with IDs recycler_cities and
 * txt_search, after the base activity binding is set up. Both fields are cleared on unbind before
 * the base unbind runs.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

public class ChooseCityActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ChooseCityActivity target;

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    // With no explicit root view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cities, "field 'mRecyclerView'", RecyclerView.class);
    // Each lookup throws, naming its field in the message, if the view is absent or of another
    // type.
    target.mTxtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'mTxtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtSearch = null;

    super.unbind();
  }
}
