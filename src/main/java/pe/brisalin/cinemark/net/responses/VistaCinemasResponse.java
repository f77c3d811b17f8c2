/*
 * Extends the empty BaseResponse and holds a list of Theater objects in the field value, which is
 * null until set.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Theater;

/**
 * Response with the Vista cinemas.
 */
public class VistaCinemasResponse extends BaseResponse {

    private ArrayList<Theater> value;

    public ArrayList<Theater> getValue() {
        return value;
    }

    public void setValue(ArrayList<Theater> cinemas) {
        this.value = cinemas;
    }
}
