package pe.brisalin.cinemark.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pe.brisalin.cinemark.ui.activities.ChooseCityActivity;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.HomeActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.NewSignUpActivity;
import pe.brisalin.cinemark.ui.activities.PayConcessionsActivity;
import pe.brisalin.cinemark.ui.activities.UpdateProfileActivity;


/**
 * Opens the app's screens. The Kotlin fragments pass their nullable activity: with a null activity
 * nothing is opened. Results of the *ForResult calls reach the activity's onActivityResult.
 */
public class IntentHelper {

    /**
     * The film detail screen is not written yet; it is reached by class name until it is.
     */
    static final String FILM_DETAILS_ACTIVITY = "pe.brisalin.cinemark.ui.activities.FilmDetailsActivity";

    /**
     * The film's details; the bundle holds "param.list.cities" and "param.list.film.selected".
     */
    public static void goToFilmDetails(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, FILM_DETAILS_ACTIVITY);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Home, on top of a cleared task.
     */
    public static void goToMainActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void goToNewLogin(Activity activity, Bundle bundle) {
        start(activity, NewLoginActivity.class, bundle, -1);
    }

    public static void goToNewLogin(Activity activity, Bundle bundle, int requestCode) {
        start(activity, NewLoginActivity.class, bundle, requestCode);
    }

    public static void goToChooseCity(Activity activity, Bundle bundle, int requestCode) {
        start(activity, ChooseCityActivity.class, bundle, requestCode);
    }

    public static void goToChooseFavTheaters(Activity activity, Bundle bundle, int requestCode) {
        start(activity, ChooseFavTheaterActivity.class, bundle, requestCode);
    }

    public static void goToUpdateData(Activity activity, int requestCode) {
        start(activity, UpdateProfileActivity.class, null, requestCode);
    }

    public static void goToSignUp(Activity activity, Bundle bundle) {
        start(activity, NewSignUpActivity.class, bundle, -1);
    }

    /**
     * The change-theater screen; the bundle holds "ChooseCityActivity_CitiesList" (theater names) and
     * the chosen name comes back under "IS_FROM_LOGIN". Reached by class name (ChangeTheaterActivity
     * is brought into the build by the promotions screens).
     */
    public static void gotoChangeTheater(Activity activity, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "pe.brisalin.cinemark.ui.activities.ChangeTheaterActivity");
        intent.putExtras(bundle != null ? bundle : new Bundle());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Paying a snack order; the bundle holds "concession.to.pay" and "concession.list".
     */
    public static void goToPayConcessions(Activity activity, Bundle bundle) {
        start(activity, PayConcessionsActivity.class, bundle, -1);
    }

    /**
     * A negative request code starts the screen without asking for a result.
     */
    private static void start(Activity activity, Class<? extends Activity> screen, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtras(bundle != null ? bundle : new Bundle());
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
