package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Film;

/**
 * Response for getting films.
 */
public class VistaFilmsResponse extends BaseResponse {

    /**
     * Filled from the "value" array; null, not empty, when absent.
     */
    private ArrayList<Film> value;

    public ArrayList<Film> getValue() {
        return value;
    }

    public void setValue(ArrayList<Film> value) {
        this.value = value;
    }
}
