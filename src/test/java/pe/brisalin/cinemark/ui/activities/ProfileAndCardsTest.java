/*
 * Tests the member profile, the lost-card report and the saved-cards screens against the server
 * named by the cinemark.server system property. A member is first created there through a plain
 * HTTP POST and then logged in through LoginHelper, so the screens find a stored session. Tests
 * follow navigation by reading the next started activity from Robolectric's shadow and building
 * that activity from its intent. Clicks on ButterKnife-bound views go through click(), which idles
 * afterwards. enableBoundClicks resets the static debouncer flag before each test, so one test's
 * last click cannot block the next test's first.
 */
package pe.brisalin.cinemark.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.CreditCard;
import pe.brisalin.cinemark.domain.ValidateUser;
import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;

/** The profile from Home's user icon, the lost-card report, the saved cards and choosing one. */
@RunWith(AppTestRunner.class)
public class ProfileAndCardsTest {

  /** ButterKnife's click debouncer is static: a test that ended before it re-enabled clicks leaves them off. */
  @Before
  public void enableBoundClicks() throws Exception {
    Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
    enabled.setAccessible(true);
    // The field is static, so null is passed as the target instance.
    enabled.setBoolean(null, true);
  }

  @Test
  public void profileFromHomeOpensEditAndSocialPageAndLogsOut() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Before any login, the user icon leads to the login screen rather than the profile.
    click(home.findViewById(R.id.img_user));
    assertEquals(NewLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // With a session now stored, the same icon opens the profile instead.
    logIn("perfil.i@correo.example", "41000001");
    click(home.findViewById(R.id.img_user));
    Intent profileIntent = shadowOf(home).getNextStartedActivity();
    assertEquals(MyProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
    MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, profileIntent).setup().get();
    assertTrue(Idle.texts(profile).contains("Mi perfil"));

    profile.findViewById(R.id.panel_edit_profile).performClick();
    assertEquals(UpdateProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    profile.findViewById(R.id.lab_fb).performClick();
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    // Only the scheme of the loaded social page is checked, not its full address.
    assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));

    // Logging out must clear both the logged flag and the member id, then send the member back to
    // Home.
    profile.findViewById(R.id.panel_logout).performClick();
    assertFalse(SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));
    assertNull(SharedPreferencesHelper.loadString("com.android.android.member_id"));
    assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void lostCardIsReportedAfterConfirming() throws Exception {
    logIn("tarjeta.i@correo.example", "41000002");
    String card = SharedPreferencesHelper.loadString("com.android.android.card");
    // The confirmation text is a settings key; waiting for it makes the later equality check
    // compare real text rather than an empty value.
    Idle.until(() -> !Util.getKeyFromDatabase("msgCardLostConfirmation").isEmpty());
    MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

    // An error status only ends the loading.
    try (Failing failing = new Failing("", 500, null)) {
      profile.findViewById(R.id.panel_reportcard).performClick();
      dialog(profile, "dialog_fragment").findViewById(R.id.lab_dialog_positive).performClick();
      // The latest dialog is the loading one opened by the confirm click, and the wait ends once
      // it is no longer showing.
      Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
    // No warning fragment means the failed report showed no after-confirmation message.
    assertNull(profile.getSupportFragmentManager().findFragmentByTag("warning_fragment"));

    // This second attempt runs outside the Failing block, so its confirmation and
    // after-confirmation texts must match the two settings keys.
    profile.findViewById(R.id.panel_reportcard).performClick();
    View confirm = dialog(profile, "dialog_fragment");
    assertEquals(Util.getKeyFromDatabase("msgCardLostConfirmation"), message(confirm));
    confirm.findViewById(R.id.lab_dialog_positive).performClick();
    assertEquals(Util.getKeyFromDatabase("msgCardLostAfterConfirmation"), message(dialog(profile, "warning_fragment")));

    // A fresh login reloads the member's card into the preferences, and the check compares it with
    // the value read before the report.
    logIn("tarjeta.i@correo.example", "41000002");
    assertEquals(card + "007", SharedPreferencesHelper.loadString("com.android.android.card"));
  }

  @Test
  public void cardIsCheckedAddedListedAndDeletedBySwipe() {
    logIn("tarjetas.i@correo.example", "41000003");
    MyCardsActivity cards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
    // A member with no saved cards sees the no-cards label, while the select label stays hidden.
    Idle.until(() -> cards.mLabNoCards.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, cards.mLabSelect.getVisibility());

    click(cards.mLabAdd);
    // The add screen is started for a result, which is handed back to the list by hand further
    // down.
    Intent addIntent = shadowOf(cards).getNextStartedActivityForResult().intent;
    AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, addIntent).setup().get();
    // Recording the latest dialog lets each refused attempt prove that no new dialog, such as a
    // loading one, was opened.
    Dialog lastDialog = ShadowDialog.getLatestDialog();
    // Refused before any call: a checksum failure, and a brand the app does not take (the gateway would).
    for (String invalid : new String[] {"4111111111111112", "6011000990139424"}) {
      // Both numbers must set the same field error and keep the add screen open.
      fill(add, invalid, "ANA TEST", "12/39", "123");
      click(add.findViewById(R.id.lab_save_card));
      assertEquals("Número de tarjeta inválido", add.mTxtNumber.getError().toString());
      assertSame(lastDialog, ShadowDialog.getLatestDialog());
      assertFalse(add.isFinishing());
    }
    // Spaces inside the number are accepted; this number passes, so the screen finishes with
    // RESULT_OK.
    fill(add, "4111 1111 1111 1111", "ANA TEST", "12/39", "123");
    click(add.findViewById(R.id.lab_save_card));
    Idle.until(add::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    // receiveResult hands the add screen's code and intent to the list, as if the list were
    // returning from that screen.
    shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    // The list shows the number masked, keeping its first six and last four digits:
    // 4111111111111111 becomes 411111******1111.
    Idle.until(() -> Idle.texts(cards).contains("411111******1111"));
    assertEquals(View.GONE, cards.mLabNoCards.getVisibility());

    // A new visit lists the token saved at the gateway (only it); swiping it away empties the list.
    MyCardsActivity again = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
    RecyclerView list = again.mRecyclerMyCards;
    Idle.until(() -> list.getChildCount() == 1);
    assertTrue(Idle.texts(again).contains("Titular: ANA TEST"));
    // The swipe callback is called directly with the first row's view holder, as a left swipe
    // through ItemTouchHelper would call it.
    again.swipeController.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
    Idle.until(() -> again.mLabNoCards.getVisibility() == View.VISIBLE);
    // The adapter itself must be empty, not just the no-cards label shown.
    assertEquals(0, again.cardsAdapter.getItemCount());
  }

  @Test
  public void selectionModeReturnsTheChosenCard() {
    // Two saved cards with tokens and one typed-in card are passed through PARAM_LIST_CARDS, which
    // opens the screen in selection mode.
    ArrayList<CreditCard> saved = new ArrayList<>();
    saved.add(new CreditCard("tok-1", "M1", "ANA", "411111******1111", "VISA"));
    saved.add(new CreditCard("tok-2", "M1", "ANA", "540000******0000", "MASTERCARD"));
    saved.add(new CreditCard("ANA", "4111111111111111", "123", "VISA")); // typed in, not saved
    Bundle extras = new Bundle();
    extras.putParcelableArrayList(MyCardsActivity.PARAM_LIST_CARDS, saved);
    MyCardsActivity cards = Robolectric.buildActivity(MyCardsActivity.class,
        new Intent(Intent.ACTION_VIEW).putExtras(extras)).setup().get();
    Idle.until(() -> cards.mRecyclerMyCards.getChildCount() == 3);

    // The typed-in row is clicked, then the second saved row, so the second saved row is the last
    // choice; each click is followed by an idle so the next click is not debounced.
    cards.mRecyclerMyCards.findViewHolderForAdapterPosition(2).itemView.performClick();
    Idle.until(() -> true);
    cards.mRecyclerMyCards.findViewHolderForAdapterPosition(1).itemView.performClick();
    Idle.until(() -> true);
    click(cards.mLabSelect);
    assertTrue(cards.isFinishing());
    Intent result = shadowOf(cards).getResultIntent();
    CreditCard chosen = result.getParcelableExtra("param.card.added");
    assertNotNull(chosen);
    // tok-2 is the token of row 1, the last row clicked.
    assertEquals("tok-2", chosen.getCreditCardTokenId());
    // The result also returns the whole list of three, typed-in card included.
    assertEquals(3, result.getParcelableArrayListExtra("param.card.list").size());
  }

  /**
   * Waits until a fragment with the tag exists, then returns its dialog's decor view so buttons
   * and texts inside it can be found by id.
   */
  private static View dialog(FragmentActivity activity, String tag) {
    Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
  }

  /** A click on a ButterKnife-bound view; idling lets its debouncer enable clicks again (it is static). */
  private static void click(View view) {
    view.performClick();
    Idle.until(() -> true);
  }

  /**
   * Reads the message label from a dialog view returned by dialog().
   */
  private static String message(View dialog) {
    return ((TextView) dialog.findViewById(R.id.lab_dialog_message)).getText().toString();
  }

  /**
   * Sets the four fields directly without typing; the tests above then trigger the checks by
   * clicking save.
   */
  private static void fill(AddCardActivity add, String number, String name, String expiry, String cvv) {
    add.mTxtNumber.setText(number);
    add.mTxtName.setText(name);
    add.mTxtExpiry.setText(expiry);
    add.mTxtCvv.setText(cvv);
  }

  /** Signs the member up at the stand-in once, then logs in with LoginHelper, which saves the session. */
  private static void logIn(String email, String nationalId) {
    // The create body fills every member field, using the mail as user name and the given national
    // id, so each test logs in as its own member.
    post("/WSVistaWebClient/RESTLoyalty.svc/member/create", "{\"LoyaltyMember\":{\"Email\":\"" + email + "\",\"UserName\":\"" + email
        + "\",\"Password\":\"Clave123\",\"FirstName\":\"Ana\",\"LastName\":\"Test\",\"NationalID\":\"" + nationalId
        + "\",\"ClubID\":1,\"MemberLevelId\":1,\"Gender\":\"Female\",\"DateOfBirth\":\"1990-05-10\",\"MobilePhone\":\"999000111\"}}");
    // The login answer arrives later through the listener, so a flag records success and
    // Idle.until waits on it; an AtomicBoolean can be set from the anonymous class, where a plain
    // local could not.
    AtomicBoolean done = new AtomicBoolean();
    new LoginHelper(new NetworkModule()).doLogin(new LoginHelper.DoLoginListener() {
      // A failure ends the test at once, with the code in the message.
      @Override public void onLoginFailure(int code) { throw new AssertionError("login failed: " + code); }
      @Override public void onLoginSuccess() { done.set(true); }
    }, new ValidateUser("session-" + nationalId, "Clave123", email, true));
    Idle.until(done::get);
  }

  /**
   * POSTs the JSON body to the server path and asserts a 200 answer; IOException is rethrown as
   * AssertionError, so callers need no throws clause.
   */
  private static void post(String path, String json) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      // The body is written and the stream closed before getResponseCode reads the answer.
      try (OutputStream out = c.getOutputStream()) {
        out.write(json.getBytes(StandardCharsets.UTF_8));
      }
      assertEquals(200, c.getResponseCode());
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }
}
