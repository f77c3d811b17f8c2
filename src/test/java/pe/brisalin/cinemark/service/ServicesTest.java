/*
 * Exercises the app's network service classes directly, without any screen, against the HTTP
 * server whose base address is the cinemark.server system property. Each test starts an
 * asynchronous call whose callback stores its result in an AtomicReference. Idle.until then polls
 * until that reference is filled, and only then do the assertions run. The NetworkModule field
 * supplies Retrofit and is handed to every service under test. The post helper lets a test seed
 * the server before a service reads from it.
 */
package pe.brisalin.cinemark.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.debtors_client.DebtorsController;
import pe.brisalin.cinemark.debtors_client.DebtorsControllerApi;
import pe.brisalin.cinemark.debtors_client.PaymentDebt;
import pe.brisalin.cinemark.domain.ConcessionItemOrder;
import pe.brisalin.cinemark.domain.ValidateUser;
import pe.brisalin.cinemark.module.LoginHelper;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.module.RestrictionsServices;
import pe.brisalin.cinemark.service.concessions.FeeConcessionController;
import pe.brisalin.cinemark.service.concessions.FeeConcessionData;
import pe.brisalin.cinemark.service.reports_payu.OrderDetailReportServices;
import pe.brisalin.cinemark.service.reports_payu.StateOrder;

/** The network services that the purchase and snack jobs rest on, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ServicesTest {
  /**
   * JUnit builds a new instance for each test method, so each test gets its own NetworkModule and
   * no test shares one with another.
   */
  private final NetworkModule network = new NetworkModule();

  @Test
  public void restrictionIsFoundForItsFilmOnly() {
    RestrictionsServices services = new RestrictionsServices(network.provideRetrofit());
    AtomicReference<String> restricted = new AtomicReference<>();
    services.ifMovieHasRestriction("5103", (visible, description) -> {
      // An empty string rather than null marks an unrestricted answer, so the wait below still
      // ends; null keeps meaning that no answer has arrived yet.
      restricted.set(visible ? description : "");
      return null;
    });
    // The second call starts before the first is answered: each answer goes to its own callback.
    AtomicReference<Boolean> other = new AtomicReference<>();
    services.ifMovieHasRestriction("5101", (visible, description) -> {
      other.set(visible);
      return null;
    });
    // Waiting on both references proves that each callback was called with its own film's answer,
    // whatever order the answers come back in.
    Idle.until(() -> restricted.get() != null && other.get() != null);
    assertTrue(restricted.get().contains("18"));
    assertFalse(other.get());
  }

  @Test
  public void feeDealGivesTheFeeItem() {
    ArrayList<ConcessionItemOrder> cart = new ArrayList<>();
    cart.add(new ConcessionItemOrder(2, "2101", 1500));
    AtomicReference<FeeConcessionData> fee = new AtomicReference<>();
    // executeDeals answers through the callback; the wait below ends only once the data passed to
    // it is non-null.
    new FeeConcessionController(network).executeDeals(cart, (ok, data) -> {
      fee.set(data);
      return null;
    });
    Idle.until(() -> fee.get() != null);
    assertEquals(150, fee.get().getBookingFeeConcessionTotal());
    // The fee line comes back as the first item order, under its own item id rather than the
    // cart's "2101".
    assertEquals("C2199", fee.get().getItemsOrders().get(0).getItemId());
  }

  @Test
  public void orderStateIsReadFromTheGatewayReports() throws Exception {
    // Submits a card transaction for reference ref-test-1 first, so the report lookup below has an
    // order to find; post fails the test on any status but 200.
    post("/payments-api/4.0/service.cgi", "{\"command\":\"SUBMIT_TRANSACTION\",\"transaction\":{\"order\":"
        + "{\"referenceCode\":\"ref-test-1\"},\"creditCard\":{\"number\":\"4111111111111111\","
        + "\"expirationDate\":\"2099/12\",\"name\":\"ANA\"},\"paymentMethod\":\"VISA\"}}");
    OrderDetailReportServices reports = new OrderDetailReportServices(network);
    AtomicReference<StateOrder> state = new AtomicReference<>();
    reports.setReferenceCode("ref-test-1");
    reports.checkOrderProcessingSuccessful((log, payment, stateOrder) -> {
      state.set(stateOrder);
      assertNotNull(payment);
      return null;
    });
    Idle.until(() -> state.get() != null);
    // The report for this submitted transaction is expected to read REJECTED, and the payment
    // passed to the callback must be present.
    assertEquals(StateOrder.REJECTED, state.get());

    // Reset to null so the next wait waits for the second answer instead of ending at once on the
    // first one.
    state.set(null);
    // The same reports object is reused, and only its reference code changes, so the code set
    // before each check decides which order is looked up.
    reports.setReferenceCode("ref-unknown");
    reports.checkOrderProcessingSuccessful((log, payment, stateOrder) -> {
      state.set(stateOrder);
      return null;
    });
    Idle.until(() -> state.get() != null);
    assertEquals(StateOrder.NOT_EXIST, state.get());
  }

  @Test
  public void debtsOfAMemberAreSummedAndNoneForAnother() {
    // Looked up twice on the same controller: the second lookup counts the debt once.
    DebtorsControllerApi debtors = new DebtorsControllerApi(network);
    AtomicReference<PaymentDebt> debt = new AtomicReference<>();
    // Two rounds on one controller; each round clears the reference so its wait is for that
    // round's own answer.
    for (int i = 0; i < 2; i++) {
      debt.set(null);
      debtors.checkDebtorsClientByEmail("beto@correo.example", (has, data) -> {
        debt.set(data);
        return null;
      });
      Idle.until(() -> debt.get() != null);
      assertEquals(3600, debt.get().getTotalInCents());
    }
    // 3240 is nine tenths of the 3600 total read above, from the last lookup's data.
    assertEquals(3240, debt.get().totalWithDiscount());

    // The Firebase-backed controller answers 2400 for the same email where the API answered 3600,
    // so each source is checked on its own data.
    DebtorsController firebase = new DebtorsController(FirebaseDatabase.getInstance());
    for (int i = 0; i < 2; i++) {
      debt.set(null);
      firebase.checkDebtorsClientByEmail("beto@correo.example", (has, data) -> {
        // Data is kept only when has is true, so an answer without a debt leaves the reference
        // null and the wait does not end.
        if (has) debt.set(data);
        return null;
      });
      Idle.until(() -> debt.get() != null);
      assertEquals(2400, debt.get().getTotalInCents());
    }

    AtomicReference<Boolean> none = new AtomicReference<>();
    // A member with no debt: the callback gets has false and null data.
    debtors.checkDebtorsClientByEmail("ana@correo.example", (has, data) -> {
      none.set(has);
      assertNull(data);
      return null;
    });
    Idle.until(() -> none.get() != null);
    assertFalse(none.get());
  }

  @Test
  public void loginFailuresReachTheListener() throws Exception {
    AtomicReference<Integer> code = new AtomicReference<>();
    // -1 marks success, so it cannot be mistaken for either failure code checked below.
    LoginHelper.DoLoginListener listener = new LoginHelper.DoLoginListener() {
      @Override public void onLoginFailure(int failure) { code.set(failure); }
      @Override public void onLoginSuccess() { code.set(-1); }
    };
    ValidateUser user = new ValidateUser("s1", "Clave123", "ana@correo.example", true);
    // The login runs and is waited for inside the Failing block, and the code it produced is
    // checked after the block closes.
    try (Failing unreachable = new Failing("", 0, null)) {
      new LoginHelper(network).doLogin(listener, user);
      Idle.until(() -> code.get() != null);
    }
    // A login that cannot get an answer is reported as CODE_SERVICE_FAILURE, not as wrong
    // credentials.
    assertEquals(LoginHelper.CODE_SERVICE_FAILURE, (int) code.get());

    // A member whose expiry has no digits.
    code.set(null);
    // The answer has status 200 and a member, but its ExpiryDate is empty.
    try (Failing member = new Failing("", 200, "{\"LoyaltyMember\":{\"NationalID\":\"40000001\",\"ExpiryDate\":\"\"}}")) {
      new LoginHelper(network).doLogin(listener, user);
      Idle.until(() -> code.get() != null);
    }
    // A member answer with an unusable expiry is reported as CODE_USER_LOGIN_WRONG rather than as
    // a service failure.
    assertEquals(LoginHelper.CODE_USER_LOGIN_WRONG, (int) code.get());
  }

  /**
   * Posts a JSON body to a path on the test server without going through the app's own services.
   */
  private static void post(String path, String json) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    // getResponseCode sends the request and reads the status; any status other than 200 fails the
    // calling test.
    assertEquals(200, c.getResponseCode());
  }
}
