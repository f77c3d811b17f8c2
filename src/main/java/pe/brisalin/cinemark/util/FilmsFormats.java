package pe.brisalin.cinemark.util;

/**
 * Screen formats. Callers compare a seat type string with SeatsType values through toString().
 */
public class FilmsFormats {

    public enum SeatsType {
        GENERAL, BISTRO, DBOX, PREMIER
    }
}
