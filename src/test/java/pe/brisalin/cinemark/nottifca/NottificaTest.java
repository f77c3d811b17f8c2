/*
 * Calls the push admin's transaction and group classes against the runner's server and waits for
 * their callbacks with Idle.until. Each callback result goes into an AtomicReference, where null
 * means the callback has not run yet.
 */
package pe.brisalin.cinemark.nottifca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.nottifca.subscriptions.SubscribeGroup;
import pe.brisalin.cinemark.nottifca.subscriptions.domain.TheaterSubscriptions;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;

/** The push admin's transaction record and push groups, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class NottificaTest {
  private final NetworkModule network = new NetworkModule();

  @Test
  public void transactionIsCreatedThenMovesState() {
    // The same object is used for both steps, so the status change follows the id set by creation.
    NottificaTransactional transactional = new NottificaTransactional(network, "abc123");
    AtomicReference<Boolean> created = new AtomicReference<>();
    transactional.getIdForTransaction("Ana@correo.example", "VISA", (ok, msg) -> created.set(ok));
    Idle.until(() -> created.get() != null);
    assertTrue(created.get());
    // A successful creation leaves a positive transaction id on the object.
    assertTrue(transactional.getTransationId() > 0);

    AtomicReference<Boolean> approved = new AtomicReference<>();
    transactional.changeStatusAproved((ok, msg) -> approved.set(ok));
    Idle.until(() -> approved.get() != null);
    assertTrue(approved.get());

    AtomicReference<Boolean> refused = new AtomicReference<>();
    // A new transaction with another id and a different email value; its callback reports false.
    new NottificaTransactional(network, "abc124").getIdForTransaction("sin-correo", "VISA", (ok, msg) -> refused.set(ok));
    Idle.until(() -> refused.get() != null);
    assertFalse(refused.get());
  }

  @Test
  public void theaterGroupIsSubscribedAndUnsubscribedForTheInstallation() {
    SubscribeGroup groups = new SubscribeGroup(network.provideRetrofit());
    // The installation id the app obtained at start.
    Idle.until(() -> SharedPreferencesHelperAppSettings.loadString("com.android.android.installation") != null);
    // The wait above holds off until the app has saved an installation id in the device settings.
    AtomicReference<String> subscribed = new AtomicReference<>();
    groups.subscribeToAGroup(new TheaterSubscriptions("Cine Centro"), (ok, msg) -> {
      // On failure the message is kept, so the assertion shows it.
      subscribed.set(ok ? "ok" : msg);
      // The callback must return a value; it returns null.
      return null;
    });
    Idle.until(() -> subscribed.get() != null);
    assertEquals("ok", subscribed.get());

    AtomicReference<Boolean> unsubscribed = new AtomicReference<>();
    // Unsubscribes by the same theater name that was subscribed.
    groups.toUnsubscribe(Collections.singletonList("Cine Centro"), (ok, msg) -> {
      unsubscribed.set(ok);
      return null;
    });
    Idle.until(() -> unsubscribed.get() != null);
    assertTrue(unsubscribed.get());
  }
}
