/*
 * Shows an information screen with three panels. Tapping a panel opens the about, privacy policies
 * or terms and conditions screen. The generated view binding attaches the @OnClick handlers, so
 * each handler must stay non-private and keep its name. The layout and the up button come from the
 * two overrides.
 */
package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;

public class CinemarkInformationActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cinemark_information;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    /**
     * Runs through the binding's click listener on panel_about_company. Renaming it also requires
     * changing the binding that calls it.
     */
    @OnClick(R.id.panel_about_company)
    protected void goToAppAbout() {
        startActivity(new Intent(CinemarkInformationActivity.this, AboutActivity.class));
    }

    @OnClick(R.id.panel_privacy_policies)
    protected void goToPrivacyPolicies(){
        startActivity(new Intent(CinemarkInformationActivity.this, PrivacyPoliciesActivity.class));
    }

    @OnClick(R.id.panel_terms_and_conditions)
    protected void goToTermsAndConditions(){
        startActivity(new Intent(CinemarkInformationActivity.this, TermsAndConditionsActivity.class));
    }
}
