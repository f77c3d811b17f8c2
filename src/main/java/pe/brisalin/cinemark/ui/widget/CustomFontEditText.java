/*
 * Adds nothing to AppCompatEditText; its only constructor takes an AttributeSet, the one layout
 * inflation calls.
 */
package pe.brisalin.cinemark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field (system font).
 */
public class CustomFontEditText extends AppCompatEditText {

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
