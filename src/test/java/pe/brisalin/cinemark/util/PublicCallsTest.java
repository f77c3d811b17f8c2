package pe.brisalin.cinemark.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.module.NetworkModule;
import org.robolectric.RuntimeEnvironment;

/** The public calls with no screen of their own. */
@RunWith(AppTestRunner.class)
public class PublicCallsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void configFileIsWrittenAndReadBack() {
    ConfigUtil config = new ConfigUtil();
    assertFalse(config.checkFile());
    assertEquals("", config.readFromFile());
    config.writeToFile("{\"mac\":\"02:00:00:00:00:00\"}");
    assertTrue(config.checkFile());
    assertEquals("{\"mac\":\"02:00:00:00:00:00\"}", config.readFromFile());
  }

  @Test
  public void connectivityFollowsTheActiveNetwork() {
    assertTrue(ConnectivityHelper.isConnectedToNetwork(context));
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(null);
    assertFalse(ConnectivityHelper.isConnectedToNetwork(context));
  }

  @Test
  public void distanceIsInKilometres() {
    // Cine Centro to Cine Costa, about 8.4 km; the same point, whose cosine sum rounds above one, is 0.
    assertEquals("8.43 Km", Util.distance(-12.0464, -77.0428, -12.1211, -77.0297));
    assertEquals("0.0 Km", Util.distance(-17.996, -70.25, -17.996, -70.25));
  }

  @Test
  public void videoIdAndCityCinemasAreFound() throws Exception {
    assertEquals("dQw4w9WgXcQ", Util.extractYTId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
    List<Theater> cinemas = new NetworkModule().provideRetrofit().getCinemas(Util.getCinemasByCity("Arequipa")).execute().body().getValue();
    assertEquals(1, cinemas.size());
    assertEquals("Cine Volcan", cinemas.get(0).getName());
  }

  @Test
  public void huaweiServicesAreNotAvailable() {
    assertFalse(HmsUtils.checkHMSServices(context));
  }
}
