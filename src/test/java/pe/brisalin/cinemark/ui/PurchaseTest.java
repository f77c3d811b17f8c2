/*
 * Drives the ticket purchase activity under Robolectric through choosing tariffs, choosing seats,
 * snacks, the countdown and cancelling, and checks both the screen and the server's own seat
 * records. Each test first calls open or start, which fetch films and cinemas over HTTP from the
 * server named by the cinemark.server system property, build the film extra and set up the
 * activity; the controller and activity fields those calls fill are then used by every helper.
 * Screen actions go through click, which idles the main looper 50 ms so posted work runs, and
 * waitFor repeats such idling until asynchronous replies arrive. The hold, seatStatus, get and
 * send helpers call the server directly to set up or verify seats without going through the
 * screen. Error-path tests wrap the opening in try-with-resources Failing blocks built from a path
 * fragment, a status code and an optional body.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Session;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.net.responses.GetFilmsByCityResponse;
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.NewPurchaseActivity;
import pe.brisalin.cinemark.ui.dialog.CloseTimerDialogFragment;
import pe.brisalin.cinemark.ui.dialog.KartDetailDialogFragment;
import pe.brisalin.cinemark.ui.dialog.SeatDetailDialogFragment;
import pe.brisalin.cinemark.ui.dialog.TimerDialogFragment;
import pe.brisalin.cinemark.ui.fragments.NewRoomCinemaFragment;
import pe.brisalin.cinemark.ui.views.QuantityView;
import pe.brisalin.cinemark.util.Util;

/**
 * Purchase steps 1-3, the timer and the cancel, through NewPurchaseActivity started
 * as the film details start it, against the stand-in server. Each test uses its own session.
 */
@RunWith(AppTestRunner.class)
public class PurchaseTest {
  /**
   * One Gson instance parses every server reply, and the static helpers use it too.
   */
  private static final Gson GSON = new Gson();
  /**
   * Kept so a test can recreate the activity, as the rotation test does.
   */
  private ActivityController<NewPurchaseActivity> controller;
  /**
   * Must be read again from the controller after recreate, because the earlier instance is
   * destroyed.
   */
  private NewPurchaseActivity activity;

  @Test
  @Config(qualifiers = "w411dp-h1400dp") // every tariff row on screen
  public void tariffsKeepStepOneWithoutTicketsLimitAreasAndRedeemACode() {
    start(0);
    assertEquals("Entradas", text(activity.getWindow().getDecorView(), R.id.title_toolbar));
    // With no tickets chosen, continuing must stay on step one: no seat room fragment is added and
    // a toast asks for a selection.
    click(activity.findViewById(R.id.lab_continue_reserve));
    assertNull(fragment("PANTALLA SALA"));
    assertEquals(activity.getString(R.string.lab_select_reserves), ShadowToast.getTextOfLatestToast());

    plus("NINO");
    // The kart badge counts the chosen tickets, so one NINO ticket shows "1".
    assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.img_kart)).getText().toString());
    // Another area (PREMIER) is locked while the general area has tickets; freed again at zero.
    QuantityView premier = quantity("PREMIER");
    assertFalse(premier.findViewById(R.id.btn_qty_plus).isEnabled());
    click(premier.findViewById(R.id.btn_qty_plus));
    assertEquals(0, ((Ticket) quantity("PREMIER").getTag()).getQuantitySelected());
    // Taking NINO back to zero must enable PREMIER's plus button again.
    click(quantity("NINO").findViewById(R.id.btn_qty_minus));
    assertTrue(quantity("PREMIER").findViewById(R.id.btn_qty_plus).isEnabled());
    // NINO is chosen again so the kart dialog below has a line to list.
    plus("NINO");

    click(activity.findViewById(R.id.img_info_category)); // the GENERAL area's seat picture
    assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SeatDetailDialogFragment));

    // The card opens the kart dialog, tagged Kart_detail_dialog, whose ticket text must name NINO.
    click(activity.findViewById(R.id.card_view));
    KartDetailDialogFragment kart = (KartDetailDialogFragment) fragment("Kart_detail_dialog");
    assertTrue(text(kart.requireView(), R.id.lab_tickets).contains("NINO"));
    click(kart.requireView().findViewById(R.id.img_arrow_down));

    // The redeem-code tab asks before dropping the general tickets.
    ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
    // The lost-selection dialog lives in the tariffs fragment's child manager rather than the
    // activity's, and it appears only after the page change is processed, so the test polls for
    // it.
    waitFor(() -> fragment("PANTALLAS TARIFAS").getChildFragmentManager().findFragmentByTag("LostSelection") != null);
    DialogFragment lost = (DialogFragment) fragment("PANTALLAS TARIFAS").getChildFragmentManager().findFragmentByTag("LostSelection");
    // Confirming drops the general tickets, so the NINO quantity goes back to 0.
    click(lost.requireView().findViewById(R.id.lab_dialog_positive));
    assertEquals(0, ((Ticket) quantity("NINO").getTag()).getQuantitySelected());
    ((EditText) activity.findViewById(R.id.txt_voucher_code)).setText("VALE0103");
    click(activity.findViewById(R.id.lab_add_voucher));
    // The voucher is checked by the server, so the test waits until some visible text shows the
    // code line.
    waitFor(() -> Idle.texts(activity).contains("Código: VALE0103"));

    click(activity.findViewById(R.id.lab_continue_reserve));
    // Seat A1 showing marks the seat screen as loaded; the message must ask for 1 seat, matching
    // the single voucher ticket.
    waitFor(() -> seat("A1") != null);
    assertEquals("Butacas", text(activity.getWindow().getDecorView(), R.id.title_toolbar));
    assertEquals(activity.getString(R.string.msg_choose_seats, 1), text(activity.getWindow().getDecorView(), R.id.lab_room_message));
  }

  @Test
  public void packageFeeIsPerTicketAndTheKartOutlivesARotation() {
    // Index 5 is the sixth future session of the chosen film.
    start(5);
    // PACK PAREJA: 30.00 for two tickets of 15.00, each with its 8% fee (1.20).
    assertTrue(Idle.texts(activity).contains(Util.removeDecimals(32.40)));
    plus("PACK PAREJA");
    click(activity.findViewById(R.id.card_view));
    assertEquals(Util.removeDecimals(32.40), text(fragment("Kart_detail_dialog").requireView(), R.id.lab_total));
    // Recreating the activity acts like a rotation; the 50 ms idle lets the kart dialog be
    // restored before its total is read again.
    controller.recreate();
    activity = controller.get();
    advance(Duration.ofMillis(50));
    assertEquals(Util.removeDecimals(32.40), text(fragment("Kart_detail_dialog").requireView(), R.id.lab_total));
  }

  @Test
  public void seatsMustMatchTheTicketsAndTakenSeatsCannotBeChosen() throws Exception {
    // The session id is kept so the server's seat plan can be queried afterwards.
    String session = start(1);
    hold(session, "another-buyer", 0, 2); // A3 held by another buyer
    // Two NINO tickets, so exactly two seats must be chosen.
    toSeats(2);
    click(seat("A3"));
    assertEquals(activity.getString(R.string.msg_seat_taken), ShadowToast.getTextOfLatestToast());
    click(seat("A4"));
    // A3 was refused, so the room's chosen seats hold only A4.
    assertEquals("A4", room().getChairsString());
    click(activity.findViewById(R.id.lab_continue_reserve));
    // One seat of two is not enough: the toast names 2 and the snacks step is not reached.
    assertEquals(activity.getString(R.string.msg_select_seats, 2), ShadowToast.getTextOfLatestToast());
    assertNull(fragment("ConcessionsInPurchaseFragment"));

    click(seat("A5"));
    click(activity.findViewById(R.id.lab_continue_reserve));
    waitFor(() -> fragment("ConcessionsInPurchaseFragment") != null);
    // Row 0, columns 3 and 4 are A4 and A5, which the server must now mark as taken (1).
    assertEquals(1, seatStatus(session, 0, 3));
    assertEquals(1, seatStatus(session, 0, 4));
  }

  @Test
  public void snacksAreOrderedWithTheTickets() {
    start(2);
    toSeats(1);
    click(seat("C1"));
    click(activity.findViewById(R.id.lab_continue_reserve));
    // The snacks fragment appears before its list is filled, so the wait also needs a visible
    // quantity row.
    waitFor(() -> fragment("ConcessionsInPurchaseFragment") != null && find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.qty_concession) != null);
    // The kart price is read with tickets only, for comparison on the payment step.
    String ticketsOnly = text(activity.getWindow().getDecorView(), R.id.lab_kart_price);
    click(find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.qty_concession).findViewById(R.id.btn_qty_plus));
    // One ticket plus one snack gives a badge of 2.
    assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.img_kart)).getText().toString());
    click(activity.findViewById(R.id.lab_continue_reserve));
    waitFor(() -> fragment("PANTALLA PAGO") != null);
    assertFalse(ticketsOnly.equals(text(activity.getWindow().getDecorView(), R.id.lab_kart_price)));
  }

  @Test
  public void timerWarnsBeforeTheEndAndClosesAtZero() {
    start(3);
    toSeats(1);
    // Moves the looper clock on by 425 seconds; the timer dialog showing then must be the warning
    // kind.
    advance(Duration.ofSeconds(7 * 60 + 5));
    Fragment warning = fragment("timer_dialog_fragment");
    assertTrue(warning instanceof TimerDialogFragment);
    click(warning.requireView().findViewById(R.id.lab_dialog_positive));
    // After the warning is accepted, a further 60 s must bring no timer dialog.
    advance(Duration.ofSeconds(60));
    assertNull(fragment("timer_dialog_fragment"));
    // At 605 s in total, the closing dialog must be showing, and accepting it finishes the
    // activity.
    advance(Duration.ofSeconds(120));
    Fragment close = fragment("timer_dialog_fragment");
    assertTrue(close instanceof CloseTimerDialogFragment);
    click(close.requireView().findViewById(R.id.lab_dialog_positive));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void closingThePurchaseCancelsTheOrderAndFreesTheSeats() throws Exception {
    String session = start(4);
    toSeats(2);
    click(seat("B1"));
    click(seat("B2"));
    click(activity.findViewById(R.id.lab_continue_reserve));
    waitFor(() -> fragment("ConcessionsInPurchaseFragment") != null);
    // B1 is row 1, column 0 on the server, taken once the seats are sent.
    assertEquals(1, seatStatus(session, 1, 0));

    click(activity.findViewById(R.id.close_purchase));
    DialogFragment confirm = (DialogFragment) fragment("dialog_fragment");
    click(confirm.requireView().findViewById(R.id.lab_dialog_positive));
    // Going home happens after the cancel reply, so the test polls for the started intent.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    // The cancel must free both B1 and B2 on the server.
    assertEquals(0, seatStatus(session, 1, 0));
    assertEquals(0, seatStatus(session, 1, 1));
  }

  @Test
  public void failedTariffRequestsShowTheErrorThatClosesThePurchase() throws Exception {
    // The ticket types with an error status; the bookings check with an error status, then unanswered.
    Object[][] failures = {{"/tickets?", 500}, {"booking/search", 500}, {"booking/search", 0}};
    for (Object[] failure : failures) {
      // Only the opening runs inside the Failing block; it is closed before the neutral button is
      // clicked.
      try (Failing failing = new Failing((String) failure[0], (Integer) failure[1], null)) {
        // Each round opens a new activity, replacing the controller and activity fields.
        open(0);
        Screens.waitDialog(activity, activity.getString(R.string.error_msg_general_error));
      }
      // Once the error shows, no progress dialog may still be showing.
      assertFalse(loading());
      // The dialog's neutral button must finish the purchase.
      Screens.clickInDialog(activity, R.id.lab_dialog_neutral);
      assertTrue(activity.isFinishing());
    }
  }

  @Test
  public void withOnlyPromotionsTheTabsWarnOfTheSelectionTheyDrop() throws Exception {
    // Status 200 with this body replaces the ticket types with one promotion, whose row is then
    // looked up as PROMO 2X1.
    try (Failing onlyPromotions = new Failing("/tickets?", 200, "{\"Tickets\":[{\"TicketTypeCode\":\"0004\",\"Description\":"
        + "\"Promo 2x1\",\"DescriptionAlt\":\"\",\"LongDescriptionAlt\":\"PROMO%2x1 martes%2\",\"ProductCodeForVoucher\":\"\","
        + "\"PriceInCents\":900,\"AreaCategoryCode\":\"0000000001\",\"QuantityAvailablePerOrder\":2}]}")) {
      open(0);
      waitFor(() -> quantity("PROMO 2X1") != null);
    }
    ViewPager pager = activity.findViewById(R.id.viewpager);
    pager.setCurrentItem(1); // the promotions
    plus("PROMO 2X1");
    pager.setCurrentItem(0); // the redeem-code tab drops the promotion
    Fragment tariffs = fragment("PANTALLAS TARIFAS");
    waitFor(() -> tariffs.getChildFragmentManager().findFragmentByTag("LostSelection") != null);
    View lost = tariffs.getChildFragmentManager().findFragmentByTag("LostSelection").requireView();
    // Leaving the promotions tab warns with the promotion message.
    assertEquals(activity.getString(R.string.msg_change_type_tariff_promotion), text(lost, R.id.lab_dialog_message));
    // Declining keeps the selection and the pager stays on the promotions page.
    click(lost.findViewById(R.id.lab_dialog_negative));
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  public void snacksThatFailToLoadEndTheLoadingWithAMessage() throws Exception {
    start(0);
    toSeats(1);
    click(seat("C2"));
    // Only the snacks request fails, and only once the seats are already chosen.
    try (Failing snacks = new Failing("products.json", 0, null)) {
      click(activity.findViewById(R.id.lab_continue_reserve));
      waitFor(() -> activity.getString(R.string.error_msg_general_error).equals(ShadowToast.getTextOfLatestToast()));
    }
    // The failure must also end the loading dialog, not just show a toast.
    assertFalse(loading());
  }

  // ------------------------------------------------------------------ helpers

  private static boolean loading() {
    // Loading means any progress dialog among Robolectric's shown dialogs is still showing.
    return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
  }

  /** Starts the purchase of the index-th future session of the first film at Cine Centro (1001); returns its id. */
  private String start(int index) {
    String session = open(index);
    // The NINO row appearing marks the tariffs as loaded.
    waitFor(() -> quantity("NINO") != null);
    return session;
  }

  /** The same start, not waiting for the tariffs. */
  private String open(int index) {
    // Films of cinema 1001 with their sessions and attributes expanded; get encodes the spaces in
    // the filter.
    GetFilmsByCityResponse films = GSON.fromJson(get("/WSVistaWebClient/OData.svc/GetScheduledFilms?$format=json"
        + "&$expand=Sessions,Sessions/Attributes&$filter=CinemaId eq '1001'"), GetFilmsByCityResponse.class);
    VistaCinemasResponse cinemas = GSON.fromJson(get("/WSVistaWebClient/OData.svc/Cinemas?$format=json"), VistaCinemasResponse.class);
    FilmByCity film = null;
    for (FilmByCity f : films.getValue()) {
      // Keeps the first film with more than index sessions; the null check skips all later
      // matches.
      if (film == null && f.getSessions() != null && f.getSessions().size() > index) film = f;
    }
    Session session = film.getSessions().get(index);
    // Attaches the cinema whose id is 1001; if none matches, no theater is set.
    for (Theater t : cinemas.getValue()) if (t.getId().equals("1001")) film.setTheater(t);
    // Session and purchase flag are set as the film details screen would set them before starting
    // the purchase.
    film.setSessionSeleceted(session);
    film.setPurchase(true);
    Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(NewPurchaseActivity.PARAM_FILM, film);
    intent.setClassName("pe.brisalin.cinemark", NewPurchaseActivity.class.getName());
    // setup takes the activity through create, start, resume and making it visible.
    controller = Robolectric.buildActivity(NewPurchaseActivity.class, intent).setup();
    activity = controller.get();
    return session.getSessionId();
  }

  /**
   * Adds nino NINO tickets, continues, and waits for the seat room to show seat A1.
   */
  private void toSeats(int nino) {
    for (int i = 0; i < nino; i++) plus("NINO");
    click(activity.findViewById(R.id.lab_continue_reserve));
    waitFor(() -> seat("A1") != null);
  }

  private void plus(String ticket) {
    click(quantity(ticket).findViewById(R.id.btn_qty_plus));
  }

  private QuantityView quantity(String description) {
    // Matches a quantity row by the description of the Ticket in its tag; the first visible match
    // in depth-first order wins.
    return (QuantityView) find(activity.getWindow().getDecorView(), v -> v instanceof QuantityView
        && v.getTag() instanceof Ticket && description.equals(((Ticket) v.getTag()).getDescription()));
  }

  private View seat(String name) {
    // Seats are found by content description; String.valueOf turns a missing one into "null",
    // which matches no seat name.
    return find(activity.getWindow().getDecorView(), v -> name.contentEquals(String.valueOf(v.getContentDescription())));
  }

  private NewRoomCinemaFragment room() {
    return (NewRoomCinemaFragment) fragment("PANTALLA SALA");
  }

  private Fragment fragment(String tag) {
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  private void click(View view) {
    // A missing view fails here with an assertion rather than a NullPointerException.
    assertNotNull(view);
    view.performClick();
    // Idles 50 ms of looper time so that work posted by the click runs before the next check.
    advance(Duration.ofMillis(50));
  }

  private static String text(View root, int id) {
    return ((android.widget.TextView) root.findViewById(id)).getText().toString();
  }

  private static View find(View view, Predicate<View> match) {
    // Hidden or gone subtrees are skipped, so views on pages not on screen are not found.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (match.test(view)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), match);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static void advance(Duration duration) {
    // Moves the paused main looper's clock forward and runs every task that falls due.
    shadowOf(Looper.getMainLooper()).idleFor(duration);
  }

  /** Runs the main looper (its clock moving in small steps) until the condition holds or 10 s pass. */
  private static void waitFor(BooleanSupplier condition) {
    // The 10 s limit is wall-clock time; each round idles 20 ms of looper time and sleeps 10 ms so
    // background HTTP replies can arrive.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
      advance(Duration.ofMillis(20));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Another buyer holds one general-area seat (row index, column index) of the session. */
  private static void hold(String session, String user, int row, int column) throws Exception {
    // Orders one ticket for the other user's session, then reserves the seat in area 1 for it.
    send("/WSVistaWebClient/RESTTicketing.svc/order/tickets", "{\"UserSessionId\":\"" + user + "\",\"CinemaId\":\"1001\","
        + "\"SessionId\":\"" + session + "\",\"TicketTypes\":[{\"TicketTypeCode\":\"0002\",\"Qty\":1}]}");
    send("/WSVistaWebClient/RESTTicketing.svc/order/seats", "{\"UserSessionId\":\"" + user + "\",\"SelectedSeats\":"
        + "[{\"AreaNumber\":1,\"RowIndex\":" + row + ",\"ColumnIndex\":" + column + "}]}");
  }

  /** The Status (0 free, 1 taken) the server's seat plan gives a general-area seat. */
  private static int seatStatus(String session, int row, int column) {
    JsonObject plan = GSON.fromJson(get("/WSVistaWebClient/RESTData.svc/cinemas/1001/sessions/" + session + "/seat-plan"), JsonObject.class);
    // Reads Areas[0], then Rows[row], then Seats[column], then Status; so row 1, column 0 is seat
    // B1.
    return plan.getAsJsonObject("SeatLayoutData").getAsJsonArray("Areas").get(0).getAsJsonObject().getAsJsonArray("Rows")
        .get(row).getAsJsonObject().getAsJsonArray("Seats").get(column).getAsJsonObject().get("Status").getAsInt();
  }

  private static String get(String path) {
    try {
      // Spaces become %20 because URL does not encode them itself.
      HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path.replace(" ", "%20")).openConnection();
      try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        // Appends chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
        return sb.toString();
      }
    } catch (Exception e) {
      // Wrapping as AssertionError lets callers and lambdas use get without a throws clause.
      throw new AssertionError(e);
    }
  }

  private static void send(String path, String json) throws Exception {
    // Unlike get, spaces are not encoded here; the paths passed in have none.
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    JsonObject reply = GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    // Any Result other than 0 fails the calling test at this step.
    assertEquals(0, reply.get("Result").getAsInt());
  }
}
