/*
 * Assigns FormatDetailActivity's pager, tab strip and banner image from the source view after the
 * base bindings are made. unbind nulls those three fields before delegating to the base unbind. No
 * click listeners are set, so unbind only clears fields.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

/**
 * Binds FormatDetailActivity's pager, its tabs and the format's banner; all are required, so a
 * layout missing one fails at bind time.
 */
public class FormatDetailActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  private FormatDetailActivity target;

  public FormatDetailActivity_ViewBinding(FormatDetailActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FormatDetailActivity_ViewBinding(FormatDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_format, "field 'tabLayout'", TabLayout.class);
    target.mImgFormat = Utils.findRequiredViewAsType(source, R.id.img_format, "field 'mImgFormat'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormatDetailActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.mImgFormat = null;

    // The base class clears its own bindings after this class has cleared its fields.
    super.unbind();
  }
}
