package pe.brisalin.cinemark.util;

import android.content.Context;
import android.content.SharedPreferences;

import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.ValidateUser;

/**
 * The member's session and profile, kept in the user preference file. Every key here starts with
 * "com.android.android." except the member level, which callers read as "com.android.member_level_id".
 * clearPreferences() empties this file only; the device settings live in SharedPreferencesHelperAppSettings.
 */
public class SharedPreferencesHelper {

    private static final String PREFERENCES_NAME = "pe.brisalin.cinemark.user_preferences";

    private static final String KEY_USER_SESSION = "com.android.android.user_session";
    private static final String KEY_MAIL = "com.android.android.mail";
    private static final String KEY_PASSWORD = "com.android.android.password";
    private static final String KEY_EVENT_PUSH = "key_notification_name";

    private static SharedPreferences getPreferences() {
        return CinemarkApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Null when the key was never saved.
     */
    public static String loadString(String key) {
        return getPreferences().getString(key, null);
    }

    public static int loadInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static boolean loadBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void clearPreferences() {
        getPreferences().edit().clear().apply();
    }

    /**
     * Forgets the notification that opened the app (the name Util.checkMovieFromNotification saves).
     */
    public static void clearEventPush() {
        getPreferences().edit().remove(KEY_EVENT_PUSH).apply();
    }

    /**
     * The stored member as a login request (password decrypted), or null when no member is saved.
     */
    public static ValidateUser getCurrentUser() {
        String session = loadString(KEY_USER_SESSION);
        String mail = loadString(KEY_MAIL);
        String password = loadString(KEY_PASSWORD);
        if (session == null || mail == null || password == null) {
            return null;
        }
        try {
            return new ValidateUser(session, AESCrypt.decrypt(password), mail, true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves a validated member. The password arrives already encrypted with AESCrypt.
     */
    public static void saveUserPreferencesVista(String gender, String dateOfBirth, String document, String clubId,
                                                int memberLevelId, String memberId, boolean membershipValid,
                                                String email, String encryptedPassword, String userSessionId,
                                                String mobilePhone, String firstName, String lastName,
                                                String cardNumber, String expiryDate) {
        getPreferences().edit()
                .putString("com.android.android.gender", gender)
                .putString("com.android.android.birthday", dateOfBirth)
                .putString("com.android.android.document", document)
                .putString("com.android.android.club_id", clubId)
                .putInt("com.android.member_level_id", memberLevelId)
                .putString("com.android.android.member_id", memberId)
                .putBoolean("com.android.android.membership_valid", membershipValid)
                .putString(KEY_MAIL, email)
                .putString(KEY_PASSWORD, encryptedPassword)
                .putString(KEY_USER_SESSION, userSessionId)
                .putString("com.android.android.phone", mobilePhone)
                .putString("com.android.android.name", firstName)
                .putString("com.android.android.lastname", lastName)
                .putString("com.android.android.card", cardNumber)
                .putString("com.android.android.expiry_date", expiryDate)
                .putBoolean("com.android.android.isLogged", true)
                .apply();
    }
}
