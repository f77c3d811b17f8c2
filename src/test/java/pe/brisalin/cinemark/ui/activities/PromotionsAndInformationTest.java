/*
 * Checks the promotions tab, the theater change that feeds it, the information screens, product
 * detail and the city list, starting Home with Lima and theater 1001 saved as favourites.
 * Navigation is followed with next(), which asserts the class of the next started activity and
 * builds it from that intent. click() finds a view by its exact text and clicks its nearest
 * ancestor that has a click listener. City and theater changes reach Home either as an
 * onCityChanged event on the app's event bus or as a change-theater result handed over with
 * receiveResult. The test then waits for the promotions list to show the new texts.
 */
package pe.brisalin.cinemark.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Failing;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.City;
import pe.brisalin.cinemark.domain.Picture;
import pe.brisalin.cinemark.events.Event;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

/** The promotions tab, the theater change, the information screens, product detail, cities. */
@RunWith(AppTestRunner.class)
public class PromotionsAndInformationTest {

  /** Home with the theaters loaded, Lima and its theater 1001 saved as favourites. */
  private static HomeActivity home() {
    // Favourites are saved before Home is built, so its first load already uses them.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");
    SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", "1001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // mTheaters stays null until the theaters are loaded, and the tests rely on them before
    // acting.
    Idle.until(() -> home.mTheaters != null);
    return home;
  }

  private static HomeActivity promotionsTab() {
    HomeActivity home = home();
    home.findViewById(R.id.nav_promotions).performClick();
    // The theater label joins theater and city with a comma, and the promotion text shows that the
    // list has loaded as well.
    Idle.until(() -> Idle.texts(home).contains("Cine Centro,Lima") && Idle.texts(home).contains("Combo pareja"));
    return home;
  }

  /**
   * Fails at once if the next started activity is of another class; otherwise returns the new
   * screen after setup.
   */
  private static <T extends Activity> T next(Activity from, Class<T> screen) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Searches depth-first in child order and returns the first TextView whose whole text equals the
   * given text, or null when none does.
   */
  private static View withText(View root, String text) {
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = withText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * The text usually sits on a plain label inside a row, so the walk up the parents reaches the
   * first view with a click listener, and that view is clicked; the text must be on screen.
   */
  private static void click(Activity activity, String text) {
    View view = withText(activity.getWindow().getDecorView(), text);
    while (!view.hasOnClickListeners()) view = (View) view.getParent();
    view.performClick();
  }

  @Test
  public void promotionsOfTheFavouriteTheaterByTagAndTheirDetail() {
    HomeActivity home = promotionsTab();
    // tickets: "all"+"boleteria"; food: 1001+"confiteria"; theater 1002's promotion is not shown
    assertTrue(Idle.texts(home).containsAll(Arrays.asList("Entradas", "Dulcería", "Martes 2x1")));
    assertFalse(Idle.texts(home).contains("Miercoles de estreno"));

    // another city: its first theater, and the promotion tagged 1001 is filtered out
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Arequipa");
    // The city preference is saved before the event is posted, so the saved city and the event
    // agree.
    CinemarkApplication.getEventBus().post(new Event.onCityChanged("Arequipa"));
    // (its promotions are fetched: the list changes after the label)
    Idle.until(() -> Idle.texts(home).contains("Cine Volcan,Arequipa") && !Idle.texts(home).contains("Combo pareja"));
    // The promotion for all theaters remains after the move to Arequipa.
    assertTrue(Idle.texts(home).contains("Martes 2x1"));
    // back to Lima with Cine Costa (1002) as favourite: its own promotion is fetched
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");
    SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", "1002");
    CinemarkApplication.getEventBus().post(new Event.onCityChanged("Lima"));
    // Waiting for theater 1002's promotion shows that the favourite theater, not only the city,
    // decides which list is fetched.
    Idle.until(() -> Idle.texts(home).contains("Miercoles de estreno"));

    click(home, "Martes 2x1");
    DetailPromotionActivity detail = next(home, DetailPromotionActivity.class);
    // The detail screen shows the category title, the name, the date range, and the conditions
    // heading with its text.
    assertTrue(Idle.texts(detail).containsAll(Arrays.asList("Promociones de entradas", "Martes 2x1",
        "Del 01/01/2024 al 31/12/2030", "Condiciones", "Valido en salas 2D.")));
  }

  @Test
  public void changedTheaterReachesThePromotionsTab() {
    HomeActivity home = promotionsTab();
    home.findViewById(R.id.lab_current_theater).performClick();
    ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
    // Home must start the change screen with request code 300; the result below is delivered under
    // this same intent.
    assertEquals(300, started.requestCode);
    ChangeTheaterActivity change = Robolectric.buildActivity(ChangeTheaterActivity.class, started.intent).setup().get();
    assertTrue(Idle.texts(change).containsAll(Arrays.asList("Cambiar cine", "Cine Centro", "Cine Costa")));
    // Only Lima's theaters are offered.
    assertFalse(Idle.texts(change).contains("Cine Volcan"));
    click(change, "Cine Costa");
    // Choosing a theater finishes the change screen at once with its result.
    assertTrue(change.isFinishing());

    // The change screen's own result code and intent are handed to Home as if that screen had
    // returned.
    shadowOf(home).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    Idle.until(() -> Idle.texts(home).contains("Miercoles de estreno"));
    assertTrue(Idle.texts(home).containsAll(Arrays.asList("Cine Costa,Lima", "Martes 2x1")));
    // Theater 1001's food promotion is gone once 1002 is chosen.
    assertFalse(Idle.texts(home).contains("Combo pareja"));
  }

  @Test
  public void failingPromotionsAreAskedOnceEach() throws Exception {
    HomeActivity home = home();
    try (Failing failing = new Failing("promotions.json", 0, null)) {
      home.findViewById(R.id.nav_promotions).performClick();
      Idle.until(() -> failing.hits.get() >= 2); // the all-theater list, then the theater's
      // A one-element array serves as a counter the lambda can increase, because captured locals
      // must be effectively final.
      int[] rounds = {0};
      Idle.until(() -> ++rounds[0] > 25); // a failure resent would be asked again meanwhile
      // Exactly two hits after those extra rounds means that neither failed request was sent
      // again.
      assertEquals(2, failing.hits.get());
    }
  }

  @Test
  public void informationScreensShowTheSettingsTexts() {
    HomeActivity home = home();
    // The information texts come from settings keys, so the test waits until one of them has
    // loaded.
    Idle.until(() -> !Util.getKeyFromDatabase("msgAbout").isEmpty());
    home.findViewById(R.id.nav_information).performClick();
    CinemarkInformationActivity information = next(home, CinemarkInformationActivity.class);

    information.findViewById(R.id.panel_about_company).performClick();
    assertTrue(Idle.texts(next(information, AboutActivity.class))
        .contains("Aplicacion de cartelera y compra de entradas."));
    information.findViewById(R.id.panel_privacy_policies).performClick();
    assertTrue(Idle.texts(next(information, PrivacyPoliciesActivity.class))
        .contains("Tus datos se usan solo para gestionar tus compras."));
    information.findViewById(R.id.panel_terms_and_conditions).performClick();
    assertTrue(Idle.texts(next(information, TermsAndConditionsActivity.class))
        .contains("Las entradas compradas no son reembolsables salvo error del sistema."));

    // The complaints-book and refund screens are built directly, and each must load a fixed
    // address into its WebView during setup.
    Activity book = Robolectric.buildActivity(ComplaintsBookActivity.class).setup().get();
    assertEquals("https://www.boxoffice.example/libro-de-reclamaciones",
        shadowOf((WebView) book.findViewById(R.id.webview_complaintsbook)).getLastLoadedUrl());
    Activity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
    assertEquals(RefundActivity.URL_REFUND, shadowOf((WebView) refund.findViewById(R.id.webview_refund)).getLastLoadedUrl());
  }

  @Test
  public void productPictureAndCityList() {
    // The product passed in has only a picture address and a title.
    Intent product = new Intent().putExtra(DetailProductActivity.BUNDLE_EXTRA_PRODUCT,
        new Picture(null, null, "https://media.cinema.example/banners/confiteria-1.jpg", "Combo pareja"));
    DetailProductActivity detail = Robolectric.buildActivity(DetailProductActivity.class, product).setup().get();
    assertTrue(Idle.texts(detail).containsAll(Arrays.asList("Productos", "Combo pareja")));
    // Unlike promotion detail, product detail shows no conditions section.
    assertFalse(Idle.texts(detail).contains("Condiciones"));

    CitySelectionActivity cities = Robolectric.buildActivity(CitySelectionActivity.class).setup().get();
    ListView list = cities.findViewById(R.id.list_cities);
    assertTrue(Idle.texts(cities).contains("Bogotá"));
    // Clicking the first row, Bogotá, sets the result at once, and the city comes back as a
    // Serializable extra.
    shadowOf(list).performItemClick(0);
    City city = (City) shadowOf(cities).getResultIntent().getSerializableExtra(CitySelectionActivity.EXTRA_BUNDLE_CITY);
    assertEquals("Bogotá", city.name);
    assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
  }
}
