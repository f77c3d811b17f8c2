package pe.brisalin.cinemark.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;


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
}
