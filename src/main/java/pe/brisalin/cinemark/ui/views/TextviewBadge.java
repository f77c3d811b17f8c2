package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A small counter shown over an icon (cart items).
 */
public class TextviewBadge extends TextView {

    public TextviewBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the count; with hideOnZero a count of 0 (or less) hides the badge.
     */
    public void setBadgeCount(int count, boolean hideOnZero) {
        setText(String.valueOf(Math.max(count, 0)));
        setVisibility(hideOnZero && count <= 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
