package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Performance;

/**
 * Response with the performance schedules.
 */
public class VistaSchedulesResponse extends BaseResponse {

    /**
     * Filled from the "value" array; null, not empty, when the key is absent.
     */
    private ArrayList<Performance> value;

    public ArrayList<Performance> getValue() {
        return value;
    }

    public void setValue(ArrayList<Performance> value) {
        this.value = value;
    }
}
