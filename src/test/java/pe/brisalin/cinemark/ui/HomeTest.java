/*
 * Checks the home screen for a guest and for a logged-in member. A TheatersListener registered on
 * the app's Otto event bus collects the theaters that home posts once they are loaded. The guest
 * test walks the bottom navigation, then expects the user and card icons to lead to login. The
 * member test logs in through LoginTest.loginAs, builds home from the Intent that login starts,
 * and expects the same icons to open the card and profile screens.
 */
package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import pe.brisalin.cinemark.ui.activities.CinemarkInformationActivity;
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.Idle;
import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.events.Event;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.MyProfileActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.UpdateProfileActivity;

/** Home: the theaters are loaded and posted, the bottom navigation, the user and card icons. */
@RunWith(AppTestRunner.class)
public class HomeTest {

  public static class TheatersListener {
    final List<Theater> theaters = new ArrayList<>();

    @Subscribe
    public void onTheaters(Event.onTheatersResponse event) {
      // Posts accumulate in the list, so a repeated post would push the size past the 3 asserted
      // below.
      theaters.addAll(event.mlist);
    }
  }

  @Test
  public void guestHomeLoadsTheatersNavigatesAndAsksToLogIn() {
    // Home comes after the first run, which saved the favourite city.
    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Lima");
    TheatersListener listener = new TheatersListener();
    // Registered before home is built, so an event posted during setup is not missed.
    CinemarkApplication.getEventBus().register(listener);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Idle.until(() -> !listener.theaters.isEmpty());
    assertEquals(3, listener.theaters.size());
    BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
    for (int tab : new int[] {R.id.nav_promotions, R.id.nav_snacks, R.id.nav_films}) {
      home.findViewById(tab).performClick();
      // Each tab click is waited for until the navigation reports it as selected, before the next
      // tab is tried.
      Idle.until(() -> nav.getSelectedItemId() == tab);
    }
    home.findViewById(R.id.nav_information).performClick();
    // The information item starts an activity instead of switching to a tab.
    Screens.waitNext(home, CinemarkInformationActivity.class);
    Screens.click(home, R.id.img_user);
    Intent login = Screens.waitNext(home, NewLoginActivity.class);
    // Logging in from the user icon marks the login as coming from the account.
    assertTrue(login.getBooleanExtra(NewLoginActivity.FROM_ACCOUNT, false));
    NewLoginActivity loginScreen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
    // When login is opened from the account, the continue-as-guest option is hidden.
    assertEquals(View.GONE, loginScreen.findViewById(R.id.lab_continue_guest).getVisibility());
    Screens.click(home, R.id.img_elite_card);
    // For a guest, the card icon also leads to login.
    Screens.waitNext(home, NewLoginActivity.class);
  }

  @Test
  public void memberIconsOpenTheCardAndTheProfile() {
    // Home is built from the Intent that the member's login starts, so it starts with whatever
    // extras login put on it.
    Intent toHome = Screens.waitNext(LoginTest.loginAs("ana@correo.example", "Clave123"), HomeActivity.class);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
    Screens.click(home, R.id.img_elite_card);
    Intent card = Screens.waitNext(home, UpdateProfileActivity.class);
    UpdateProfileActivity cardScreen = Robolectric.buildActivity(UpdateProfileActivity.class, card).setup().get();
    // The card icon opens the update screen with the elite gold title.
    assertTrue(Idle.texts(cardScreen).contains(cardScreen.getString(R.string.title_activity_elite_gold_user)));
    Screens.click(home, R.id.img_user);
    Screens.waitNext(home, MyProfileActivity.class);
  }
}
