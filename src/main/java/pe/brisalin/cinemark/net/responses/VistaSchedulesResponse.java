/*
 * Extends the empty BaseResponse with a list of Session entries in the field value, which the
 * getter hands back as is.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Session;

/**
 * Response with the performance schedules.
 */
public class VistaSchedulesResponse extends BaseResponse {

    private ArrayList<Session> value;

    public ArrayList<Session> getValue() {
        return value;
    }

    public void setValue(ArrayList<Session> value) {
        this.value = value;
    }
}
