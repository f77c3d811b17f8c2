package pe.brisalin.cinemark.domain;

/**
 * Body of member/initiatepasswordreset: the e-mail of the member whose password is reset. The
 * capitalised field names are the JSON keys.
 */
public class RecoverPassword {

    private String Email;

    public RecoverPassword(String email) {
        Email = email;
    }
}
