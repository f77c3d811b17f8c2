package pe.brisalin.cinemark.ui.activities.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Binds the base screen's optional toolbar and toolbar title; a layout without them leaves the
 * fields null. Subclass bindings call this first and unbind it last.
 */
public class NewBaseActivity_ViewBinding implements Unbinder {
  private NewBaseActivity target;

  @UiThread
  public NewBaseActivity_ViewBinding(NewBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBaseActivity_ViewBinding(NewBaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
