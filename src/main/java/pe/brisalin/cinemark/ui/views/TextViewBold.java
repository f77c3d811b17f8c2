/*
 * Adds the bold style to whatever typeface the layout attributes gave, so a family set in XML is
 * kept.
 */
package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text in bold.
 */
public class TextViewBold extends TextView {

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
