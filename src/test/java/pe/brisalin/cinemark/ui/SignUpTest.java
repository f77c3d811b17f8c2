/*
 * Drives the sign-up screen reached from login against the app's server. Each test starts from a
 * login screen opened as if from the splash, clicks its sign-up link and builds the sign-up
 * activity from the intent that click started. The shared fill helper types the six fields, with a
 * fixed last name, phone and password, then presses the submit label. A test then waits for the
 * dialog or field error the screen shows and reads the saved session from SharedPreferencesHelper.
 * Setup must run first, since every test uses the signUp field it sets.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.ActivityPolicyDataManagement;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.NewSignUpActivity;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

/** Sign up from the login screen: the member is created and logged in; taken data and empty fields are told. */
@RunWith(AppTestRunner.class)
public class SignUpTest {
  /**
   * Set by openFromLogin before every test, so each test works on a fresh sign-up activity.
   */
  private NewSignUpActivity signUp;

  @Before
  public void openFromLogin() {
    SharedPreferencesHelperAppSettings.saveString("com.android.android.loyalty", "12");  // the first run's favourites
    NewLoginActivity login = LoginTest.login(Screens.extras(NewLoginActivity.FROM_SPLASH, true));
    Screens.click(login, R.id.lab_signup_user);
    // waitNext returns the intent the login screen started for the sign-up class, so the activity
    // below is built exactly as that navigation would create it.
    Intent intent = Screens.waitNext(login, NewSignUpActivity.class);
    signUp = Robolectric.buildActivity(NewSignUpActivity.class, intent).setup().get();
  }

  /**
   * Only name, id and mail vary between tests, so taken data and empty fields can be tried against
   * one fixed rest; the final click submits whatever was typed.
   */
  private void fill(String name, String id, String mail) {
    Screens.type(signUp, R.id.txt_name, name);
    Screens.type(signUp, R.id.txt_lastname, "Quispe");
    Screens.type(signUp, R.id.txt_id, id);
    Screens.type(signUp, R.id.txt_mail, mail);
    Screens.type(signUp, R.id.txt_phone, "987654321");
    Screens.type(signUp, R.id.txt_password, "Clave123");
    Screens.click(signUp, R.id.lab_signup);
  }

  @Test
  public void memberIsCreatedLoggedInAndGoesHome() {
    fill("Elena", "45000001", "elena@correo.example");
    Screens.waitDialog(signUp, signUp.getString(R.string.msg_signup_success));
    // The saved mail and the logged flag show that sign-up also logged the member in, even before
    // the dialog is dismissed.
    assertEquals("elena@correo.example", SharedPreferencesHelper.loadString("com.android.android.mail"));
    assertTrue(SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));
    Screens.clickInDialog(signUp, R.id.lab_dialog_positive);
    // Only the dialog's positive button leads on to Home.
    Screens.waitNext(signUp, HomeActivity.class);
  }

  @Test
  public void memberIsCreatedWithoutStoredFavourites() {
    // Clearing the value that setup stored checks that sign-up still succeeds when no favourites
    // are stored.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.loyalty", null);
    fill("Hugo", "45000004", "hugo@correo.example");
    Screens.waitDialog(signUp, signUp.getString(R.string.msg_signup_success));
  }

  @Test
  public void takenMailAndIdAreTold() {
    // This mail is expected to belong to an existing member while the id is new, so only the mail
    // error should show; the second fill reverses this with a taken id and a new mail.
    fill("Felipe", "45000002", "ana@correo.example");
    Screens.waitDialog(signUp, signUp.getString(R.string.msg_error_mail_already_exists));
    fill("Felipe", "40000001", "felipe@correo.example");
    Screens.waitDialog(signUp, signUp.getString(R.string.msg_error_id_already_exists));
    // Neither refused attempt may leave a session mail behind.
    assertNull(SharedPreferencesHelper.loadString("com.android.android.mail"));
  }

  @Test
  public void emptyRequiredFieldIsMarked() {
    // An empty name is caught on the screen itself: the field error is set, and the checks below
    // prove that no dialog opened and no activity started.
    fill("", "45000003", "gina@correo.example");
    assertEquals(signUp.getString(R.string.msg_invalid_name), ((TextView) signUp.findViewById(R.id.txt_name)).getError().toString());
    assertTrue(Screens.dialogTexts(signUp).isEmpty());
    assertNull(shadowOf(signUp).getNextStartedActivity());
  }

  @Test
  public void policyLinkShowsThePolicyFromTheSettings() {
    Screens.click(signUp, R.id.lab_terms);
    Intent intent = Screens.waitNext(signUp, ActivityPolicyDataManagement.class);
    // The policy screen reads its text from this settings key, so the test waits for the key to
    // load before building the screen; otherwise the label could be empty.
    Idle.until(() -> !Util.getKeyFromDatabase("aboutMsgDataManagementPolicy").isEmpty());
    ActivityPolicyDataManagement policy = Robolectric.buildActivity(ActivityPolicyDataManagement.class, intent).setup().get();
    assertTrue(((TextView) policy.findViewById(R.id.lab_policy)).getText().toString().contains("tratamiento de datos"));
  }
}
