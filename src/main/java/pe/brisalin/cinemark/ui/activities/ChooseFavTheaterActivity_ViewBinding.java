/*
 * Binds the toolbar, theater list and selected-city label of a ChooseFavTheaterActivity, and sends
 * clicks on the city label and the continue button to the activity's handlers. The constructor
 * looks up each view by id under the source view and fails if a view is missing or has the wrong
 * type. The two clicked views are kept in fields so that unbind can detach their listeners. unbind
 * reverses the binding and may run only once.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextViewLight;

public class ChooseFavTheaterActivity_ViewBinding implements Unbinder {
  private ChooseFavTheaterActivity target;

  /**
   * Kept only so unbind can remove the city label's click listener; view7f090150 does the same for
   * the continue button.
   */
  private View view7f090147;

  private View view7f090150;

  public ChooseFavTheaterActivity_ViewBinding(ChooseFavTheaterActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseFavTheaterActivity_ViewBinding(final ChooseFavTheaterActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
    // A single lookup serves both the mLabCitySelected field and the onCityClick handler. The
    // description string names both so a failure message points at each use.
    view = Utils.findRequiredView(source, R.id.lab_city_selected, "field 'mLabCitySelected' and method 'onCityClick'");
    target.mLabCitySelected = Utils.castView(view, R.id.lab_city_selected, "field 'mLabCitySelected'", TextViewLight.class);
    view7f090147 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been processed, so quick double taps do not run onCityClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
    view7f090150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseFavTheaterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of running with
    // nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are nulled, so a second call is caught by the guard above.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerTheaters = null;
    target.mLabCitySelected = null;

    // Detaching the listener drops the anonymous class's reference to the activity held by the
    // view.
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
    view7f090150.setOnClickListener(null);
    view7f090150 = null;
  }
}
