/*
 * Connects each view field of PurchaseTariffFragment to its view in the given layout, and sets
 * those fields back to null on unbind. Every lookup is required: a missing view, or one of another
 * type, makes it fail with the field's name in the message.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class PurchaseTariffFragment_ViewBinding implements Unbinder {
  private PurchaseTariffFragment target;

  public PurchaseTariffFragment_ViewBinding(PurchaseTariffFragment target, View source) {
    this.target = target;

    // Assigned directly, so the target's bound fields must stay visible within this package.
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_format, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PurchaseTariffFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;
    target.tabLayout = null;
    target.pager = null;
  }
}
