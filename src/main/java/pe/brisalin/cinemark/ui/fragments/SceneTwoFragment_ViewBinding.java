/*
 * Binds the single value label of SceneTwoFragment, failing if the layout lacks it or holds
 * another type there, and clears it on unbind; unbinding twice throws.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class SceneTwoFragment_ViewBinding implements Unbinder {
  private SceneTwoFragment target;

  public SceneTwoFragment_ViewBinding(SceneTwoFragment target, View source) {
    this.target = target;

    target.mLabMessageValues = Utils.findRequiredViewAsType(source, R.id.lab_value, "field 'mLabMessageValues'", TextView.class);
  }

  @Override
  public void unbind() {
    SceneTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabMessageValues = null;
  }
}
