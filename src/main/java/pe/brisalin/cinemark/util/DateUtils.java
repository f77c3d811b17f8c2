package pe.brisalin.cinemark.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the screens (Spanish, Peru) and for the reports sent to the servers. Server dates
 * arrive as "yyyy-MM-dd'T'HH:mm:ss" (a date alone, "yyyy-MM-dd", is also read); a text that cannot
 * be read is returned unchanged.
 */
public class DateUtils {

    private static final Locale LOCALE_PE = new Locale("es", "PE");

    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    private static Date parseServerDate(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : SERVER_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(date.trim());
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, LOCALE_PE).format(date);
    }

    private static String capitalize(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(LOCALE_PE) + text.substring(1);
    }

    /**
     * A session's showtime for the purchase summary, e.g. "Viernes 01 de mayo, 19:30".
     */
    public static String getFormatDetail(String showtime) {
        Date date = parseServerDate(showtime);
        if (date == null) {
            return showtime;
        }
        return capitalize(format("EEEE dd 'de' MMMM, HH:mm", date));
    }

    /**
     * The birthday picked in a date dialog, in the form the member services take.
     */
    public static String convertBirthday(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(new Date(millis));
    }

    /**
     * The date part of a server date as "dd/MM/yyyy".
     */
    public static String getDateFormat10(String date) {
        if (date == null) {
            return "";
        }
        Date parsed = parseServerDate(date.length() > 10 ? date.substring(0, 10) : date);
        if (parsed == null) {
            return date;
        }
        return format("dd/MM/yyyy", parsed);
    }

    /**
     * A film's opening date, e.g. "01 de mayo".
     */
    public static String getDateComingSoon(String openingDate) {
        Date date = parseServerDate(openingDate);
        if (date == null) {
            return openingDate;
        }
        return format("dd 'de' MMMM", date);
    }

    /**
     * Now, for the debtors service.
     */
    public static String getDateReportDebtor() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Now as digits only, used to make reference codes unique.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * A session's date for the payment detail, "dd/MM/yyyy HH:mm".
     */
    public static String getDateFormatPaymentDetail(String date) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            return date;
        }
        return format("dd/MM/yyyy HH:mm", parsed);
    }

    /**
     * Now, for the refund report.
     */
    public static String getDateReportForRefund() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * When the opening-day notification of a film goes out: 10:00 of its opening date,
     * "yyyy-MM-dd'T'10:00:00".
     */
    public static String getTimeOpeningMovie(String openingDate) {
        Date date = parseServerDate(openingDate);
        if (date == null) {
            return openingDate;
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'10:00:00", Locale.US).format(date);
    }
}
