/*
 * Wires five EditText fields and one click target of AddCardActivity to views found under a source
 * view, after the base class has bound its own. unbind undoes this in reverse: it nulls the
 * subclass fields, detaches the save listener, and only then calls the base unbind. A tap on the
 * save label reaches target.saveCard() through a debouncing listener.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;

/**
 * Binds AddCardActivity's form fields and its save button on top of the base activity's bindings.
 */
public class AddCardActivity_ViewBinding extends NewBaseActivity_ViewBinding {
    /**
     * Non-null only while bound, so unbind can use it to detect a second call.
     */
    private AddCardActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View viewSaveCard;

    public AddCardActivity_ViewBinding(AddCardActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
        // Base bindings come first, so the subclass's lookups run on a source the base has already
        // processed.
        super(target, source);

        this.target = target;

        View view;
        target.mTxtNumber = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'mTxtNumber'", EditText.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_card_name, "field 'mTxtName'", EditText.class);
        target.mTxtExpiry = Utils.findRequiredViewAsType(source, R.id.txt_card_expiry, "field 'mTxtExpiry'", EditText.class);
        target.mTxtCvv = Utils.findRequiredViewAsType(source, R.id.txt_card_cvv, "field 'mTxtCvv'", EditText.class);
        target.mTxtDocument = Utils.findRequiredViewAsType(source, R.id.txt_card_document, "field 'mTxtDocument'", EditText.class);
        view = Utils.findRequiredView(source, R.id.lab_save_card, "method 'saveCard'");
        viewSaveCard = view;
        // The debouncing listener ignores taps that arrive before the previous one has been
        // handled, so a quick double tap calls saveCard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveCard();
            }
        });
    }

    @Override
    public void unbind() {
        AddCardActivity target = this.target;
        // A second unbind fails loudly instead of touching fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtNumber = null;
        target.mTxtName = null;
        target.mTxtExpiry = null;
        target.mTxtCvv = null;
        target.mTxtDocument = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        viewSaveCard.setOnClickListener(null);
        viewSaveCard = null;

        // The base unbind runs last, mirroring the constructor's order.
        super.unbind();
    }
}
