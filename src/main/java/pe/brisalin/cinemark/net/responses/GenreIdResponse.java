/*
 * Wraps a list of entries that each hold one genre id string; the getter hands back the stored
 * list itself, which is null until set.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

public class GenreIdResponse {

    private ArrayList<GenreId> value;

    public ArrayList<GenreId> getValue() {
        return value;
    }

    public void setValue(ArrayList<GenreId> value) {
        this.value = value;
    }

    public class GenreId {

        private String GenreId;

        public String getGenreId() {
            return GenreId;
        }

        public void setGenreId(String genreId) {
            GenreId = genreId;
        }
    }

}
