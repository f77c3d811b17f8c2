package pe.brisalin.cinemark.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.debtors_client.DebtorsControllerApi;
import pe.brisalin.cinemark.debtors_client.PaymentDebt;
import pe.brisalin.cinemark.domain.ConcessionItemOrder;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.module.RestrictionsServices;
import pe.brisalin.cinemark.service.concessions.FeeConcessionController;
import pe.brisalin.cinemark.service.concessions.FeeConcessionData;
import pe.brisalin.cinemark.service.reports_payu.OrderDetailReportServices;
import pe.brisalin.cinemark.service.reports_payu.StateOrder;

/** The network services that the purchase and snack jobs rest on, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ServicesTest {
  private final NetworkModule network = new NetworkModule();

  @Test
  public void restrictionIsFoundForItsFilmOnly() {
    RestrictionsServices services = new RestrictionsServices(network.provideRetrofit());
    AtomicReference<String> restricted = new AtomicReference<>();
    services.ifMovieHasRestriction("5103", (visible, description) -> {
      restricted.set(visible ? description : "");
      return null;
    });
    Idle.until(() -> restricted.get() != null);
    assertTrue(restricted.get().contains("18"));

    AtomicReference<Boolean> other = new AtomicReference<>();
    services.ifMovieHasRestriction("5101", (visible, description) -> {
      other.set(visible);
      return null;
    });
    Idle.until(() -> other.get() != null);
    assertFalse(other.get());
  }

  @Test
  public void feeDealGivesTheFeeItem() {
    ArrayList<ConcessionItemOrder> cart = new ArrayList<>();
    cart.add(new ConcessionItemOrder(2, "2101", 1500));
    AtomicReference<FeeConcessionData> fee = new AtomicReference<>();
    new FeeConcessionController(network).executeDeals(cart, (ok, data) -> {
      fee.set(data);
      return null;
    });
    Idle.until(() -> fee.get() != null);
    assertEquals(150, fee.get().getBookingFeeConcessionTotal());
    assertEquals("C2199", fee.get().getItemsOrders().get(0).getItemId());
  }

  @Test
  public void orderStateIsReadFromTheGatewayReports() throws Exception {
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
    assertEquals(StateOrder.REJECTED, state.get());

    state.set(null);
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
    AtomicReference<PaymentDebt> debt = new AtomicReference<>();
    new DebtorsControllerApi(network).checkDebtorsClientByEmail("beto@correo.example", (has, data) -> {
      debt.set(data);
      return null;
    });
    Idle.until(() -> debt.get() != null);
    assertEquals(3600, debt.get().getTotalInCents());
    assertEquals(3240, debt.get().totalWithDiscount());

    AtomicReference<Boolean> none = new AtomicReference<>();
    new DebtorsControllerApi(network).checkDebtorsClientByEmail("ana@correo.example", (has, data) -> {
      none.set(has);
      assertNull(data);
      return null;
    });
    Idle.until(() -> none.get() != null);
    assertFalse(none.get());
  }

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
