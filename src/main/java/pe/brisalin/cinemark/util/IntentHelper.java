package pe.brisalin.cinemark.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pe.brisalin.cinemark.ui.activities.ChangeTheaterActivity;
import pe.brisalin.cinemark.ui.activities.ChooseCityActivity;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.NewSignUpActivity;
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

    private static void start(Activity activity, Class<?> target, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    private static void startForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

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

    public static void goToNewLogin(Activity activity, Bundle bundle) {
        start(activity, NewLoginActivity.class, bundle);
    }

    /**
     * Login asked from a purchase; the result says whether the user goes on as a guest
     * ("com.cmkpe.signup.as_guest").
     */
    public static void goToNewLogin(Activity activity, Bundle bundle, int requestCode) {
        startForResult(activity, NewLoginActivity.class, bundle, requestCode);
    }

    /**
     * The result carries the chosen city under "IS_FROM_LOGIN".
     */
    public static void goToChooseCity(Activity activity, Bundle bundle, int requestCode) {
        startForResult(activity, ChooseCityActivity.class, bundle, requestCode);
    }

    /**
     * With "UPDATE_DATA" the screen returns "city,theater" under that key.
     */
    public static void goToChooseFavTheaters(Activity activity, Bundle bundle, int requestCode) {
        startForResult(activity, ChooseFavTheaterActivity.class, bundle, requestCode);
    }

    public static void goToUpdateData(Activity activity, int requestCode) {
        startForResult(activity, UpdateProfileActivity.class, null, requestCode);
    }

    public static void goToSignUp(Activity activity, Bundle bundle) {
        start(activity, NewSignUpActivity.class, bundle);
    }

    /**
     * The theater names go under "ChooseCityActivity_CitiesList"; the chosen one comes back under
     * "IS_FROM_LOGIN".
     */
    public static void gotoChangeTheater(Activity activity, Bundle bundle, int requestCode) {
        startForResult(activity, ChangeTheaterActivity.class, bundle, requestCode);
    }
}
