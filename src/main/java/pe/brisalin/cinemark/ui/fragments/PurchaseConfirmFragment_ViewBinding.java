/*
 * Connects the views of a purchase-confirmation layout to a PurchaseConfirmFragment. The
 * constructor looks up each view under the given source view and stores it in a fragment field. It
 * also attaches click listeners that call five fragment methods. The five clickable views are kept
 * in this object's own fields so that unbind can detach their listeners later. unbind clears every
 * fragment field set here and every listener, and a second call throws.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.ui.widget.CustomTextInputEditText;

public class PurchaseConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private PurchaseConfirmFragment target;

  /**
   * The five view fields are held only so unbind can remove the constructor's click listeners. The
   * img_cvv and lab_add_card views are reachable only through them, because the fragment gets no
   * field for either.
   */
  private View view7f08010a;

  private View view7f0800cf;

  private View view7f0800e2;

  private View view7f080250;

  private View view7f080149;

  /**
   * Every lookup is required. If source has no view with the id, or a typed lookup finds a view of
   * another class, the library throws IllegalStateException naming the field or method from the
   * description string. Fields assigned before that point stay set.
   */
  public PurchaseConfirmFragment_ViewBinding(final PurchaseConfirmFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups check against the class given. Here that is the app's own TextView imported
    // above, so lab_film_title must be that class and not a plain android.widget.TextView.
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTax = Utils.findRequiredViewAsType(source, R.id.lab_tax, "field 'mLabTax'", TextView.class);
    target.mPanelTax = Utils.findRequiredViewAsType(source, R.id.panel_tax, "field 'mPanelTax'", RelativeLayout.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.mPanelNoCard = Utils.findRequiredViewAsType(source, R.id.panel_no_card, "field 'mPanelNoCard'", LinearLayout.class);
    target.mLabPayu = Utils.findRequiredViewAsType(source, R.id.lab_payu, "field 'mLabPayu'", TextView.class);
    target.mPanelSaveCard = Utils.findRequiredViewAsType(source, R.id.panel_save_card, "field 'mPanelSaveCard'", LinearLayout.class);
    target.mPanelUserCard = Utils.findRequiredViewAsType(source, R.id.panel_has_card, "field 'mPanelUserCard'", LinearLayout.class);
    target.mLabTerms = Utils.findRequiredViewAsType(source, R.id.lab_terms, "field 'mLabTerms'", TextView.class);
    // The view is looked up untyped first because it serves both a field and a click method.
    // castView then checks its type, and the listener is attached to the uncast reference.
    view = Utils.findRequiredView(source, R.id.lab_card_selected, "field 'mLabCardSelected' and method 'openMyCards'");
    target.mLabCardSelected = Utils.castView(view, R.id.lab_card_selected, "field 'mLabCardSelected'", CustomTextInputEditText.class);
    view7f08010a = view;
    // DebouncingOnClickListener ignores further clicks on any view bound this way until the main
    // thread runs the re-enable it posts. A fast double tap therefore calls openMyCards once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyCards();
      }
    });
    target.mTxtCardName = Utils.findRequiredViewAsType(source, R.id.txt_card_name, "field 'mTxtCardName'", CustomTextInputEditText.class);
    target.mTxtDocumentId = Utils.findRequiredViewAsType(source, R.id.txt_document_id, "field 'mTxtDocumentId'", CustomTextInputEditText.class);
    target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mTxtPhone'", CustomTextInputEditText.class);
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", CustomTextInputEditText.class);
    target.mTxtCardExpirationDate = Utils.findRequiredViewAsType(source, R.id.txt_card_expiration_date, "field 'mTxtCardExpirationDate'", CustomTextInputEditText.class);
    target.mTxtCardNumber = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'mTxtCardNumber'", CustomTextInputEditText.class);
    target.mImgCardTrademark = Utils.findRequiredViewAsType(source, R.id.img_card_trademark, "field 'mImgCardTrademark'", ImageView.class);
    target.mTxtCardCode = Utils.findRequiredViewAsType(source, R.id.txt_card_code, "field 'mTxtCardCode'", CustomTextInputEditText.class);
    target.mPanelPayment = Utils.findRequiredViewAsType(source, R.id.panel_payment, "field 'mPanelPayment'", LinearLayout.class);
    target.mPanelOrderInfo = Utils.findRequiredViewAsType(source, R.id.panel_order_info, "field 'mPanelOrderInfo'", LinearLayout.class);
    target.mTxtCVV = Utils.findRequiredViewAsType(source, R.id.txt_cvv, "field 'mTxtCVV'", CustomTextInputEditText.class);
    target.mInputTxtCvv = Utils.findRequiredViewAsType(source, R.id.input_txt_cvv, "field 'mInputTxtCvv'", TextInputLayout.class);
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.recycler_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.mChkTermConditions = Utils.findRequiredViewAsType(source, R.id.chk_number, "field 'mChkTermConditions'", CheckBox.class);
    target.mLabHeaderConcessions = Utils.findRequiredViewAsType(source, R.id.lab_header_concessions, "field 'mLabHeaderConcessions'", TextView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mChkSaveCard = Utils.findRequiredViewAsType(source, R.id.chk_save_card, "field 'mChkSaveCard'", CheckBox.class);
    // Untyped lookup: mUnderlineView only has to be a View, so no class check applies.
    target.mUnderlineView = Utils.findRequiredView(source, R.id.underline_view, "field 'mUnderlineView'");
    // img_help here and img_cvv below both call onCvvClick with no arguments. That method
    // therefore cannot tell which of the two views was tapped.
    view = Utils.findRequiredView(source, R.id.img_help, "field 'mImgHelp' and method 'onCvvClick'");
    target.mImgHelp = Utils.castView(view, R.id.img_help, "field 'mImgHelp'", ImageView.class);
    view7f0800cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCvvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_scan, "field 'mImageScan' and method 'scanCard'");
    target.mImageScan = Utils.castView(view, R.id.image_scan, "field 'mImageScan'", ImageView.class);
    view7f0800e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCard();
      }
    });
    target.mInputTxtCard = Utils.findRequiredViewAsType(source, R.id.input_txt_card, "field 'mInputTxtCard'", TextInputLayout.class);
    // Method-only binding: the view gets a listener but is stored in no fragment field, only in
    // view7f080250.
    view = Utils.findRequiredView(source, R.id.img_cvv, "method 'onCvvClick'");
    view7f080250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCvvClick();
      }
    });
    // Method-only binding like img_cvv: tapping lab_add_card calls addCard, and the view is kept
    // only in view7f080149 for unbind.
    view = Utils.findRequiredView(source, R.id.lab_add_card, "method 'addCard'");
    view7f080149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this object's own
    // reference is nulled.
    PurchaseConfirmFragment target = this.target;
    // Reached on a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the detached views be collected while the fragment object
    // lives on. Fragment code must not use these fields after unbind, because they are null until
    // a new binding sets them again.
    target.mFilmTitle = null;
    target.mLabTax = null;
    target.mPanelTax = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;
    target.mPanelNoCard = null;
    target.mLabPayu = null;
    target.mPanelSaveCard = null;
    target.mPanelUserCard = null;
    target.mLabTerms = null;
    target.mLabCardSelected = null;
    target.mTxtCardName = null;
    target.mTxtDocumentId = null;
    target.mTxtPhone = null;
    target.mTxtEmail = null;
    target.mTxtCardExpirationDate = null;
    target.mTxtCardNumber = null;
    target.mImgCardTrademark = null;
    target.mTxtCardCode = null;
    target.mPanelPayment = null;
    target.mPanelOrderInfo = null;
    target.mTxtCVV = null;
    target.mInputTxtCvv = null;
    target.mRecyclerConcessions = null;
    target.mChkTermConditions = null;
    target.mLabHeaderConcessions = null;
    target.mLabTickets = null;
    target.mLabTicketsPrices = null;
    target.mPanelSeats = null;
    target.mChkSaveCard = null;
    target.mUnderlineView = null;
    target.mImgHelp = null;
    target.mImageScan = null;
    target.mInputTxtCard = null;

    // Each listener captured the fragment, so removing it ends the views' hold on the fragment.
    // Nulling the fields then releases the views from this object.
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f0800cf.setOnClickListener(null);
    view7f0800cf = null;
    view7f0800e2.setOnClickListener(null);
    view7f0800e2 = null;
    view7f080250.setOnClickListener(null);
    view7f080250 = null;
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
