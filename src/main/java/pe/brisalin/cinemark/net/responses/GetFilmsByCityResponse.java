/*
 * Wraps a list of FilmByCity entries in the package-private field value, which is null until set
 * or filled.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.FilmByCity;

public class GetFilmsByCityResponse {

    ArrayList<FilmByCity> value;

    public ArrayList<FilmByCity> getValue() {
        return value;
    }

    public void setValue(ArrayList<FilmByCity> value) {
        this.value = value;
    }
}
