package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text in the light weight of the system sans-serif face.
 */
public class TextViewLight extends TextView {

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.create("sans-serif-light", getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL));
    }
}
