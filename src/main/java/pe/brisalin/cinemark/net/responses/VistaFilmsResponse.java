/*
 * Extends the empty BaseResponse with a list of FilmByCity entries stored in the field value; the
 * getter returns the list itself.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.FilmByCity;

/**
 * Response for getting films.
 */
public class VistaFilmsResponse extends BaseResponse {

    private ArrayList<FilmByCity> value;

    public ArrayList<FilmByCity> getValue() {
        return value;
    }

    public void setValue(ArrayList<FilmByCity> value) {
        this.value = value;
    }
}
