package pe.brisalin.cinemark.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public calls with no screen of their own (J32). */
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
  public void huaweiServicesAreNotAvailable() {
    assertFalse(HmsUtils.checkHMSServices(context));
  }
}
