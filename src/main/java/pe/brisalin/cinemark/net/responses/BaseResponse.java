package pe.brisalin.cinemark.net.responses;

/**
 * Represents the most basic
 * response.
 */
public abstract class BaseResponse {

}
