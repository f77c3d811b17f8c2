/*
 * Drives the film screens under Robolectric against the server the runner started: Home's films
 * tab, film details with their schedules, dialogs and session choice, a coming soon film, a film
 * picked from a notification, and a format's page. The @Before step saves Lima as the favourite
 * city and loads Lima's theaters through the same API. Each test reads the screens through Idle,
 * checks the intent a click starts, and builds the next activity from that intent.
 */
package pe.brisalin.cinemark.films;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.module.NetworkModule;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.ui.activities.FilmDetailsActivity;
import pe.brisalin.cinemark.ui.activities.FormatDetailActivity;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment;
import pe.brisalin.cinemark.ui.dialog.RestrictionsDialogFragment;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import pe.brisalin.cinemark.util.Util;

/** Films, a film from a notification and the format page, from Home's films tab. */
@RunWith(AppTestRunner.class)
public class FilmsTest {
  /**
   * Built by the app's own NetworkModule, so the tests call the same server the app does.
   */
  private final CinemarkApi api = new NetworkModule().provideRetrofit();
  /**
   * Theaters of the favourite city. They are filled before each test and used both to build film
   * queries and in the details screen's bundle.
   */
  private ArrayList<Theater> lima = new ArrayList<>();

  @Before
  public void favouriteCityLima() throws Exception {
    // Saved in the device settings before any screen opens, so Home starts with Lima already
    // chosen.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");
    // execute runs the call synchronously on the test thread; only Lima's theaters are kept.
    for (Theater t : api.getCinemas(Util.getCinemasUrl()).execute().body().getValue()) {
      if ("Lima".equals(t.getCityname())) lima.add(t);
    }
  }

  @Test
  public void filmsTabOpensDetailsAndASessionOpensThePurchaseOrTheReserve() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Waits until the films tab shows a film from the server.
    Idle.until(() -> Idle.texts(home).contains("El Viaje del Condor"));
    assertTrue(Idle.texts(home).contains("Risas en la Oficina"));
    // A name that must not appear among the texts for Lima.
    assertFalse(Idle.texts(home).contains("Cine Volcan"));
    ((RecyclerView) home.findViewById(R.id.recycler_films)).getChildAt(0).performClick();
    // The click on the first film row starts the details screen; the intent is read from the
    // shadow rather than launched.
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(FilmDetailsActivity.class.getName(), intent.getComponent().getClassName());
    // For the clicked film, the selected list extra holds two entries here.
    assertEquals(2, intent.<FilmByCity>getParcelableArrayListExtra("param.list.film.selected").size());

    FilmDetailsActivity details = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
    // Waits for the details text and for more than four session rows, which arrive separately.
    Idle.until(() -> Idle.texts(details).contains("Género: Aventura") && sessions(details).size() > 4);
    assertTrue(Idle.texts(details).containsAll(java.util.Arrays.asList("El Viaje del Condor", "112 min", "▶ aaaaaaaaaaa", "2D", "3D")));
    // There is no release date line, unlike the coming soon film below.
    assertFalse(Idle.texts(details).stream().anyMatch(t -> t.startsWith("Estreno")));
    // Idles for a second, so a restriction dialog that opened late would already be there when
    // checked.
    settle();
    assertNull(find(details, RestrictionsDialogFragment.class)); // no restriction for this film

    // The ranking opens an info dialog fragment.
    details.findViewById(R.id.film_ranking).performClick();
    Idle.until(() -> find(details, InfoDialogFragment.class) != null);

    // a guest buys
    sessions(details).get(0).performClick();
    // Nobody is logged in yet, so a session click goes straight on, carrying the film with its
    // theater and session.
    FilmByCity bought = shadowOf(details).getNextStartedActivity().getParcelableExtra("film_selected.cmkpe");
    assertEquals("Cine Centro", bought.getTheater().getName());
    assertNotNull(bought.getSessionSeleceted());
    assertTrue(bought.isPurchase());
    assertFalse(bought.isHasAccount());

    // a member chooses to reserve a later session
    RuntimeEnvironment.getApplication().getSharedPreferences("pe.brisalin.cinemark.user_preferences", Context.MODE_PRIVATE)
        .edit().putBoolean("com.android.android.isLogged", true).commit();
    // The logged flag was just written straight into the user preference file with commit, so it
    // is stored before the next click; the last session row is picked.
    ArrayList<View> sessions = sessions(details);
    sessions.get(sessions.size() - 1).performClick();
    // A member is asked to choose, and the negative button picks the reservation.
    Dialog choice = ShadowDialog.getLatestDialog();
    ((AlertDialog) choice).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Runs the button's handler, which starts the next screen.
    shadowOf(Looper.getMainLooper()).idle();
    Intent reserve = shadowOf(details).getNextStartedActivity();
    // Reserving opens the new purchase screen with purchase off and the account flag on.
    assertEquals("pe.brisalin.cinemark.ui.activities.NewPurchaseActivity", reserve.getComponent().getClassName());
    FilmByCity reserved = reserve.getParcelableExtra("film_selected.cmkpe");
    assertFalse(reserved.isPurchase());
    assertTrue(reserved.isHasAccount());
  }

  @Test
  public void comingSoonRestrictedFilmShowsReleaseDateAndTheNotice() throws Exception {
    // Coming soon films come from the presales call; only corporate id 5103 is kept.
    ArrayList<FilmByCity> soon = new ArrayList<>();
    for (FilmByCity f : api.getPreSales(Util.getPresales()).execute().body().getValue()) {
      if ("5103".equals(f.getCorporateFilmId())) soon.add(f);
    }
    // Opened straight from a bundle, without Home.
    FilmDetailsActivity details = open(soon);
    Idle.until(() -> find(details, RestrictionsDialogFragment.class) != null);
    assertTrue(Idle.texts(details).stream().anyMatch(t -> t.startsWith("Estreno: ")));
    // No sessions means no formats header.
    assertFalse(Idle.texts(details).contains("Formatos")); // no sessions, no formats
    assertTrue(find(details, RestrictionsDialogFragment.class).getHtmlString().contains("18"));
    // The schedules tab also reports that there are no sessions.
    Idle.until(() -> Idle.texts(details).contains("No hay funciones disponibles"));
  }

  @Test
  public void notificationOpensThatFilmsDetails() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ArrayList<FilmByCity> films = api.getFilmByCity(Util.getFilmsByCity(lima)).execute().body().getValue();
    // An id that matches no film starts nothing.
    Util.checkMovieFromNotification(home, films, lima, "9999", "campaña");
    assertNull(shadowOf(home).getNextStartedActivity()); // no such film: nothing opens
    Util.checkMovieFromNotification(home, films, lima, "5102", "campaña");
    Intent intent = shadowOf(home).getNextStartedActivity();
    ArrayList<FilmByCity> selected = intent.getParcelableArrayListExtra("param.list.film.selected");
    // Only the matching film travels in the list.
    assertEquals(1, selected.size());
    FilmDetailsActivity details = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
    // Waits for both the genre line and the restriction notice.
    Idle.until(() -> Idle.texts(details).contains("Género: Comedia") && find(details, RestrictionsDialogFragment.class) != null);
    assertTrue(Idle.texts(details).contains("Risas en la Oficina"));
  }

  @Test
  public void formatOfTheFilmOpensItsPage() throws Exception {
    // Waits until the key info_3d has a non-empty value in the app's database.
    Idle.until(() -> !Util.getKeyFromDatabase("info_3d").isEmpty());
    ArrayList<FilmByCity> films = new ArrayList<>();
    for (FilmByCity f : api.getFilmByCity(Util.getFilmsByCity(lima)).execute().body().getValue()) {
      if ("5101".equals(f.getCorporateFilmId())) films.add(f);
    }
    FilmDetailsActivity details = open(films);
    ViewGroup formats = details.findViewById(R.id.panel_formats);
    // This film has two format buttons; the second one is 3D.
    assertEquals(2, formats.getChildCount());
    formats.getChildAt(1).performClick(); // 3D
    Intent intent = shadowOf(details).getNextStartedActivity();
    assertEquals("3D", intent.getStringExtra(FormatDetailActivity.PARAM_FORMAT_SELECTED));

    FormatDetailActivity format = Robolectric.buildActivity(FormatDetailActivity.class, intent).setup().get();
    // Waits for a 3D session group to show on the format page.
    Idle.until(() -> Idle.texts(format).stream().anyMatch(t -> t.contains("Subtitulada 3D")));
    assertTrue(Idle.texts(format).containsAll(java.util.Arrays.asList("Horarios 3D", "Peliculas en 3D con lentes incluidos.")));
    assertFalse(Idle.texts(format).stream().anyMatch(t -> t.contains("Doblada 2D")));
    // A theater with no 3D session is left off the page.
    assertFalse(Idle.texts(format).contains("Cine Costa")); // no 3D session there
  }

  /**
   * Builds the details intent with the city's theaters and the chosen films, then runs the
   * activity through setup.
   */
  private FilmDetailsActivity open(ArrayList<FilmByCity> films) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("param.list.cities", lima);
    bundle.putParcelableArrayList("param.list.film.selected", films);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity.class).putExtras(bundle);
    return Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
  }

  /** The session rows of the schedules tab, in order. */
  private static ArrayList<View> sessions(Activity activity) {
    // Each child of the schedules panel is one theater block with its own sessions panel, and rows
    // are gathered block by block.
    ArrayList<View> rows = new ArrayList<>();
    ViewGroup theaters = activity.findViewById(R.id.panel_schedules);
    for (int i = 0; i < theaters.getChildCount(); i++) {
      ViewGroup panel = theaters.getChildAt(i).findViewById(R.id.panel_sessions);
      for (int j = 0; j < panel.getChildCount(); j++) rows.add(panel.getChildAt(j));
    }
    return rows;
  }

  /**
   * Returns the first attached fragment of the given type, or null if there is none.
   */
  private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
    return null;
  }

  /**
   * Idles the main looper for about one second. The condition turns true only by time, well before
   * Idle.until's ten second limit.
   */
  private static void settle() {
    long end = System.currentTimeMillis() + 1000;
    Idle.until(() -> System.currentTimeMillis() > end);
  }
}
