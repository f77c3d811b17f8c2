/*
 * Shows the privacy policy text in a layout it shares with the terms screen. The text is read with
 * Util.getKeyFromDatabase under "msgPrivacyPolicies" and rendered through Util.fromHtml.
 */
package pe.brisalin.cinemark.ui.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.util.Util;

/**
 * The privacy policies, opened from the information menu; its text comes from the settings.
 */
public class PrivacyPoliciesActivity extends NewBaseActivity {

    @Override
    protected int getLayoutResource() {
        // Shares its layout with TermsAndConditionsActivity; only the title and text key differ.
        return R.layout.activity_information_text;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.title_privacy_policies));
        TextView text = findViewById(R.id.lab_information_text);
        text.setText(Util.fromHtml(Util.getKeyFromDatabase("msgPrivacyPolicies")));
        // Without LinkMovementMethod, links in the rendered HTML would show but not respond to
        // taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
