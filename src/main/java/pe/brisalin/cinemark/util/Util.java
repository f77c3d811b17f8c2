/*
 * Gathers stateless static helpers for a cinema app: mapping age-rating codes to colours and
 * labels, choosing seat drawables from numeric seat codes, masking and grouping card numbers,
 * cleaning price strings, computing great-circle distances, pulling video ids out of links and
 * building the query strings for box-office and settings web services. Stored settings come from a
 * configuration table reached through the application's DAO session, with pictures linked to a
 * configuration row by its id. Favourite theaters are read from one comma-separated preference
 * string. Several URL builders share one pattern: they join OR clauses and then trim the trailing
 * " or ". Nothing here keeps state between calls.
 */
package pe.brisalin.cinemark.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.jsoup.Jsoup;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Configuration;
import pe.brisalin.cinemark.domain.ConfigurationDao;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.Picture;
import pe.brisalin.cinemark.domain.PictureDao;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.domain.Ticket;

public class Util {
    private static final String EMAIL_REGEX_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Wraps any non-array value in a new one-element JSONArray, so callers can loop over a field
     * that holds either one object or a list.
     */
    public static JSONArray getArrayFromJsonObject(Object pJsonObject) {
        if (pJsonObject instanceof JSONArray) {
            return (JSONArray) pJsonObject;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(pJsonObject);
        return jsonArray;
    }

    /**
     * Codes not listed, including a null-free unknown string, keep the same fallback colour as
     * "5-A"; a null rating throws NullPointerException because a switch on a String dereferences
     * it.
     */
    public static int getRatingColor(String rating) {
        String colorSelected = "#b9b9b9";
        switch (rating) {
            case "7-A":
                colorSelected = "#edcb0c";
                break;
            case "5-A":
                colorSelected = "#b9b9b9";
                break;
            case "12-A":
                colorSelected = "#f6962d";
                break;
            case "15-A":
                colorSelected = "#ec3201";
                break;
            case "18-A":
            case "M18":
                colorSelected = "#f30300";
                break;
            case "M14":
                colorSelected = "#fefa00";
                break;
            case "Todos":
            case "TP":
            case "APT (PG)":
                colorSelected = "#00bb22";
                break;
        }
        return Color.parseColor(colorSelected);
    }

    public static String getRatingDescription(String rating, Context context) {
        String textSelected = context.getString(R.string.everybody);
        switch (rating) {
            case "7-A":
                textSelected = context.getString(R.string.seven_years);
                break;
            case "5-A":
                textSelected = context.getString(R.string.five_years);
                break;
            case "12-A":
                textSelected = context.getString(R.string.twelve_years);
                break;
            case "15-A":
                textSelected = context.getString(R.string.fifteen_years);
                break;
            case "18-A":
            case "M18":
                textSelected = context.getString(R.string.eighteen_years);
                break;
            case "M14":
                textSelected = context.getString(R.string.fourteen_years);
                break;
            case "Todos":
            case "TP":
                textSelected = context.getString(R.string.everybody);
                break;
        }
        return textSelected;
    }

    /**
     * Unlike the two lookups above, an unknown code comes back unchanged, so "APT (PG)" returns
     * "APT (PG)".
     */
    public static String getRatingTitle(String rating) {
        String textSelected = rating;
        switch (rating) {
            case "7-A":
                textSelected = "Mayores de 7 años";
                break;
            case "5-A":
                textSelected = "Mayores de 5 años";
                break;
            case "12-A":
                textSelected = "Mayores de 12 años";
                break;
            case "15-A":
                textSelected = "Mayores de 15 años";
                break;
            case "18-A":
            case "M18":
                textSelected = "Mayores de 18 años";
                break;
            case "M14":
                textSelected = "Mayores de 14 años";
                break;
            case "Todos":
            case "TP":
                textSelected = "Todo público";
                break;
        }
        return textSelected;
    }

    /**
     * Matches the id exactly against each comma-separated entry, with no trimming, so a stored
     * "12, 15" matches "12" but not "15".
     */
    public static boolean isFavTheater(String idTheater) {
        boolean isFav = false;
        String favTheaters;
        String[] favStringArray = new String[0];

        favTheaters = SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav");

        if (favTheaters != null) {
            // Splitting any string gives at least one element, so the length check below only
            // skips the loop when the preference is missing.
            favStringArray = favTheaters.split(",");
        }

        if (favStringArray.length > 0) {
            for (String item : favStringArray) {
                if (item.equals(idTheater)){
                    isFav = true;
                    break;
                }
            }
        }
        return isFav;
    }

    /**
     * Blocks on network I/O, so on Android it must run off the main thread. It returns null on any
     * IOException and also when the stream cannot be decoded into a bitmap.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
            return bitmap;

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uses the system display density and truncates: at density 2.75, 10 dp gives 27 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density));
    }

    public static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap rotated about the origin with filtering on; the source bitmap is
        // left as it is.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * With no cursor the URI's own path is returned; otherwise the first row's MediaStore DATA
     * column is read and the cursor is closed before returning.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    public static boolean isValidEmail(String candidate) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(candidate).matches();
    }

    private static final String NAME_REGEX_PATTERN = "^[\\p{L} .'-]+$";
    /**
     * Accepts one or more letters from any script, spaces, dots, apostrophes and hyphens: "José
     * O'Neil" passes, while "R2" and the empty string fail. The pattern is compiled on every call.
     */
    public static boolean isValidStringName(String candidate){
        Pattern pattern = Pattern.compile(NAME_REGEX_PATTERN);
        Matcher matcher = pattern.matcher(candidate);
        return matcher.matches();
    }

    /**
     * Spherical midpoint: it rotates the second point into the first point's longitude frame and
     * takes atan2 for both latitude and longitude offset. For (0,0) and (0,90): dLon = π/2, bX =
     * 0, bY = 1, lat3 = atan2(0, √2) = 0, lon3 = atan2(1, 1) = 45°.
     */
    public static LatLng getMidPoint(LatLng latLng1, LatLng latLng2) {
        double dLon = Math.toRadians(latLng2.longitude - latLng1.longitude);
        double lat1 = Math.toRadians(latLng1.latitude);
        double lat2 = Math.toRadians(latLng2.latitude);
        double lon1 = Math.toRadians(latLng1.longitude);

        double bX = Math.cos(lat2) * Math.cos(dLon);
        double bY = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + bX) * (Math.cos(lat1) + bX) + bY * bY));
        double lon3 = lon1 + Math.atan2(bY, Math.cos(lat1) + bX);

        return new LatLng(Math.toDegrees(lat3), Math.toDegrees(lon3));
    }

    /**
     * Unknown tags are passed to TagHtmlHandler, as Html.fromHtml does with any tag handler; no
     * image getter is given, so images are not loaded.
     */
    public static Spanned fromHtml(String text){
        TagHtmlHandler tagHtmlHandler = new TagHtmlHandler();
        return Html.fromHtml(text, null, tagHtmlHandler);
    }

    public static Spanned getHtml(String text) {
        // FROM_HTML_MODE_LEGACY on Android N and later matches the one-argument parsing used on
        // older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    public static String extractYoutubeId(String url) throws MalformedURLException {
        String id = null;
        try {
            String query = new URL(url).getQuery();
            if(query != null){
                String[] param = query.split("&");
                for (String row : param) {
                    // A parameter without "=" makes keyValue[1] throw. The catch below then returns
                    // whatever id was found before it, possibly null. If "v" repeats, the last one
                    // wins.
                    String[] keyValue = row.split("=");
                    if (keyValue[0].equals("v")) {
                        id = keyValue[1];
                    }
                }
            } else {
                if(url.contains("embed")){
                    id = url.substring(url.lastIndexOf("/") + 1);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        return id;
    }

    public static String extractYTId(String url) {
        String vId = null;
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * Uses HALF_UP on the exact binary value of the double: round(3.14159, 2) gives 3.14, and a
     * negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Keeps the first six and last four characters and stars the rest: "4111111111111111" becomes
     * "411111******1111". Strings of ten characters or fewer come back unmasked.
     */
    public static String getCardMasked(String cardNumber) {
        StringBuilder stringBuilder = new StringBuilder(cardNumber);
        char maskChar = '*';
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i<6 || i >= cardNumber.length()-4) continue;
            stringBuilder.setCharAt(i, maskChar);
        }
        return stringBuilder.toString();
    }

    /**
     * Formats with the es-PE currency instance, then rewrites a "S/." prefix to "S/" if the locale
     * data produced it.
     */
    public static String removeDecimals(double value) {
        Locale local = new Locale("es", "pe");
        NumberFormat nf = DecimalFormat.getCurrencyInstance(local);
        String result = nf.format(value);
        result = result.replace("S/.", "S/");
        return result;
    }

    /**
     * Cuts at the first dot: "12.50" gives "12". With no dot, indexOf returns -1, substring
     * throws, and the catch returns the input unchanged.
     */
    public static String removeDecimals(String priceString) {
        String priceSplitted = priceString;
        try {
            int indexDecimal = priceString.indexOf(".");
            priceSplitted = priceString.substring(0, indexDecimal);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        return priceSplitted;
    }

    /**
     * Returns the stored value for the named row, or "" when no row has that name; unlike the
     * one-argument overload below, it has no numeric defaults.
     */
    public static String getKeyFromDatabase(Context context, String keyName) {
        Configuration settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder()
                .where(ConfigurationDao.Properties.Name.eq(keyName)).unique();
        if(settings != null) {
            return settings.getValue();
        }
        return "";
    }

    /**
     * Runs two queries: it finds the configuration row by name, then collects the picture_url of
     * every Picture whose ConfigurationId is that row's id. It returns an empty list when the name
     * is absent.
     */
    public static ArrayList<String> getBannerImages(String nameBannerImages) {
        ArrayList<String> configurations = new ArrayList<>();
        Configuration settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder()
                    .where(ConfigurationDao.Properties.Name.eq(nameBannerImages)).unique();
        if(settings != null) {
            List<Picture> pictures = CinemarkApplication.getInstance().getDaoSession().getPictureDao().queryBuilder()
                    .where(PictureDao.Properties.ConfigurationId.eq(settings.getId())).list();
            for (Picture pic: pictures) {
                configurations.add(pic.getPicture_url());
            }
        }
        return configurations;
    }

    /**
     * Returns the first linked picture's URL, or a fixed image URL when the configuration row or
     * its pictures are missing.
     */
    public static String getPictureUrlNottifica(String nameBannerImages) {
        List<Picture> pictures = new ArrayList<>();
        Configuration settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder()
                .where(ConfigurationDao.Properties.Name.eq(nameBannerImages)).unique();
        if(settings != null) {
            pictures = CinemarkApplication.getInstance().getDaoSession().getPictureDao().queryBuilder()
                    .where(PictureDao.Properties.ConfigurationId.eq(settings.getId())).list();
        }
        if (!pictures.isEmpty()){
            return pictures.get(0).getPicture_url();
        }else {
            return "https://d33v4339jhl8k0.cloudfront.net/docs/assets/574cac7bc6979138ff609a9e/images/590d42ad0428634b4a32e83d/file-U9ZPoL5v95.png";
        }
    }

    /**
     * Return config from database, if not exist get a default values
    */
    public static String getKeyFromDatabase(String keyName) {
        int toIndex;
        Configuration settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder()
                .where(ConfigurationDao.Properties.Name.eq(keyName)).unique();
        if(settings != null) {
            return settings.getValue();
        }
        // The index values are only compared with -1 below, so they just mark which names count as
        // known numeric settings.
        switch (keyName){
            case "TimeMovieSuggestions":
                toIndex = 3;
                break;
            case "TicketFeePrice":
                toIndex = 1;
                break;
            case "TicketThresholdPrice":
                toIndex = 2;
                break;
            case "TicketFeePercentage":
                toIndex = 0;
                break;
            case "elitePriceCard":
                toIndex = 4;
                break;

            default:
                toIndex = -1;
                break;
        }
        // Known numeric settings default to "0", anything else to an empty string
        if (toIndex != -1) {
            return "0";
        }else {
            return "";
        }

    }

    /**
     * Spherical law of cosines. Points one degree of latitude apart give an arc of 1°, then
     * 111.1896, which rounds to "111.19 Km".
     */
    public static String distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // Rounding can put the sum of identical points just above 1, where acos gives NaN.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // One degree of arc gives 69.09 miles, times 1.609344 km each.
        dist = dist * 60 * 1.1515 * 1.609344;

        return round(dist,2) + " Km";
    }

    public static int distanceinKms(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // Unlike distance(), the cosine is not clamped here before acos.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Same scaling as distance(): one degree of arc gives 69.09 miles, times 1.609344 km
        // each; truncated to whole kilometres.
        dist = dist * 60 * 1.1515 * 1.609344;

        // Casting truncates toward zero, so the one-degree example above gives 111.
        return (int) dist;
    }

    /**
     * Splits the stored value on commas without trimming: "a, b" gives ["a", " b"]. An empty
     * stored value gives one empty element, and a missing row gives an empty list.
     */
    public static ArrayList<String> getListStringFromDB(String keyName) {
        ArrayList<String> lista = new ArrayList<>();
        Configuration settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder()
                .where(ConfigurationDao.Properties.Name.eq(keyName)).unique();
        if(settings != null) {
            lista.addAll(Arrays.asList(settings.getValue().split(",")));
        }
        return lista;
    }

    /**
     * Drops "$", "." and "," and parses the rest: "$1.234,00" gives 123400. Any other non-digit
     * character, or nothing left after removal, makes parseInt throw NumberFormatException.
     */
    public static int removeChracter(String priceString) {
        String priceSplitted = priceString.replace("$","").replace(".","").
                                        replace(",","");
        return Integer.parseInt(priceSplitted);
    }

    /**
     * Remove from String: $.,\n
     * @param priceString = String
     * @return String
     */
    public static String removeSigns(String priceString) {
        // Same removals as removeChracter plus newlines, but the result stays a String and is
        // never parsed.
        return priceString.replace("$","").replace(".","").
                replace(",","").replace("\n","");
    }
    /*
    Remove Comma in Vista
     */
    public static String removeDecimalVista(String priceString) {
        return priceString.replace(",","");
    }

    /**
     * Keeps only the ASCII digits '0' to '9', the characters between '/' and ':': "(01) 555-12"
     * gives "0155512".
     */
    public static String stripNonDigits(
            final CharSequence input) {

        final StringBuilder sb = new StringBuilder(
                input.length());
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            if (c > '/' && c < ':') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String calculateSurchargeIVA(double price) {
        // The price is multiplied by the AppConstants.IVA factor and returned through
        // String.valueOf, so the result carries double formatting such as "11.8".
        price = price * AppConstants.IVA;
        return String.valueOf(price);
    }

    /**
     * Expects "/Date(<millis><offset>)/": substring(6, length - 2) strips "/Date(" and ")/", and
     * the split keeps what precedes a "-" offset. "/Date(1500000000000-0500)/" gives
     * 1500000000000.
     */
    public static long returnMilliseconds(String jsonDate) {
        String needed = jsonDate.substring(6, jsonDate.length() - 2);
        String result = needed.split("-")[0];
        return Long.valueOf(result);
    }

    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash depends on that encoding
            // for non-ASCII input.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The mask turns the signed byte into 0 to 255, and the loop pads single hex
                // digits with "0", giving 32 lowercase hex characters in all. For example, byte
                // 0x0A gives "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A random UUID string is already ASCII, so the normalisation leaves its 36 characters, dashes
     * included, as they are.
     */
    public static String GUID() {
        UUID guid = UUID.randomUUID();
        return replaceSpecialCharacters(guid.toString());
    }

    public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Method that check if has to check the new version to the Improving
     * of viewing rating
     * @return true if has to prompt to the user the app version
     */
    public static boolean isTimeToAppVersionReview(String milliseconds) {
        // Parses the stored epoch millis with Long.valueOf, which throws NumberFormatException on
        // non-numeric text, and returns true once more than 3,600,000 ms (one hour) have passed
        // since then.
        long oneHourInMilliseconds = 60 * 60 * 1000;
        Long lastUpdateDate = Long.valueOf(milliseconds);
        Long currentTime = System.currentTimeMillis();
        return currentTime - lastUpdateDate > oneHourInMilliseconds;
    }

    public static int getImage(Context context, String imageName) {
        // Looks up a drawable id by resource name in the app package; Android returns 0 when no
        // such drawable exists.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public static boolean isAmexCode(Ticket ticket, Context context) {
        String[] amexTicketsIds;
        String idsAmex;
        ArrayList<String> idsHopkTickets = new ArrayList<>();

        // When the setting is missing this yields "", whose split gives one empty id, so the list
        // is never empty.
        idsAmex = getKeyFromDatabase("amexTicketsIds");
        amexTicketsIds = idsAmex.split(",");
        idsHopkTickets.addAll(Arrays.asList(amexTicketsIds));

        // The ticket's HOPK is compared as its String.valueOf form against the exact, untrimmed
        // entries.
        return idsHopkTickets.contains(String.valueOf(ticket.getHOPK()));
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window; the flag 0 asks
        // for no special hiding behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fetches the body text of an HTTPS IP echo service, falls back to a second service over plain
     * HTTP, and throws a bare Exception if both fail.
     */
    public static String getIPAddress(boolean useIPv4) throws Exception {
        String url = "https://checkip.amazonaws.com/";
        try {
            // permitAll lets the network call run on whichever thread calls this, including the
            // main thread. The relaxed policy stays on that thread after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            return Jsoup.connect(url).get().body().text();
        } catch (Exception e) {
            e.printStackTrace();
            url = "http://api.ipify.org/";
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                return Jsoup.connect(url).get().body().text();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        throw new Exception();
    }

    @NonNull
    public static String getAppVersionCode(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Wraps versionCode in parentheses, for example "(123)". A missing package becomes a
            // RuntimeException.
            return "(" + String.valueOf(packageInfo.versionCode) + ")";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @NonNull
    public static String getAppVersionName(Context context){
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Keeps only ASCII letters, digits and whitespace, so accented letters are dropped rather than
     * converted: "José-1" gives "Jos1". Null gives "".
     */
    public static String removeSpecialCharacters(String customerName) {
        return customerName != null ? customerName.replaceAll("[^a-zA-Z0-9\\s]", "") : "";
    }

    public static String replaceSpecialCharacters(String customerName) {
        // NFD splits an accented letter into a base letter plus a combining mark, and the next
        // line removes the non-ASCII mark: "José" becomes "Jose".
        customerName = Normalizer.normalize(customerName, Normalizer.Form.NFD);
        customerName = customerName.replaceAll("[^\\p{ASCII}]", "");
        return customerName;
    }

    public static String getCinemasUrl() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/Cinemas?$format=json";
    }

    public static String getCinemasByCity(String city) {
        // The city is inserted as given inside the OData string literal.
        return "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/Cinemas?$filter=(City eq '" + city + "')&$format=json";
    }

    public static String getSeats(String idCinema, String idSession) {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTData.svc/cinemas/" + idCinema + "/sessions/" + idSession + "/seat-plan";
    }

    public static String getBooking() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTBooking.svc/booking";
    }

    public static String getConfigurationsUrl() {
        return "https://admin.pushadmin.example/api/v1/settings";
    }

    public static String getTariffByTheater(String theaterName){
        return "https://www.boxoffice.example/posts.json?tag=" + theaterName + "&category=cines";
    }

    public static String getFilmsByCinemaUrl(Theater theater) {
        // Builds a single-cinema ScheduledFilms filter; the string overload below produces the
        // same URL from a raw id.
        String url = "", filter = "";
        filter += "CinemaId eq '" + theater.getId() + "'";
        url = "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/ScheduledFilms?$filter= " +
                "(" + filter + ") &$format=json";
        return url;
    }

    /**
     * Cuts at the first "(" and keeps any space before it: "Film (Dob)" gives "Film ". Titles
     * without "(" come back unchanged.
     */
    public static String getTitle(String title) {
        String newTitle = title;
        if(title.contains("(")) {
            newTitle = title.substring(0, title.indexOf("("));
        }
        return newTitle;
    }

    public static String getFilmsByCinemaUrl(String theaterId) {
        String url = "", filter = "";
        filter += "CinemaId eq '" + theaterId + "'";
        url = "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/ScheduledFilms?$filter= " +
                "(" + filter +
                ") &$format=json";
        return url;
    }

    /**
     * Uses the same preference and exact matching as isFavTheater, but also sets the matching
     * theater as selected before returning true.
     */
    public static boolean checkFavoriteTheater(Theater theater) {
        String[] favStringArray = new String[0];
        String favTheaters = SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav");
        if (favTheaters == null) {
            favTheaters = "";
        }

        favStringArray = favTheaters.split(",");
        for (String item : favStringArray) {
            if (item.equals(theater.getId())){
                theater.setSelect(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Joins one clause per theater with " or " and strips the last 4 characters: ids 1 and 2 give
     * "CinemaId eq '1' or CinemaId eq '2'". Any non-empty builder is longer than 1, so an empty
     * list leaves the filter as "()".
     */
    public static String getFilmsByCinemaUrl(ArrayList<Theater> theaters) {
        String url, filter = "";
        StringBuilder builder = new StringBuilder();
        for (Theater theater : theaters) {
            builder.append("CinemaId eq '").append(theater.getId()).append("' or ");
        }
        if (builder.length() > 1) {
            builder = new StringBuilder(builder.substring(0, builder.length() - 4));
        }
        filter = builder.toString();
        url = "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/ScheduledFilms?$filter= " +
                "(" + filter +
                ") &$format=json";
        return url;
    }

    /**
     * Load list of films by cities
     */
    public static String getFilmsByCity(ArrayList<Theater> theaters) {
        String url, filter, params = "";
        // When the stored setting is exactly "true", the current time in millis is appended, which
        // makes each request URL distinct.
        if (Boolean.valueOf(Util.getKeyFromDatabase("add_timestamp_theaters_sessions").equals("true"))) {
            params = "&timestamp=" + String.valueOf(new Date().getTime());
        }

        filter = "";
        StringBuilder builder = new StringBuilder();
        for (Theater theater : theaters) {
            builder.append("CinemaId eq '").append(theater.getId()).append("' or ");
        }
        if (builder.length() > 1) {
            builder = new StringBuilder(builder.substring(0, builder.length() - 4));
        }
        filter = builder.toString();
        // Unlike getFilmsByCinemaUrl, the filter is not wrapped in parentheses. The request uses
        // GetScheduledFilms with $select and $expand, so cast, sessions and session attributes
        // arrive in the same response.
        url = "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/GetScheduledFilms?$filter=" +
                filter +
                "&$format=json" +
                "&$select=CinemaId,ID,ScheduledFilmId,FilmHOPK,Title,Rating,HasFutureSessions,TrailerUrl,RunTime,CorporateFilmId,OpeningDate,GraphicUrl,FilmHOCode," +
                "Synopsis,Cast/ID,Cast/FirstName,Cast/LastName,Cast/PersonType,Sessions/SessionId,Sessions/Showtime,Sessions/CinemaId,Sessions/ScheduledFilmId," +
                "Sessions/SeatsAvailable,Sessions/Attributes/ID,Sessions/Attributes/Description,Sessions/Attributes/ShortName,Sessions/ScreenNumber" +
                "&$expand=Cast,Sessions,Sessions/Attributes" +
                params;
        return url;
    }

    public static String getGenreByMovie(String filmId) {
        return "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/FilmGenres"
                + "?$format=json"
                + "&$filter=ID eq '" + filmId + "'";
    }

    public static String getGenreIdByMovie(String filmId) {
        return "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/Films"
                + "?$format=json"
                + "&$filter=ID eq '" + filmId + "'"
                + "&$select=GenreId";
    }

    public static String getPromotionsUrl(String tag) {
       return "https://www.boxoffice.example/promotions.json?" + "tag=" + tag;
    }

    /**
     * Combines one CinemaId clause with an OR list of ScheduledFilmIds, trimmed the same way. An
     * empty film list leaves "(CinemaId eq '...') and ()".
     */
    public static String getSchedulesByFilmUrl(String theaterId, List<FilmByCity> films) {
        String filter, url;

        filter = "";
        filter += "CinemaId eq '" + theaterId + "'";

        String filterSches = "";
        for (FilmByCity item : films) {
            filterSches += "ScheduledFilmId eq '" + item.ScheduledFilmId + "'" + " or ";
        }

        if (filterSches.length() > 1) {
            filterSches = filterSches.substring(0, filterSches.length() - 4);
        }

        url = "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/Sessions?$filter= " +
                "(" + filter + ") and " +
                "(" + filterSches +
                ") &$format=json";

        return url;
    }

    public static boolean isValidPerformance(String performance) {
        // Parses "dd/MM/yyyy HH:mm" in the default locale, so "25/12/2024 20:00" is read as 20:00
        // local time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        try {
            Date date = sdf.parse(performance);
            Long currentTime = System.currentTimeMillis();
            long showtimeMillis = date.getTime();
            // 10 * 60 * 1000 * 4 = 2,400,000 ms, which is forty minutes before the parsed
            // showtime.
            long timeToValidate = showtimeMillis - (10 * 60 * 1000 * 4);
            // True only while now is before the cut-off: for a 20:00 showtime it returns true
            // until 19:20. An unparsable string falls through to return true.
            return !(currentTime >= timeToValidate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns only an OR filter fragment, not a URL: ids "a" and "b" give "SessionId eq 'a' or
     * SessionId eq 'b'", and an empty list gives "".
     */
    public static String getSessions(List<String> idsTickets) {
        String filter = "";
        StringBuilder builder = new StringBuilder();
        for (String id  : idsTickets) {
            builder.append("SessionId eq '").append(id).append("' or ");
        }
        if (builder.length() > 1) {
            builder = new StringBuilder(builder.substring(0, builder.length() - 4));
        }
        filter = builder.toString();
        return filter;
    }

    /**
     * Gives the same result as replaceSpecialCharacters, but uses a Pattern object.
     */
    public static String unaccent(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        return pattern.matcher(normalized).replaceAll("");
    }

    /**
     * showTime is placed in the sessions path segment and sessionId in userSessionId. The Boolean
     * is printed as "true" or "false", or as "null" if null is passed.
     */
    public static String getTicketTypesBySessionUrl(String cinemaId, String showTime, String sessionId, Boolean isProductCode) {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTData.svc/" +
                "cinemas/" + cinemaId + "/" +
                "sessions/" + showTime + "/tickets?" +
                "salesChannelFilter=SUNDA&" +
                "userSessionId=" + sessionId +
                "&$format=json" +
                "&includeProductCodeForVouchers=" + isProductCode;
    }


    public static String getPresales() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/OData.svc/GetComingSoonScheduledFilms?$format=json";
    }

    public static String getTicketForBarcode(String cinemaId, String showTime) {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RestData.svc/Cinemas/" + cinemaId + "/Sessions/" + showTime +"/tickets-for-barcode";
    }

    /**
     * Seat types 0 and 2 share the plain icon, 1 and 3 pick the left and right sofa icons, and any
     * other type returns null.
     */
    private static Drawable getChairAvailable(int chairType, Context context) {
        Drawable resultDrawable = null;
        switch (chairType) {
            case 0:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_available_big, null);
                break;
            case 1:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_left_available_big, null);
                break;
            case 3:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_right_available_big, null);
                break;
            case 2:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_available_big, null);
                break;
        }
        return resultDrawable;
    }

    /**
     * Same type mapping as getChairAvailable, except that unknown types fall back to the plain
     * selection icon instead of null.
     */
    public static Drawable getChairSelected(int chairType, Context context ) {
        Drawable resultDrawable = null;
        switch (chairType) {
            case 0:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_selection_big, null);
                break;
            case 1:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_left_select_big, null);
                break;
            case 3:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_right_select_big, null);
                break;
            case 2:
            default:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_selection_big, null);
                break;
        }
        return resultDrawable;
    }

    /**
     * Same mapping as getChairAvailable using the occupied icons; unknown types return null.
     */
    private static Drawable getChairBusy(int chairType, Context context) {
        Drawable resultDrawable = null;
        switch (chairType) {
            case 0:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_occupy_big, null);
                break;
            case 1:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_left_occupy_big, null);
                break;
            case 3:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sofa_right_occupy_big, null);
                break;
            case 2:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_occupy_big, null);
                break;
        }
        return resultDrawable;
    }

    public static Drawable returnTypeOfChair(int chairType, int chairFormat, Context context) {
        return returnTypeOfChair(chairType, chairFormat, context, false);
    }

    /**
     * chairFormat picks the state: 0 available and 1 busy, both shaped by chairType, plus 2, 3, 5
     * and 7 as fixed icons, with anything else shown as not available. isSelected replaces every
     * result except format 2.
     */
    public static Drawable returnTypeOfChair(int chairType, int chairFormat, Context context, boolean isSelected) {
        Drawable resultDrawable;
        switch (chairFormat) {
            case 0:
                resultDrawable = getChairAvailable(chairType, context);
                break;
            case 5:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_not_available_small, null);
                break;
            case 2:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.seat_dist_social, null);
                break;
            case 1:
                resultDrawable = getChairBusy(chairType, context);
                break;
            case 3:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_special_big, null);
                break;
            case 7:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_available_big, null);
                break;
            default:
                resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_not_available_small, null);
                break;

        }
        if (isSelected && chairFormat != 2) {
            resultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.seat_selected, null);
        }

        return resultDrawable;
    }

    public static String maskedAnSeparateCardNumber(String cardDigits) {
        return separateCardNumber(getCardMasked(cardDigits));
    }

    public static String separateCardNumber(String cardDigits) {
        // Puts a space after every four characters that are not at the end: "411111******1111"
        // becomes "4111 11** **** 1111".
        return cardDigits.replaceAll("(?s).{4}(?!$)", "$0 ");
    }

    public static void checkMovieFromNotification(Activity activity, ArrayList<FilmByCity> filmsByCity, ArrayList<Theater> citiesAvailable, String idCorporateFilm, String customerName) {
        // Only a film found in the list is opened (with its name saved for the analytics event).
        filmsByCity = checkMovieFromNotification(filmsByCity, idCorporateFilm);

        if (!filmsByCity.isEmpty()) {
            // The name is saved only when a film matches, so later screens see the name of the
            // notification that opened a film.
            SharedPreferencesHelper.saveString("key_notification_name", customerName);
            navigationMovie(citiesAvailable, filmsByCity, activity);
        }
    }

    /**
     * Packs the cities and matching films under the keys the film-details screen reads, and hands
     * the bundle to IntentHelper to start it.
     */
    private static void navigationMovie(ArrayList<Theater> citiesAvailable,
                                        ArrayList<FilmByCity> filmSelected, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param.list.cities", citiesAvailable);
        bundle.putParcelableArrayList("param.list.film.selected", filmSelected);
        IntentHelper.goToFilmDetails(activity, bundle);
    }

    /**
     * Keeps every film whose non-null corporate id equals the given id, in list order, so several
     * cinemas' copies of one film can all match.
     */
    private static ArrayList<FilmByCity> checkMovieFromNotification(ArrayList<FilmByCity> filmsByCity, String idCorporateFilm) {
        ArrayList<FilmByCity> identificadas = new ArrayList<>();
        for (FilmByCity identificator : filmsByCity) {
            if (identificator.getCorporateFilmId() != null && identificator.getCorporateFilmId().equals(idCorporateFilm)) {
                identificadas.add(identificator);
            }
        }
        return identificadas;
    }

    /**
     * Logs a "push_notification_read" analytics event carrying the notification name as its only
     * parameter.
     */
    public static void sendEventNotification(Context context, String customerName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle message = new Bundle();
        message.putString("notification_name", customerName);
        firebaseAnalytics.logEvent("push_notification_read", message);
    }

    public static String getReservesAndPurchaseUrl() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTBooking.svc/booking/search";
    }

    public static String getUrlCancelOrders() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTTicketing.svc/order/cancel";
    }

    public static String getUrlCancelReserve() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTBooking.svc/booking/cancel";
    }

    public static String getUrlCreateUser() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTLoyalty.svc/member/create";
    }

    public static String getUrlDoReserve() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTTicketing.svc/order/tickets";
    }

    public static String getUrlEmailReserve() {
        return "https://admin.pushadmin.example/api/v1/create/booking";
    }

    public static String getUrlRecoverPassword() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTLoyalty.svc/member/initiatepasswordreset";
    }

    public static String getUrlReplaceCard() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTLoyalty.svc/member/replacecard";
    }

    public static String getUrlReportPayment() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTTicketing.svc/order/payment";
    }

    public static String getUrlSetSeatsSelected() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTTicketing.svc/order/seats";
    }

    public static String getUrlStartExternalPayment() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTTicketing.svc/order/startexternalpayment";
    }

    public static String getUrlToReportMail() {
        return "https://admin.pushadmin.example/api/v1/create/purchase";
    }

    public static String getUrlUpdateUser() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTLoyalty.svc/member/update";
    }

    public static String getValidateUserUrl() {
        return "https://ws1.boxoffice.example/WSVistaWebClient/RESTLoyalty.svc/member/validate";
    }
}
