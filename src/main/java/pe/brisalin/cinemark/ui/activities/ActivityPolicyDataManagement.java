/*
 * Screen with an up arrow that shows the data management policy. The HTML stored under
 * NottificaKeys.ABOUT_MESSAGE_DATA_MANAGEMENT_POLICY is rendered through Util.fromHtml into the
 * layout's text view, and the screen sets no toolbar title of its own.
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
 * The personal data management policy that sign-up links to; its text comes from the settings.
 */
public class ActivityPolicyDataManagement extends NewBaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_policy_data_management;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = findViewById(R.id.lab_policy);
        policy.setText(Util.fromHtml(Util.getKeyFromDatabase(NottificaKeys.ABOUT_MESSAGE_DATA_MANAGEMENT_POLICY)));
        // Makes links inside the policy text tappable; without it they would be drawn but do
        // nothing when pressed.
        policy.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
