package pe.brisalin.cinemark.events;

/**
 * Bus events about server replies.
 */
public class WebEvent {

    /**
     * A server call that came back without success.
     */
    public static class UnsucessfullResponse {
    }
}
