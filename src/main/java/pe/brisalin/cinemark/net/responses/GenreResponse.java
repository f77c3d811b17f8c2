/*
 * Wraps a list of Genre objects in the field value; the list is null until set.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Genre;

public class GenreResponse {

    private ArrayList<Genre> value;

    public ArrayList<Genre> getValue() {
        return value;
    }

    public void setValue(ArrayList<Genre> value) {
        this.value = value;
    }
}
