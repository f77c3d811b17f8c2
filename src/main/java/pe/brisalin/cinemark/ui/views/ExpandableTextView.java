package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import pe.brisalin.cinemark.R;

/**
 * A long text (the pick-up steps) shown collapsed to its first lines with "Ver más"; a tap shows it
 * whole with "Ver menos", another tap collapses it again.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LENGTH = 120;

    private CharSequence mFullText = "";
    private boolean mExpanded = false;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            showText();
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The framework's constructor calls setText before the fields are set.
        if (mFullText == null) {
            super.setText(text, type);
            return;
        }
        mFullText = text == null ? "" : text;
        showText();
    }

    private void showText() {
        if (mFullText.length() <= COLLAPSED_LENGTH) {
            super.setText(mFullText, BufferType.SPANNABLE);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(mExpanded ? mFullText : mFullText.subSequence(0, COLLAPSED_LENGTH));
        if (!mExpanded) shown.append("…");
        String more = getContext().getString(mExpanded ? R.string.lab_show_less : R.string.lab_show_more);
        int start = shown.length() + 1;
        shown.append(" ").append(more);
        shown.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, shown.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, BufferType.SPANNABLE);
    }
}
