package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view: a plain {@link android.widget.TextView} that the labelled variants extend.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
