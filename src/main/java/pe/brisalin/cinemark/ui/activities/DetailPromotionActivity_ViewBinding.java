/*
 * Binds the date header, body label, promotion title, conditions heading and image of
 * DetailPromotionActivity, on top of the base-class binding of the same source view. Every lookup
 * fails if its view is missing or has the wrong type. unbind nulls all five fields, then calls the
 * base class, and throws if called again.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

public class DetailPromotionActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private DetailPromotionActivity target;

  public DetailPromotionActivity_ViewBinding(DetailPromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailPromotionActivity_ViewBinding(DetailPromotionActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view lab_header holds the date range, so it goes into mLabDates.
    target.mLabDates = Utils.findRequiredViewAsType(source, R.id.lab_header, "field 'mLabDates'", TextView.class);
    target.mLabConditions = Utils.findRequiredViewAsType(source, R.id.lab_body, "field 'mLabConditions'", TextView.class);
    target.mLabTitlePromotion = Utils.findRequiredViewAsType(source, R.id.lab_title_promotion, "field 'mLabTitlePromotion'", TextView.class);
    // lab_title_conditions is the same id that the product screen binds as mLabTitle and hides,
    // since both screens use one layout.
    target.mLabTitleConditions = Utils.findRequiredViewAsType(source, R.id.lab_title_conditions, "field 'mLabTitleConditions'", TextView.class);
    target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailPromotionActivity target = this.target;
    // Guards against a second unbind, which would also call super.unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabDates = null;
    target.mLabConditions = null;
    target.mLabTitlePromotion = null;
    target.mLabTitleConditions = null;
    target.mImgPromotion = null;

    super.unbind();
  }
}
