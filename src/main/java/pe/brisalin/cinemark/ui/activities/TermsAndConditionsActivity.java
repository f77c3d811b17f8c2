/*
 * Shows the terms and conditions text, read with Util.getKeyFromDatabase under
 * NottificaKeys.ABOUT_MESSAGE_TERMS_AND_CONDITIONS and rendered through Util.fromHtml, in the same
 * text layout the privacy screen uses.
 */
package pe.brisalin.cinemark.ui.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.util.NottificaKeys;
import pe.brisalin.cinemark.util.Util;

/**
 * The terms and conditions, opened from the information menu; its text comes from the settings.
 */
public class TermsAndConditionsActivity extends NewBaseActivity {

    @Override
    protected int getLayoutResource() {
        // The same layout as PrivacyPoliciesActivity, so both screens read lab_information_text.
        return R.layout.activity_information_text;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.title_terms_and_conditions));
        TextView text = findViewById(R.id.lab_information_text);
        // The key comes from NottificaKeys, whereas the privacy screen passes its key as a
        // literal.
        text.setText(Util.fromHtml(Util.getKeyFromDatabase(NottificaKeys.ABOUT_MESSAGE_TERMS_AND_CONDITIONS)));
        // Makes links inside the rendered HTML respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
