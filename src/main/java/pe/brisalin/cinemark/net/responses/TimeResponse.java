/*
 * Holds a status string and a current_time string; with getters only, reflection must fill both
 * fields.
 */
package pe.brisalin.cinemark.net.responses;

/**
 * Response for the current time.
 */
public class TimeResponse {

    private String status;

    private String current_time;

    public String getStatus() {
        return status;
    }

    public String getCurrent_time() {
        return current_time;
    }
}
