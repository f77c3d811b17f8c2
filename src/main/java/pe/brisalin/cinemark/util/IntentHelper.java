package pe.brisalin.cinemark.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pe.brisalin.cinemark.ui.activities.AddCardActivity;
import pe.brisalin.cinemark.ui.activities.ChangeTheaterActivity;
import pe.brisalin.cinemark.ui.activities.ChooseCityActivity;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.FilmDetailsActivity;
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
     * The film's details; the bundle holds "param.list.cities" and "param.list.film.selected".
     */
    public static void goToFilmDetails(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FilmDetailsActivity.class);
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

    /**
     * The theaters of the saved city (bundle key "ChooseCityActivity_CitiesList"); the chosen name
     * comes back under "IS_FROM_LOGIN".
     */
    public static void gotoChangeTheater(Activity activity, Bundle bundle, int requestCode) {
        start(activity, ChangeTheaterActivity.class, bundle, requestCode);
    }

    public static void goToUpdateData(Activity activity, int requestCode) {
        start(activity, UpdateProfileActivity.class, null, requestCode);
    }

    /**
     * The card form; the saved card comes back under "param.card.added".
     */
    public static void goToAddCardActivity(Activity activity, int requestCode) {
        start(activity, AddCardActivity.class, null, requestCode);
    }

    public static void goToSignUp(Activity activity, Bundle bundle) {
        start(activity, NewSignUpActivity.class, bundle, -1);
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
