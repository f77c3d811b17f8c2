/*
 * Drives the login screen against the server and reads back what each case leaves behind. The
 * cases are a successful login with its session preferences, a wrong password, expired and
 * inactive memberships, and a member sent to profile update first. Guest entry, from the splash or
 * from a purchase, and password recovery are also covered. login builds the screen with the given
 * extras, and loginAs types credentials and taps login; other test classes reuse loginAs. Outcomes
 * are read from SharedPreferencesHelper keys prefixed "com.android.android.", from toasts and
 * dialogs, and from the next activity started.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.UpdateProfileActivity;
import pe.brisalin.cinemark.util.AESCrypt;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;

/** Log in (wrong password, expired and inactive memberships, "ACTi" and the profile update), guest, recover. */
@RunWith(AppTestRunner.class)
public class LoginTest {

  /**
   * The extras tell the screen where it was opened from, such as FROM_SPLASH, and change what it
   * does after login or guest entry.
   */
  static NewLoginActivity login(Bundle extras) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class).putExtras(extras);
    return Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
  }

  /**
   * Returns right after the tap without waiting; callers wait for the next activity or for a
   * dialog themselves.
   */
  static NewLoginActivity loginAs(String mail, String password) {
    NewLoginActivity login = login(Screens.extras(NewLoginActivity.FROM_SPLASH, true));
    Screens.type(login, R.id.txt_username, mail);
    Screens.type(login, R.id.txt_password_login, password);
    Screens.click(login, R.id.btn_login);
    return login;
  }

  private static String pref(String key) {
    // Member preferences are stored under "com.android.android." plus the key, and the result is
    // null when nothing was stored.
    return SharedPreferencesHelper.loadString("com.android.android." + key);
  }

  @Test
  public void memberLogsInAndTheSessionIsKept() throws Exception {
    Screens.waitNext(loginAs("ana@correo.example", "Clave123"), HomeActivity.class);
    assertTrue(SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));
    assertTrue(SharedPreferencesHelper.loadBoolean("com.android.android.membership_valid"));
    assertEquals("M0001", pref("member_id"));
    // The stored password must not contain the plain text, yet AESCrypt.decrypt must turn it back
    // into the typed password.
    assertFalse(pref("password").contains("Clave123"));
    assertEquals("Clave123", AESCrypt.decrypt(pref("password")));
    // A valid membership logs in without any toast, unlike the expired and inactive cases.
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void wrongPasswordIsShownAndNothingIsKept() {
    NewLoginActivity login = loginAs("ana@correo.example", "Otra999");
    Screens.waitDialog(login, login.getString(R.string.msg_crediantials_wrong));
    assertNull(shadowOf(login).getNextStartedActivity());
    // A failed login stores no member id.
    assertNull(pref("member_id"));
  }

  @Test
  public void expiredAndInactiveMembershipsAreTold() {
    Screens.waitNext(loginAs("beto@correo.example", "Clave123"), HomeActivity.class);
    // An expired membership still reaches home, but with the expired toast and membership_valid
    // false.
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_membership_expired), ShadowToast.getTextOfLatestToast());
    assertFalse(SharedPreferencesHelper.loadBoolean("com.android.android.membership_valid"));
    Screens.waitNext(loginAs("carla@correo.example", "Clave123"), HomeActivity.class);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_membership_inactive), ShadowToast.getTextOfLatestToast());
    assertFalse(SharedPreferencesHelper.loadBoolean("com.android.android.membership_valid"));
  }

  @Test
  public void actiMemberUpdatesTheProfileThenLogsInAgain() throws Exception {
    NewLoginActivity login = loginAs("dani@correo.example", "Clave123");
    // This member's login goes to the profile update screen instead of home.
    Intent toUpdate = Screens.waitNext(login, UpdateProfileActivity.class);
    UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class, toUpdate).setup().get();
    assertTrue(Idle.texts(update).contains(update.getString(R.string.title_activity_elite_gold_user)));
    // Birthday through the date picker; favourite theater through the first-run screen in UPDATE_DATA mode.
    Screens.click(update, R.id.txt_birthday_update);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months count from zero, so month 2 is March and the field reads 15-03-1992.
    picker.updateDate(1992, 2, 15);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Idle.until(() -> !picker.isShowing());
    assertEquals("15-03-1992", ((TextView) update.findViewById(R.id.txt_birthday_update)).getText().toString());
    Screens.type(update, R.id.txt_id_update, "40000004");
    Screens.click(update, R.id.txt_fav_theater);
    Intent toFav = Screens.waitNext(update, ChooseFavTheaterActivity.class);
    ChooseFavTheaterActivity fav = Robolectric.buildActivity(ChooseFavTheaterActivity.class, toFav).setup().get();
    // Row 1 is Cine Costa; with Lima as the city, the field below reads "Lima,Cine Costa".
    Screens.clickRow(fav, R.id.recycler_theaters, 1);
    Screens.click(fav, R.id.btn_continue);
    Idle.until(fav::isFinishing);
    // The picker's result is handed back by hand under the same request Intent.
    shadowOf(update).receiveResult(toFav, Activity.RESULT_OK, shadowOf(fav).getResultIntent());
    assertEquals("Lima,Cine Costa", ((TextView) update.findViewById(R.id.txt_fav_theater)).getText().toString());
    // An error status is told and the form stays.
    try (Failing failing = new Failing("", 500, null)) {
      // The update tap inside the Failing block is expected to end in the general error toast.
      Screens.click(update, R.id.lab_update);
      Idle.until(() -> update.getString(R.string.error_msg_general_error).equals(ShadowToast.getTextOfLatestToast()));
    }
    // The failed update leaves the form open for another try.
    assertFalse(update.isFinishing());
    // Outside the block, the same tap succeeds and finishes the screen with RESULT_OK.
    Screens.click(update, R.id.lab_update);
    Idle.until(update::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
    // The update carries only the form's fields: the login after it finds the membership as it was.
    assertTrue(SharedPreferencesHelper.loadBoolean("com.android.android.membership_valid"));
    // Loyalty holds 12, the id of the theater picked in row 1, as in the first-run favourites
    // 11,12.
    assertEquals("12", SharedPreferencesHelperAppSettings.loadString("com.android.android.loyalty"));
    // Returning RESULT_OK to login without data makes it log in again and go on to home.
    shadowOf(login).receiveResult(toUpdate, Activity.RESULT_OK, null);
    Screens.waitNext(login, HomeActivity.class);
  }

  @Test
  public void guestGoesHomeOrBackToThePurchase() {
    NewLoginActivity login = login(Screens.extras(NewLoginActivity.FROM_SPLASH, true));
    Screens.click(login, R.id.lab_continue_guest);
    Screens.waitNext(login, HomeActivity.class);
    assertFalse(SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));

    // The purchase origin is passed under the literal key "signup_from_purchase_flow".
    NewLoginActivity fromPurchase = login(Screens.extras("signup_from_purchase_flow", true));
    Screens.click(fromPurchase, R.id.lab_continue_guest);
    // Coming from a purchase, guest entry returns to the caller with CONTINUE_AS_GUEST instead of
    // opening home.
    assertTrue(fromPurchase.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(fromPurchase).getResultCode());
    assertTrue(shadowOf(fromPurchase).getResultIntent().getBooleanExtra(NewLoginActivity.CONTINUE_AS_GUEST, false));
  }

  @Test
  public void passwordIsRecoveredFromTheLoginScreen() {
    NewLoginActivity login = login(Screens.extras(NewLoginActivity.FROM_SPLASH, true));
    Screens.click(login, R.id.lab_forgot_password);
    ((TextView) Screens.inDialog(login, R.id.txt_recover_email)).setText("nadie@correo.example");
    // An email with no member behind it shows the not-found dialog.
    Screens.clickInDialog(login, R.id.lab_recover_send);
    Screens.waitDialog(login, login.getString(R.string.msg_recover_member_not_found));
    ((TextView) Screens.inDialog(login, R.id.txt_recover_email)).setText("ana@correo.example");
    Screens.clickInDialog(login, R.id.lab_recover_send);
    // The success message is formatted with the email it was sent to.
    Screens.waitDialog(login, login.getString(R.string.msg_successful_recover_password, "ana@correo.example"));
  }
}
