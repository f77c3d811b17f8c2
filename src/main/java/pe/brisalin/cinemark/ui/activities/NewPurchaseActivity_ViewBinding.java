/*
 * Binds eight views of NewPurchaseActivity to its fields after the base bindings. Three of those
 * views also get debouncing click listeners: the close image calls closePurchase, the continue
 * label calls onContinueClick, and the cart card calls openKart. unbind nulls the fields, detaches
 * those three listeners, and then calls the base unbind.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.views.TextviewBadge;
import pe.brisalin.cinemark.ui.widget.ProgressStepsView;

/**
 * Binds the purchase screen's toolbar labels, cart, continue button and steps bar, and routes the
 * close, continue and cart taps to their handlers; every view is required.
 */
public class NewPurchaseActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private NewPurchaseActivity target;

  /**
   * The three view fields below exist only so unbind can detach the listeners set on those views.
   */
  private View viewClosePurchase;

  private View viewLabContinueReserve;

  private View viewCardView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  @UiThread
  public NewPurchaseActivity_ViewBinding(NewPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPurchaseActivity_ViewBinding(final NewPurchaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLabTimer = Utils.findRequiredViewAsType(source, R.id.lab_timer, "field 'mLabTimer'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'mTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // reused for the listener. The description text names both uses in the error raised when the
    // view is absent.
    view = Utils.findRequiredView(source, R.id.close_purchase, "field 'mImgCloseAndShare' and method 'closePurchase'");
    target.mImgCloseAndShare = Utils.castView(view, R.id.close_purchase, "field 'mImgCloseAndShare'", ImageView.class);
    viewClosePurchase = view;
    // Debouncing drops taps that arrive before the previous one has been handled, so closePurchase
    // is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePurchase();
      }
    });
    // Same find-cast-listen pattern as the close image, here for the continue label.
    view = Utils.findRequiredView(source, R.id.lab_continue_reserve, "field 'mLabContinue' and method 'onContinueClick'");
    target.mLabContinue = Utils.castView(view, R.id.lab_continue_reserve, "field 'mLabContinue'", TextView.class);
    viewLabContinueReserve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // The cart card is both the mPanelKart field and the target that opens the cart.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'mPanelKart' and method 'openKart'");
    target.mPanelKart = Utils.castView(view, R.id.card_view, "field 'mPanelKart'", CardView.class);
    viewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKart();
      }
    });
    // The badge and price views have no listeners, so unbind only nulls them.
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.img_kart, "field 'mBadge'", TextviewBadge.class);
    target.mLabPrice = Utils.findRequiredViewAsType(source, R.id.lab_kart_price, "field 'mLabPrice'", TextView.class);
    target.mProgressNewPurchase = Utils.findRequiredViewAsType(source, R.id.new_purchase_progress, "field 'mProgressNewPurchase'", ProgressStepsView.class);
  }

  @Override
  public void unbind() {
    NewPurchaseActivity target = this.target;
    // Calling unbind twice throws instead of detaching listeners from views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTimer = null;
    target.mTitle = null;
    target.mImgCloseAndShare = null;
    target.mLabContinue = null;
    target.mPanelKart = null;
    target.mBadge = null;
    target.mLabPrice = null;
    target.mProgressNewPurchase = null;

    // Each listener is removed before its view reference is dropped, so the views stop referencing
    // the activity.
    viewClosePurchase.setOnClickListener(null);
    viewClosePurchase = null;
    viewLabContinueReserve.setOnClickListener(null);
    viewLabContinueReserve = null;
    viewCardView.setOnClickListener(null);
    viewCardView = null;

    // Base bindings are released last, in reverse of the constructor's order.
    super.unbind();
  }
}
