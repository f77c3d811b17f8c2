package pe.brisalin.cinemark.net.responses;

/**
 * Basic of any email response.
 */
public class ReportMailResponse {

    /**
     * Filled by name from the "message" key; no accessor is exposed.
     */
    private String message;

}
