/*
 * Connects a HomeActivity to its layout. The constructor looks up the bottom navigation view and
 * two clickable images under a root view. It stores the navigation view in the activity and sends
 * image clicks to the activity's handlers, and unbind undoes all of this.
 */
package pe.brisalin.cinemark.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import pe.brisalin.cinemark.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View view2131296466;

    private View view2131296845;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or the required-view lookups fail.
     */
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        target.mBottomNav = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNav'", BottomNavigationView.class);
        view = Utils.findRequiredView(source, R.id.img_elite_card, "method 'onCardClicked'");
        view2131296466 = view;
        // A debouncing listener collapses rapid repeat taps, so a quick double tap calls
        // onCardClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_user, "method 'onUserClick'");
        view2131296845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws instead of silently repeating, because the target was nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomNav = null;

        // The listeners capture the activity, so detaching them stops the views from keeping it
        // reachable.
        view2131296466.setOnClickListener(null);
        view2131296466 = null;
        view2131296845.setOnClickListener(null);
        view2131296845 = null;
    }
}
