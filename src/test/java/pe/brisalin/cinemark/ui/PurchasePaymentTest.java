/*
 * Drives the purchase screen from a scheduled session to its payment step. It then checks what a
 * decline, a payment, a reserve, a debt and a lost order leave on the screens and on the server.
 * film reads the schedule and the theater straight from the server to build the extra the screen
 * expects. toPayment clicks through tariffs, seats, snacks and the summary, keeping the seat
 * fragment in the static room field. Tests then fill the form with fillCard, tap pay, and wait
 * with until, which idles the main looper with its clock running. Server helpers search bookings
 * by user session and post to endpoints directly.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.net.responses.GetFilmsByCityResponse;
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.NewPurchaseActivity;
import pe.brisalin.cinemark.ui.dialog.ShowQrDialogFragment;
import pe.brisalin.cinemark.ui.fragments.NewRoomCinemaFragment;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import server.StubServer;

/**
 * Steps 4-6 of the ticket purchase and the reserve, from a chosen session through the
 * real screens against the stand-in server: each test goes through tariffs, seats and snacks with
 * its own session id, then pays (or reserves) on the payment step.
 */
@RunWith(AppTestRunner.class)
public class PurchasePaymentTest {

  /**
   * The card number that fillCard types into every filled form.
   */
  private static final String VISA = "4111111111111111";
  /** The seat step of the last purchase made. */
  private static NewRoomCinemaFragment room;

  /** Runs what the last click left queued: ButterKnife's clicks stay blocked JVM-wide until it runs. */
  @After
  public void idle() {
    // Runs after every test, whether it passed or failed.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test
  public void formIsCheckedAndADeclinedPaymentBooksNothing() {
    // Session 0, bought as a guest, with one NINO ticket, one seat and no snack.
    NewPurchaseActivity activity = toPayment("l-declined", 0, true, false);
    String session = guestSession();
    // An empty CVV is given first; the CVV message is expected before the terms message, so the
    // CVV is checked first.
    fillCard(activity, "");
    pay(activity);
    assertEquals(str(R.string.msg_invalid_cvv), ShadowToast.getTextOfLatestToast());
    set(activity, R.id.txt_card_code, "123");
    ((CheckBox) activity.findViewById(R.id.chk_number)).setChecked(false);
    pay(activity);
    assertEquals(str(R.string.msg_accept_terms), ShadowToast.getTextOfLatestToast());
    // A form stopped by validation creates no booking on the server.
    assertEquals(0, bookings(session).size());

    ((CheckBox) activity.findViewById(R.id.chk_number)).setChecked(true);
    pay(activity);
    assertNotNull(dialog(activity, "Tu pago fue rechazado"));
    assertEquals(0, bookings(session).size());
    // The fragment tagged "4" is the final step, and a declined payment does not reach it.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("4"));
  }

  @Test
  public void approvedPaymentEndsInTheQrOfTheBookingAndFinishGoesHome() {
    // Session 1, bought as a guest, with one NINO ticket, one seat and one snack.
    NewPurchaseActivity activity = toPayment("l-approved", 1, true, false, "NINO", 1, true);
    String session = guestSession();
    View content = activity.findViewById(android.R.id.content);
    assertEquals("Pago", text(content, R.id.title_toolbar));
    String seats = String.join("|", texts(content.findViewById(R.id.panel_seats)));
    // The seats panel shows the area name GENERAL and not the identifier string "0000000001".
    assertTrue(seats, seats.contains("GENERAL") && !seats.contains("0000000001"));
    // The snack's line holds its share of the order's snack fee (1.50): the lines add up to the total.
    String snack = text(content, R.id.lab_total_item_concession_finished);
    assertTrue(snack, snack.endsWith("16.50")); // Canchita grande, 15.00
    // The kart adds the same snack fee, with its cents: the payment's total.
    activity.findViewById(R.id.card_view).performClick();
    until(() -> activity.getSupportFragmentManager().findFragmentByTag("Kart_detail_dialog") != null);
    View kart = activity.getSupportFragmentManager().findFragmentByTag("Kart_detail_dialog").requireView();
    // The kart dialog's total must equal the payment step's total.
    assertEquals(text(content, R.id.lab_total), text(kart, R.id.lab_total));
    kart.findViewById(R.id.img_arrow_down).performClick();
    // A condition that is true at once idles a single 50 ms slice, which lets the kart's close
    // click run.
    until(() -> true);
    fillCard(activity, "123");
    // Approval is switched on only around this payment and switched back off in finally, even when
    // the wait fails.
    StubServer.approvePayments(true);
    try {
      pay(activity);
      until(() -> shown(activity, "4"));
    } finally {
      StubServer.approvePayments(false);
    }
    JsonArray found = bookings(session);
    assertEquals(1, found.size());
    // The booking id found on the server must appear on the final step.
    String code = found.get(0).getAsJsonObject().get("BookingId").getAsString();
    assertTrue(Idle.texts(activity).contains(code));
    // The final step keeps the snack line read on the payment step.
    assertEquals(snack, text(activity.getSupportFragmentManager().findFragmentByTag("4").requireView(), R.id.lab_total_item_concession_finished));

    activity.findViewById(R.id.lab_see_qr).performClick();
    until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment_reserve_type_selection") != null);
    ShowQrDialogFragment qr = (ShowQrDialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("dialog_fragment_reserve_type_selection");
    until(() -> qr.getView() != null);
    // The QR dialog must have an image set, and its code text must equal the booking id.
    assertNotNull(((ImageView) qr.getView().findViewById(R.id.img_qr)).getDrawable());
    assertEquals(code, ((android.widget.TextView) qr.getView().findViewById(R.id.lab_qr_code)).getText().toString());

    activity.findViewById(R.id.lab_finish).performClick();
    // getNextStartedActivity takes the queued Intent, which here must target home.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void memberWithADebtIsOfferedItWithTheDiscount() {
    // Stored before the screen is built, so the purchase runs as member M0002 with the email that
    // has a debt of 3600 cents.
    SharedPreferencesHelper.saveString("com.android.android.member_id", "M0002");
    SharedPreferencesHelper.saveString("com.android.android.mail", "beto@correo.example");
    NewPurchaseActivity activity = toPayment("l-debtor", 2, true, true);
    View dialog = dialog(activity, "Tienes una deuda pendiente").getView();
    // The debt is 3600 cents and 3240 after the discount, so the discount shown is 3.60 and the
    // amount to pay is 32.40.
    assertTrue(text(dialog, R.id.txt_discount_value).contains("3.60"));
    String order = text(activity.findViewById(android.R.id.content), R.id.lab_total);
    dialog.findViewById(R.id.buttonPayment).performClick();
    // Accepting the debt adds it to the order, and the wait lasts until the total differs from the
    // one read before the tap.
    until(() -> !order.equals(text(activity.findViewById(android.R.id.content), R.id.lab_total)));
    assertTrue(activity.findViewById(R.id.panel_debt).isShown());
    assertTrue(text(activity.findViewById(android.R.id.content), R.id.lab_value_debt).contains("32.40"));
    // The kart shows the same debt, with its cents.
    activity.findViewById(R.id.card_view).performClick();
    until(() -> activity.getSupportFragmentManager().findFragmentByTag("Kart_detail_dialog") != null);
    View kart = activity.getSupportFragmentManager().findFragmentByTag("Kart_detail_dialog").requireView();
    assertEquals(text(activity.findViewById(android.R.id.content), R.id.lab_value_debt), text(kart, R.id.lab_value_debt));
  }

  @Test
  public void bookingFailingAfterAnApprovedPaymentGoesToTheRefund() throws Exception {
    // Session 3, bought as a guest, with no snack.
    NewPurchaseActivity activity = toPayment("l-refund", 3, true, false);
    fillCard(activity, "123");
    // The box office loses the order (its time ran out) while the card is being charged.
    String session = guestSession();
    // The order for this session is cancelled on the server before paying, so the booking made
    // after an approved payment fails.
    post("/WSVistaWebClient/RESTTicketing.svc/order/cancel", "{\"UserSessionId\":\"" + session + "\"}");
    StubServer.approvePayments(true);
    try {
      pay(activity);
      // The fragment tagged "502" is where this flow ends, instead of the final step "4".
      until(() -> shown(activity, "502"));
    } finally {
      StubServer.approvePayments(false);
    }
    assertEquals(0, bookings(session).size());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("4"));
  }

  @Test
  public void reserveIsMadeWithoutPaymentAndShowsItsCode() {
    // A reserve (purchase false) of two PACK PAREJA tickets on two seats, with a snack.
    NewPurchaseActivity activity = toPayment("l-reserve", 4, false, false, "PACK PAREJA", 2, true);
    // A reserve shows no card form.
    assertFalse(activity.findViewById(R.id.panel_no_card).isShown());
    String snack = text(activity.findViewById(android.R.id.content), R.id.lab_total_item_concession_finished);
    ((CheckBox) activity.findViewById(R.id.chk_number)).setChecked(true);
    pay(activity);
    until(() -> shown(activity, "4"));
    // The snack's line keeps its share of the fee: the package's fee (2.40, per ticket) is not taken twice.
    assertEquals(snack, text(activity.getSupportFragmentManager().findFragmentByTag("4").requireView(), R.id.lab_total_item_concession_finished));
    JsonObject booking = bookings(guestSession()).get(0).getAsJsonObject();
    // The reserve is booked as confirmed but unpaid.
    assertTrue(booking.get("IsConfirmedUnpaidBooking").getAsBoolean());
    assertTrue(Idle.texts(activity).contains(booking.get("BookingId").getAsString()));
    // Both seats of the package, in the summary and in the QR.
    String seats = room.getChairsString().replace(",", "-");
    assertTrue(Idle.texts(activity).contains(seats));
    activity.findViewById(R.id.lab_see_qr).performClick();
    until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment_reserve_type_selection") != null);
    View qr = activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment_reserve_type_selection").getView();
    assertTrue(text(qr, R.id.lab_qr_seats).contains(seats));
  }

  // ---------------------------------------------------------------- flow

  /** The index-th future session of the last film at Cine Centro (1001) with that many, as the film details hand it on. */
  private static FilmByCity film(int index, boolean purchase, boolean member) {
    // Picks the last film in the schedule with more than index sessions. If no film has that many,
    // film stays null and the calls below throw a NullPointerException.
    Gson gson = new Gson();
    GetFilmsByCityResponse films = gson.fromJson(get("/WSVistaWebClient/OData.svc/GetScheduledFilms?$format=json"
        + "&$expand=Sessions,Sessions/Attributes&$filter=CinemaId%20eq%20'1001'"), GetFilmsByCityResponse.class);
    FilmByCity film = null;
    for (FilmByCity f : films.getValue()) if (f.getSessions() != null && f.getSessions().size() > index) film = f;
    // The film's theater is set from the cinema list entry with id 1001.
    for (Theater t : gson.fromJson(get("/WSVistaWebClient/OData.svc/Cinemas?$format=json"), VistaCinemasResponse.class).getValue())
      if (t.getId().equals("1001")) film.setTheater(t);
    // The setter's name is spelled as it stands on FilmByCity.
    film.setSessionSeleceted(film.getSessions().get(index));
    film.setPurchase(purchase);
    film.setHasAccount(member);
    return film;
  }

  private static NewPurchaseActivity toPayment(String userSession, int session, boolean purchase, boolean member) {
    // One NINO ticket, one seat and no snack.
    return toPayment(userSession, session, purchase, member, "NINO", 1, false);
  }

  /** Tariffs (one of the ticket), seats (the first free ones), snacks (one when asked): the payment step with its form shown. */
  private static NewPurchaseActivity toPayment(String userSession, int session, boolean purchase, boolean member,
      String ticket, int seats, boolean snack) {
    // The user session id is stored under the member key or the guest key, depending on who is
    // buying.
    SharedPreferencesHelper.saveString(member ? "com.android.android.user_session" : "com.android.android.guest_user_session", userSession);
    // A guest starts with an empty stored mail; the email field is filled in below instead.
    if (!member) SharedPreferencesHelper.saveString("com.android.android.mail", "");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPurchaseActivity.class)
        .putExtra(NewPurchaseActivity.PARAM_FILM, film(session, purchase, member));
    NewPurchaseActivity activity = Robolectric.buildActivity(NewPurchaseActivity.class, intent).setup().get();
    // The wait lasts until the ticket row is laid out, and one plus tap then selects one ticket.
    until(() -> ticket(activity.getWindow().getDecorView(), ticket) != null);
    ticket(activity.getWindow().getDecorView(), ticket).findViewById(R.id.btn_qty_plus).performClick();
    until(() -> true);
    activity.findViewById(R.id.lab_continue_reserve).performClick();

    // The wait lasts until the room panel holds more than one child, that is, until the seats are
    // drawn.
    until(() -> activity.findViewById(R.id.panel_room) != null && ((ViewGroup) activity.findViewById(R.id.panel_room)).getChildCount() > 1);
    // Clicks seats in order and reads the room fragment after each click, stopping once the comma
    // list has as many entries as asked for. The isEmpty check is needed because "".split(",") has
    // length 1, so with one seat asked for an empty selection would otherwise end the loop.
    for (View seat : seats(activity.findViewById(R.id.panel_room))) {
      seat.performClick();
      room = (NewRoomCinemaFragment) activity.getSupportFragmentManager().findFragmentByTag("PANTALLA SALA");
      if (room.getChairsString().split(",").length == seats && !room.getChairsString().isEmpty()) break;
    }
    activity.findViewById(R.id.lab_continue_reserve).performClick();
    // The snacks step is the fragment tagged ConcessionsInPurchaseFragment.
    until(() -> shown(activity, "ConcessionsInPurchaseFragment"));
    if (snack) {
      until(() -> activity.findViewById(R.id.qty_concession) != null);
      // Only the first quantity control found gets one plus tap, so one unit of the first snack is
      // added.
      activity.findViewById(R.id.qty_concession).findViewById(R.id.btn_qty_plus).performClick();
    }
    activity.findViewById(R.id.lab_continue_reserve).performClick();
    // The summary step is tagged "PANTALLA PAGO"; one more continue shows the payment form.
    until(() -> shown(activity, "PANTALLA PAGO"));
    activity.findViewById(R.id.lab_continue_reserve).performClick();
    until(() -> activity.findViewById(R.id.panel_payment).isShown());
    set(activity, R.id.txt_email, "comprador." + userSession + "@correo.example");
    // Returns with the form shown and the email filled, while the card fields are still empty.
    return activity;
  }

  /**
   * Fills every card field with fixed values and ticks the terms; the CVV is passed in so a test
   * can leave it empty.
   */
  private static void fillCard(FragmentActivity activity, String cvv) {
    set(activity, R.id.txt_card_number, VISA);
    set(activity, R.id.txt_card_name, "ANA RIOS");
    set(activity, R.id.txt_card_expiration_date, "12/40");
    set(activity, R.id.txt_card_code, cvv);
    set(activity, R.id.txt_document_id, "40000001");
    ((CheckBox) activity.findViewById(R.id.chk_number)).setChecked(true);
  }

  /** The guest session the purchase's orders were made with (the tariffs step makes one). */
  private static String guestSession() {
    // This is the guest key, so it is the session to search for bookings in the guest flows.
    return SharedPreferencesHelper.loadString("com.android.android.guest_user_session");
  }

  /** The continue button, past its double-tap guard. */
  private static void pay(FragmentActivity activity) {
    // Each tap moves the clock on 3 seconds, so taps that follow one another are not swallowed by
    // the guard.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    activity.findViewById(R.id.lab_continue_reserve).performClick();
    until(() -> true);
  }

  /** Idles the main looper, letting its clock run (frames, layout), until the condition holds. */
  private static void until(java.util.function.BooleanSupplier condition) {
    // The deadline is 15 seconds of wall time. Each round moves the looper 50 ms while the thread
    // sleeps only 20 ms, so screen time runs ahead of real time.
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      // The condition is checked after each idle, so a condition that is already true still runs
      // one 50 ms slice first.
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The dialog on the screen whose texts include the given one. */
  private static DialogFragment dialog(FragmentActivity activity, String text) {
    java.util.concurrent.atomic.AtomicReference<DialogFragment> found = new java.util.concurrent.atomic.AtomicReference<>();
    // Every round scans all fragments again, and the last matching dialog with a view wins.
    until(() -> {
      for (Fragment f : activity.getSupportFragmentManager().getFragments())
        if (f instanceof DialogFragment && f.getView() != null && String.join("|", texts(f.getView())).contains(text))
          found.set((DialogFragment) f);
      return found.get() != null;
    });
    return found.get();
  }

  private static java.util.List<String> texts(View root) {
    java.util.List<String> texts = new java.util.ArrayList<>();
    // Collects the texts of every TextView under root, depth first in child order.
    if (root instanceof android.widget.TextView) texts.add(((android.widget.TextView) root).getText().toString());
    if (root instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
    return texts;
  }

  private static boolean shown(FragmentActivity activity, String tag) {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
    // A fragment counts as shown only when it is found by its tag, is visible and has a view.
    return fragment != null && fragment.isVisible() && fragment.getView() != null;
  }

  private static java.util.List<View> seats(View root) {
    java.util.List<View> seats = new java.util.ArrayList<>();
    // A seat is any clickable ImageView in the room panel, found in layout order.
    if (root instanceof ImageView && root.hasOnClickListeners()) seats.add(root);
    if (root instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) seats.addAll(seats(((ViewGroup) root).getChildAt(i)));
    return seats;
  }

  /** The quantity of the general-area ticket of that description. */
  private static View ticket(View root, String description) {
    // A ticket row is a shown view whose tag is a Ticket with the given description; the first
    // match depth first is returned, or null if none.
    if (root.isShown() && root.getTag() instanceof Ticket && description.equals(((Ticket) root.getTag()).getDescription())) return root;
    if (root instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = ticket(((ViewGroup) root).getChildAt(i), description);
        if (found != null) return found;
      }
    return null;
  }

  private static void set(FragmentActivity activity, int id, String value) {
    ((EditText) activity.findViewById(id)).setText(value);
  }

  private static String text(View root, int id) {
    return ((android.widget.TextView) root.findViewById(id)).getText().toString();
  }

  private static String str(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  // ---------------------------------------------------------------- server

  private static JsonArray bookings(String userSession) {
    // Checked exceptions are turned into AssertionError, so the lambdas and tests that call this
    // need no throws clause.
    try {
      return post("/WSVistaWebClient/RESTBooking.svc/booking/search", "{\"UserSessionId\":\"" + userSession + "\"}")
          .getAsJsonArray("BookingSearchResults");
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  private static String get(String path) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
      try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
        // An empty body comes back as an empty string rather than failing in next().
        return s.hasNext() ? s.next() : "";
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  private static JsonObject post(String path, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    // The JSON content type is set for every post.
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream out = c.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    return read(c.getInputStream());
  }

  private static JsonObject read(InputStream in) {
    try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
      // An empty body is parsed as "{}", so callers get an empty object instead of a parse error.
      return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
    }
  }
}
