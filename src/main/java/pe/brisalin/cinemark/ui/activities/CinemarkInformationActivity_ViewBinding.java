/*
 * Adds click listeners to the three panels of CinemarkInformationActivity, and each listener calls
 * one of the activity's navigation methods. The base-class binding runs first on the same source
 * view. Each panel view is kept in a field so unbind can remove its listener. unbind clears this
 * class's state and then hands off to the base class. A second call throws.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

public class CinemarkInformationActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private CinemarkInformationActivity target;

  private View view7f0901fb;

  private View view7f090224;

  private View view7f090235;

  public CinemarkInformationActivity_ViewBinding(CinemarkInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CinemarkInformationActivity_ViewBinding(final CinemarkInformationActivity target,
      View source) {
    // Runs first so the base class binds its own views from the same source before the panels are
    // wired.
    super(target, source);

    this.target = target;

    View view;
    // Throws if panel_about_company is missing from the layout. The message names goToAppAbout as
    // the method that needed it.
    view = Utils.findRequiredView(source, R.id.panel_about_company, "method 'goToAppAbout'");
    view7f0901fb = view;
    // The debouncing listener ignores a repeat tap that comes before the previous one is handled,
    // so two copies of a screen are not started.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAppAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_privacy_policies, "method 'goToPrivacyPolicies'");
    view7f090224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPrivacyPolicies();
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_terms_and_conditions, "method 'goToTermsAndConditions'");
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTermsAndConditions();
      }
    });
  }

  @Override
  public void unbind() {
    // This class keeps no bound fields on the activity, so the guard and the null-out only protect
    // against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;

    // Called last, after this class has detached its listeners, so the base class releases its own
    // bindings.
    super.unbind();
  }
}
