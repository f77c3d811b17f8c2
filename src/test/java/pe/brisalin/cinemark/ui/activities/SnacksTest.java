/*
 * Drives the snack purchase from Home's snacks tab through payment to the receipt and the refund,
 * against the app's server. Steps that change the screen are followed by frame(), which runs the
 * main looper for 100 ms, and activity results are handed back with receiveResult. openPayment
 * skips the cart: it builds a guest purchase from a Gson-made theater and item, stores a guest
 * session and waits until the payment fragment has added the order. payWith then fills the card
 * form and presses pay. StubServer's payment approval is switched on only around the payments
 * meant to pass and switched off in finally blocks, so a failing test does not leave it on.
 */
package pe.brisalin.cinemark.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Concession;
import pe.brisalin.cinemark.domain.ConcessionPurchase;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.ui.adapters.ConcessionsAdapter;
import pe.brisalin.cinemark.ui.fragments.PayConcessionsFragment;
import pe.brisalin.cinemark.ui.fragments.RefundFragment;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

/** Snacks bought on their own: the tab in Home, the cart, paying, the receipt and the refund. */
@RunWith(AppTestRunner.class)
public class SnacksTest {

  /** The favourite theater's snacks, another theater, the cap of 10, removing a line in the cart, a guest through login. */
  @Test
  public void snacksTabCartAndGuestContinueToPay() {
    // Theater 1002 in Lima is the favourite, so the tab first opens on Cine Costa.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", "1002");
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    Idle.until(() -> home.mTheaters != null);
    home.findViewById(R.id.nav_snacks).performClick();
    // Each round advances the looper before checking. The list must have an adapter with four
    // snacks and more than one row laid out, because plus() reaches rows by child index.
    Idle.until(() -> {
      frame();
      RecyclerView concessions = home.findViewById(R.id.recycler_concessions_home);
      return concessions != null && concessions.getAdapter() != null && concessions.getAdapter().getItemCount() == 4 && concessions.getChildCount() > 1;
    });
    RecyclerView list = home.findViewById(R.id.recycler_concessions_home);
    // The theater label joins theater and city with a hyphen.
    assertEquals("Cine Costa-Lima", text(home, R.id.lab_theater_to_buy));

    home.findViewById(R.id.panel_choose_theater).performClick();  // change theater (300)
    ShadowActivity.IntentForResult toChange = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(300, toChange.requestCode);
    assertTrue(toChange.intent.getComponent().getClassName().endsWith("ChangeTheaterActivity"));
    // The change screen is handed the names of the theaters to choose from.
    assertTrue(toChange.intent.getStringArrayListExtra("ChooseCityActivity_CitiesList").contains("Cine Centro"));
    // Keeping the current list object lets the wait below detect, by reference, that a new list
    // has replaced it after the change.
    Object shown = ((ConcessionsAdapter) list.getAdapter()).getMConcessionList();
    // The chosen theater's name comes back under the IS_FROM_LOGIN key.
    shadowOf(home).receiveResult(toChange.intent, Activity.RESULT_OK, new Intent().putExtra("IS_FROM_LOGIN", "Cine Centro"));
    assertEquals("Cine Centro-Lima", text(home, R.id.lab_theater_to_buy));
    Idle.until(() -> { frame(); return ((ConcessionsAdapter) list.getAdapter()).getMConcessionList() != shown && list.getChildCount() > 1; });

    for (int i = 0; i < 9; i++) plus(list, 0);             // 9 x 15.00
    plus(list, 1);                                          // 1 x 9.00: 10 items
    plus(list, 1);                                          // an 11th is refused
    // Count and total stay at 10 and 9 x 15.00 + 1 x 9.00 = 144.00 after the refused click.
    assertEquals("10", text(home, R.id.lab_qty_kart));
    assertEquals(Util.removeDecimals(144.0), text(home, R.id.lab_total_kart_concessions));

    home.findViewById(R.id.panel_kart).performClick();
    frame();
    // The cart is a dialog fragment found by its tag; its list has one line per snack, two here.
    DialogFragment kart = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("KartConcessionsFragment");
    RecyclerView lines = kart.requireView().findViewById(R.id.rv_concession_selected);
    assertEquals(2, lines.getChildCount());
    lines.getChildAt(1).findViewById(R.id.img_delete_concession).performClick();  // the drink goes
    frame();
    // Removing the 9.00 line leaves 144.00 - 9.00 = 135.00.
    assertEquals(Util.removeDecimals(135.0), text(kart.requireView(), R.id.lab_total_concessions));
    kart.requireView().findViewById(R.id.img_close_kart).performClick();
    frame();
    // Closing the cart carries the change back to Home's bar: 9 items for 135.00.
    assertEquals("9", text(home, R.id.lab_qty_kart));
    assertEquals(Util.removeDecimals(135.0), text(home, R.id.lab_total_kart_concessions));

    home.findViewById(R.id.lab_continue).performClick();   // not logged in: the login screen (100)
    ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(100, toLogin.requestCode);
    NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin.intent).setup().get();
    // Continuing as guest finishes the login screen; its result, passed back to Home, makes Home
    // start payment.
    login.findViewById(R.id.lab_continue_guest).performClick();
    assertTrue(login.isFinishing());
    shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

    Intent toPay = shadowOf(home).getNextStartedActivity();
    assertEquals(PayConcessionsActivity.class.getName(), toPay.getComponent().getClassName());
    ConcessionPurchase purchase = toPay.getParcelableExtra("concession.to.pay");
    assertTrue(purchase.getGuestUser());
    // The purchase carries the theater chosen earlier, Cine Centro, whose id is 1001, and the
    // 135.00 total.
    assertEquals("1001", purchase.getMTheaterSelected().getId());
    assertEquals(135.0, purchase.getTotal(), 0.001);
    // Continuing as guest has stored a guest session.
    assertNotNull(SharedPreferencesHelper.loadString("com.android.android.guest_user_session"));

    home.findViewById(R.id.panel_kart).performClick();     // the cart, then a rotation
    frame();
    // recreate rebuilds the activity as a rotation would. The cart dialog must come back with its
    // total, so the texts are read from controller.get(), the new instance.
    controller.recreate();
    frame();
    assertTrue(dialogTexts(controller.get()).contains(Util.removeDecimals(135.0)));
  }

  /** A declined payment, then an approved one ending in the receipt with its QR; finish goes Home. */
  @Test
  public void declinedThenApprovedPaymentEndsInTheReceipt() {
    // Two of item 2101 at 15.00 each, so the receipt total is 30.00.
    PayConcessionsActivity pay = openPayment("1001", "2101", 2).get();
    payWith(pay, "4111111111111111");
    // With approval off the payment is declined: a dialog says so, and no screen is started.
    Idle.until(() -> dialogTexts(pay).stream().anyMatch(t -> t.contains("rechazado")));
    assertEquals(null, shadowOf(pay).getNextStartedActivity());

    StubServer.approvePayments(true);
    Intent toReceipt;
    try {
      payWith(pay, "4111111111111111");
      waitFor(pay, pay::isFinishing);
      toReceipt = shadowOf(pay).getNextStartedActivity();
    } finally {
      StubServer.approvePayments(false);
    }
    assertEquals(ActivityPurchaseConcessionsFinished.class.getName(), toReceipt.getComponent().getClassName());
    ConcessionPurchase paid = toReceipt.getParcelableExtra("concession.to.pay");
    // The booking id comes back inside the purchase that is passed to the receipt.
    assertTrue(paid.getVistaBookingId().startsWith("WBK"));

    ActivityController<ActivityPurchaseConcessionsFinished> controller =
        Robolectric.buildActivity(ActivityPurchaseConcessionsFinished.class, toReceipt).setup();
    ActivityPurchaseConcessionsFinished receipt = controller.get();
    frame();
    // The receipt shows the 30.00 total and the item line with its quantity.
    assertTrue(Idle.texts(receipt).contains(Util.removeDecimals(30.0)));
    assertTrue(Idle.texts(receipt).contains("Canchita grande x 2"));
    receipt.findViewById(R.id.lab_see_qr_concessions).performClick();
    frame();
    // The QR dialog shows the booking id as text and must show it again after the rotation below.
    assertTrue(dialogTexts(receipt).contains(paid.getVistaBookingId()));
    controller.recreate();                                  // a rotation while the QR shows
    frame();
    // After recreate, the receipt is the controller's new instance.
    receipt = controller.get();
    assertTrue(dialogTexts(receipt).contains(paid.getVistaBookingId()));
    receipt.findViewById(R.id.lab_finish_concessions).performClick();
    Intent toHome = shadowOf(receipt).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
  }

  /** An approved payment whose order cannot become a booking is given back: the refund screen. */
  @Test
  public void bookingFailingAfterPaymentGoesToRefund() throws Exception {
    // One of item 2102 at 9.00.
    ActivityController<PayConcessionsActivity> controller = openPayment("1001", "2102", 1);
    PayConcessionsActivity pay = controller.get();
    String session = SharedPreferencesHelper.loadString("com.android.android.guest_user_session");
    // The guest session's order is cancelled at the server before paying, so the payment passes
    // but no order is left to book.
    post("/WSVistaWebClient/RESTTicketing.svc/order/cancel", "{\"UserSessionId\":\"" + session + "\"}");
    StubServer.approvePayments(true);
    try {
      payWith(pay, "5500000000000004");
      waitFor(pay, () -> pay.getSupportFragmentManager().findFragmentByTag("PayConcessionsFragment") instanceof RefundFragment);
    } finally {
      StubServer.approvePayments(false);
    }
    frame();
    List<String> texts = Idle.texts(pay);
    assertTrue(texts.toString(), texts.contains("Devolvimos tu pago"));
    // The refunded amount equals the 9.00 total.
    assertTrue(texts.contains("Monto devuelto: " + Util.removeDecimals(9.0)));
    controller.recreate();  // the refund stays on rotation
    frame();
    assertTrue(Idle.texts(controller.get()).contains("Devolvimos tu pago"));
  }

  /** The booking looked up after an approved payment answers an error status: the refund screen. */
  @Test
  public void bookingSearchErrorAfterPaymentGoesToRefund() throws Exception {
    PayConcessionsActivity pay = openPayment("1001", "2102", 1).get();
    StubServer.approvePayments(true);
    // Here the order exists, but the booking search answers status 500 after the payment is
    // approved, and the refund fragment must replace the payment one.
    try (Failing search = new Failing("booking/search", 500, null)) {
      payWith(pay, "5500000000000004");
      waitFor(pay, () -> pay.getSupportFragmentManager().findFragmentByTag("PayConcessionsFragment") instanceof RefundFragment);
    } finally {
      StubServer.approvePayments(false);
    }
  }

  /** With no theaters and no favourite the tab still opens; snacks that fail to load end the loading with a message. */
  @Test
  public void snacksTabWithoutTheatersOrItsItems() throws Exception {
    // The theater request answers an empty list, and the tab must still build its snack list view.
    try (Failing noTheaters = new Failing("/Cinemas?", 200, "{\"value\":[]}")) {
      HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      Idle.until(() -> home.mTheaters != null);
      home.findViewById(R.id.nav_snacks).performClick();
      Idle.until(() -> home.findViewById(R.id.recycler_concessions_home) != null);
    }
    // Clearing the recorded toasts keeps any toast from the first half from matching the check
    // below.
    ShadowToast.reset();
    // This time a favourite theater is set and the theaters load, but the snack list request
    // fails.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", "1002");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Idle.until(() -> home.mTheaters != null);
    try (Failing noSnacks = new Failing("products.json", 0, null)) {
      home.findViewById(R.id.nav_snacks).performClick();
      Idle.until(() -> home.getString(R.string.error_msg_general_error).equals(ShadowToast.getTextOfLatestToast()));
    }
    // No progress dialog may still be showing once the error toast has appeared.
    assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
  }

  // ---------------------------------------------------------------- helpers

  /** The payment screen for a guest buying qty of item at cinema, once its order is made. */
  private static ActivityController<PayConcessionsActivity> openPayment(String cinema, String item, int qty) {
    // Gson builds Theater and Concession from JSON text, so only the fields named in that text are
    // set.
    Gson gson = new Gson();
    Theater theater = gson.fromJson("{\"ID\":\"" + cinema + "\",\"Name\":\"Cine " + cinema + "\"}", Theater.class);
    // The price in cents is 1500 for item 2101 and 900 for any other id, that is 15.00 or 9.00.
    Concession concession = gson.fromJson("{\"Id\":\"" + item + "\",\"Description\":\"Canchita grande\","
        + "\"ExtendedDescription\":\"\",\"ItemClassCode\":\"0018\",\"PriceInCents\":" + (item.equals("2101") ? 1500 : 900) + "}", Concession.class);
    concession.setQtySelected(qty);
    ArrayList<Concession> items = new ArrayList<>();
    items.add(concession);
    // Each call stores a fresh guest session: a GUID with its hyphens removed.
    SharedPreferencesHelper.saveString("com.android.android.guest_user_session", Util.GUID().replace("-", ""));
    Intent intent = new Intent().putExtra("concession.to.pay", new ConcessionPurchase(true, false, 0, 0, items, "", "", null, theater));
    ActivityController<PayConcessionsActivity> pay = Robolectric.buildActivity(PayConcessionsActivity.class, intent).setup();
    // Returns only once the fragment reports its order as added, so payWith can run right after.
    Idle.until(() -> ((PayConcessionsFragment) pay.get().getSupportFragmentManager().findFragmentByTag("PayConcessionsFragment"))
        .mConcessionSelected.isOrderAdded());
    return pay;
  }

  /** A payment's chain is a dozen calls: a longer wait than Idle.until's, telling what the screen shows. */
  private static void waitFor(FragmentActivity activity, java.util.function.BooleanSupplier done) {
    // Makes up to three Idle.until waits; after each timeout the screen and dialog texts are
    // printed, and after the third the failure message carries them.
    for (int i = 0; i < 3; i++) {
      try {
        Idle.until(done);
        return;
      } catch (AssertionError slow) {
        System.out.println("waiting: " + Idle.texts(activity) + " " + dialogTexts(activity));
      }
    }
    throw new AssertionError("timed out: " + Idle.texts(activity) + " " + dialogTexts(activity));
  }

  /**
   * Fills name, mail, card number, expiry and CVV, then presses pay; the outcome arrives later, so
   * callers wait for it.
   */
  private static void payWith(Activity pay, String card) {
    ((EditText) pay.findViewById(R.id.txt_card_name)).setText("Ana Prueba");
    ((EditText) pay.findViewById(R.id.txt_email_pay)).setText("ana.snacks@correo.example");
    ((EditText) pay.findViewById(R.id.txt_card_number)).setText(card);
    ((EditText) pay.findViewById(R.id.txt_card_expiration)).setText("12/39");
    ((EditText) pay.findViewById(R.id.txt_cvv)).setText("123");
    pay.findViewById(R.id.lab_pay_concessions).performClick();
  }

  private static void plus(RecyclerView list, int row) {
    // Rows are reached by child index, so the row must already be laid out; the frame afterwards
    // lets the cart bar update.
    list.getChildAt(row).findViewById(R.id.btn_qty_plus).performClick();
    frame();
  }

  private static void frame() {
    // Runs due tasks on the main looper and moves its clock forward 100 ms, so work posted with a
    // shorter delay runs too.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The visible texts of the activity's dialog fragments. */
  private static List<String> dialogTexts(FragmentActivity activity) {
    List<String> texts = new ArrayList<>();
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // Only dialog fragments with a created dialog that has a window add texts.
      Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
      if (dialog != null && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), texts);
    }
    return texts;
  }

  /**
   * Skips any view that is not VISIBLE together with its children, and adds the non-empty text of
   * each TextView in depth-first order.
   */
  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
  }

  /**
   * POSTs the JSON and asserts a 200 answer; any exception passes to the calling test, which
   * declares throws Exception.
   */
  private static void post(String path, String json) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, c.getResponseCode());
  }
}
