/*
 * Drives the first-run favourites screen and the city picker through Robolectric, with theaters,
 * cities and settings served from the address in cinemark.server. Screens helpers click rows and
 * buttons and return the Intent of the next activity started. A test can build that activity from
 * the Intent, or hand a result back with receiveResult the way the platform would. After each
 * flow, the tests read back what was stored in the app settings preferences. Push groups are
 * checked by asking the server directly through subscribedGroups.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.activities.ChooseCityActivity;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

/** First run (favourites, push groups, settings) and the city picker, from the launcher. */
@RunWith(AppTestRunner.class)
public class FirstRunTest {

  @Test
  public void favouritesAreSavedSubscribedAndLoginFollows() throws Exception {
    // setup() takes the activity through create, start and resume, which starts loading the
    // theaters.
    ChooseFavTheaterActivity fav = Robolectric.buildActivity(ChooseFavTheaterActivity.class).setup().get();
    // The first two rows are picked; below they are expected to be stored as theaters 1001,1002
    // with loyalty ids 11,12.
    Screens.clickRow(fav, R.id.recycler_theaters, 0);
    Screens.clickRow(fav, R.id.recycler_theaters, 1);
    // The app obtains its push installation id at start.
    Idle.until(() -> SharedPreferencesHelperAppSettings.loadString("com.android.android.installation") != null);
    String installation = SharedPreferencesHelperAppSettings.loadString("com.android.android.installation");
    Screens.click(fav, R.id.btn_continue);
    // The login screen must be told it comes from the splash flow.
    Intent login = Screens.waitNext(fav, NewLoginActivity.class);
    assertTrue(login.getBooleanExtra(NewLoginActivity.FROM_SPLASH, false));
    assertEquals("Lima", SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav"));
    assertEquals("1001,1002", SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav"));
    assertEquals("11,12", SharedPreferencesHelperAppSettings.loadString("com.android.android.loyalty"));
    // The server's answer to an empty subscription lists the installation's groups.
    String groups = subscribedGroups(installation);
    assertTrue(groups, groups.contains("Cine Centro") && groups.contains("Cine Costa"));
    // The settings fetched at start are stored and read back.
    Idle.until(() -> Util.getKeyFromDatabase("msgAboutSurchargeInfo").contains("cargo por servicio"));
    assertEquals("8", Util.getKeyFromDatabase("TicketFeePercentage"));
  }

  @Test
  public void nearestTheaterComesFirstWithItsDistanceInKilometres() {
    // Fine location is granted before the activity is built, so the screen can use the last known
    // GPS fix.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(-12.0458); // 70 m from Cine Centro, 8.5 km from Cine Costa
    here.setLongitude(-77.0428);
    here.setTime(System.currentTimeMillis());
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // The fix is placed on an enabled GPS provider, so reading the last known location returns it.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    ChooseFavTheaterActivity fav = Robolectric.buildActivity(ChooseFavTheaterActivity.class).setup().get();
    Idle.until(() -> Idle.texts(fav).contains("Cine Centro"));
    String shown = String.join("|", Idle.texts(fav));
    // The regex fixes the order: city, then the nearest theater at "A 0 km", then the next one at
    // "A 8 km". A distance of 70 m shows as 0 km and 8.5 km shows as 8 km, so the kilometres are
    // cut down to a whole number.
    assertTrue(shown, shown.matches(".*Lima\\|.*Cine Centro\\|.*A 0 km\\|.*Cine Costa\\|.*A 8 km.*"));
  }

  @Test
  public void cityIsChosenWithTheSearchBox() {
    ChooseFavTheaterActivity fav = Robolectric.buildActivity(ChooseFavTheaterActivity.class).setup().get();
    Idle.until(() -> Idle.texts(fav).contains("Cine Centro"));
    Screens.click(fav, R.id.lab_city_selected);
    Intent pick = Screens.waitNext(fav, ChooseCityActivity.class);
    // The picker is built from the captured Intent, since Robolectric does not start it by itself.
    Activity city = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
    assertTrue(Idle.texts(city).contains("Arequipa"));
    // Typing "areq" filters the list so that Arequipa becomes row 0.
    Screens.type(city, R.id.txt_search, "areq");
    Screens.clickRow(city, R.id.recycler_cities, 0);
    assertTrue(city.isFinishing());
    Intent chosen = shadowOf(city).getResultIntent();
    assertEquals("Arequipa", chosen.getStringExtra(ChooseFavTheaterActivity.PARAM_CITY_SELECTED));
    // The picker's result is handed back under the same request Intent, as the platform would
    // deliver it.
    shadowOf(fav).receiveResult(pick, Activity.RESULT_OK, chosen);
    Idle.until(() -> Idle.texts(fav).contains("Cine Volcan"));
    assertTrue(Idle.texts(fav).contains("Arequipa"));
    // Choosing another city replaces the list of Lima theaters instead of adding to it.
    assertTrue(!Idle.texts(fav).contains("Cine Centro"));
  }

  /** An error answer to the theaters leaves no cities: tapping the city label does nothing. */
  @Test
  public void cityTapBeforeTheatersArriveDoesNothing() throws Exception {
    ChooseFavTheaterActivity[] fav = new ChooseFavTheaterActivity[1];
    // The array lets the lambda-free setup inside the try assign the activity that is used after
    // the block closes.
    try (Failing failing = new Failing("", 500, null)) {
      fav[0] = Robolectric.buildActivity(ChooseFavTheaterActivity.class).setup().get();
      // The wait lasts until the latest dialog is dismissed, which means the error answer has been
      // handled.
      Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
    // Clears the activities queued during setup, so the null check below sees only what the tap
    // starts.
    shadowOf(fav[0]).clearNextStartedActivities();
    Screens.click(fav[0], R.id.lab_city_selected);
    assertNull(shadowOf(fav[0]).getNextStartedActivity());
  }

  /**
   * An empty groups list is sent, and the server's full answer body is returned as text.
   */
  private static String subscribedGroups(String installation) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cinemark.server") + "/api/v1/groups/subscribe").openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(("{\"installationId\":\"" + installation + "\",\"groups\":[]}").getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      // The \A delimiter makes the whole stream a single token, so next() reads the entire body.
      return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
  }
}
