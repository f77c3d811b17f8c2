package pe.brisalin.cinemark.net.responses;

/**
 * Recibir información del API
 */
public class CreateUserResponse extends BaseResponseVista {

}
