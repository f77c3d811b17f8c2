package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text that can be expanded. Only the smallest form PurchaseCompletedFragment needs to compile:
 * the completed-purchase job (J26) replaces it.
 */
public class ExpandableTextView extends android.widget.TextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
