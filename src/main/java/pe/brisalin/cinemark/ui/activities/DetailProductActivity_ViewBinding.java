/*
 * Binds the body label, the title label and the image of DetailProductActivity, on top of the
 * base-class binding of the same source view. unbind nulls those three fields and then calls the
 * base class.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

public class DetailProductActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private DetailProductActivity target;

  public DetailProductActivity_ViewBinding(DetailProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailProductActivity_ViewBinding(DetailProductActivity target, View source) {
    super(target, source);

    this.target = target;

    // The body view lab_body goes into the field named mLabConditions, which holds the product
    // description.
    target.mLabConditions = Utils.findRequiredViewAsType(source, R.id.lab_body, "field 'mLabConditions'", TextView.class);
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_title_conditions, "field 'mLabTitle'", TextView.class);
    target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailProductActivity target = this.target;
    // Stops a second unbind, which would otherwise repeat super.unbind on bindings already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabConditions = null;
    target.mLabTitle = null;
    target.mImgPromotion = null;

    super.unbind();
  }
}
