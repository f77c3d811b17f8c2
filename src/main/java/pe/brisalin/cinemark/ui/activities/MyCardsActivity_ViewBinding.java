/*
 * Fills MyCardsActivity's bound fields and click handlers under a root view. The base binding runs
 * first; then this class stores the recycler and three labels, and routes clicks on the add and
 * select labels to addCard and onSelectClick. unbind clears all of these and then lets the base
 * clear its own bindings.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity_ViewBinding;
import pe.brisalin.cinemark.ui.views.TextView;

public class MyCardsActivity_ViewBinding extends NewBaseActivity_ViewBinding {
    private MyCardsActivity target;

    private View view2131296552;
    private View view2131296662;

    public MyCardsActivity_ViewBinding(MyCardsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCardsActivity_ViewBinding(final MyCardsActivity target, View source) {
        // Runs first, so the base activity's bindings exist before these are set.
        super(target, source);

        this.target = target;

        View view;
        target.mRecyclerMyCards = Utils.findRequiredViewAsType(source, R.id.recycler_my_cards, "field 'mRecyclerMyCards'", RecyclerView.class);
        // One lookup serves both the field and the click handler; castView checks that the view is
        // the app's own TextView type.
        view = Utils.findRequiredView(source, R.id.lab_add_card, "field 'mLabAdd' and method 'addCard'");
        target.mLabAdd = Utils.castView(view, R.id.lab_add_card, "field 'mLabAdd'", TextView.class);
        view2131296552 = view;
        // A debouncing listener stops a fast double tap from opening the add screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.lab_select, "field 'mLabSelect' and method 'onSelectClick'");
        target.mLabSelect = Utils.castView(view, R.id.lab_select, "field 'mLabSelect'", TextView.class);
        view2131296662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick();
            }
        });
        target.mLabNoCards = Utils.findRequiredViewAsType(source, R.id.lab_no_cards, "field 'mLabNoCards'", TextView.class);
    }

    @Override
    public void unbind() {
        MyCardsActivity target = this.target;
        // A second unbind throws, because the target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerMyCards = null;
        target.mLabAdd = null;
        target.mLabSelect = null;
        target.mLabNoCards = null;

        // The listeners capture the activity, so they are detached along with the views.
        view2131296552.setOnClickListener(null);
        view2131296552 = null;
        view2131296662.setOnClickListener(null);
        view2131296662 = null;

        // The base unbind runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
