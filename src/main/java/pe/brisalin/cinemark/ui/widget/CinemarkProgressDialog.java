/*
 * A translucent, title-less dialog that shows a progress layout with an optional centered message.
 * It cannot be cancelled by the user, and the search key does nothing while it is shown.
 */
package pe.brisalin.cinemark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import pe.brisalin.cinemark.R;

public class CinemarkProgressDialog extends Dialog {
    public CinemarkProgressDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initView();
    }

    public CinemarkProgressDialog(final Context context, final int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    public void setText(final CharSequence text) {
        // The message view must exist in dialog_progress under the platform text1 id; its gravity
        // is set to center on each call.
        final TextView vTxtName = findViewById(android.R.id.text1);
        vTxtName.setText(text);
        vTxtName.setGravity(Gravity.CENTER);
    }

    public void setText(final int statusId) {
        setText(getContext().getResources().getString(statusId));
    }
}
