package pe.brisalin.cinemark.domain;

/**
 * An element of MovieFormatsResponse ("value"). No member is read by the present callers.
 */
public class MovieFormat {
}
