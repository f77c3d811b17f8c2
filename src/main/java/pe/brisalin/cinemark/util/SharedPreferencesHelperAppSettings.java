package pe.brisalin.cinemark.util;

import android.content.Context;
import android.content.SharedPreferences;

import pe.brisalin.cinemark.application.CinemarkApplication;

/**
 * Device settings that outlive a logout: favourite city and theaters, loyalty codes, push token,
 * installation id and the rate prompt flags.
 */
public class SharedPreferencesHelperAppSettings {

    private static final String PREFERENCES_NAME = "pe.brisalin.cinemark.app_settings";

    private static SharedPreferences getPreferences() {
        return CinemarkApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Null (not "") when the key was never saved: callers read null as "nothing chosen yet".
     */
    public static String loadString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }
}
