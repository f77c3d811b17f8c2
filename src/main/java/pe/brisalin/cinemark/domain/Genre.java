package pe.brisalin.cinemark.domain;

/**
 * A film genre (OData "FilmGenres" element). The capitalised field names are the JSON keys.
 */
public class Genre {

    private String ID;
    private String Name;

    public String getName() {
        return Name;
    }
}
