/*
 * Adds one CreditCard token to the code and error of BasePayUResponse; the Parcel constructor
 * defers entirely to the base constructor, which reads those two strings.
 */
package pe.brisalin.cinemark.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import pe.brisalin.cinemark.domain.CreditCard;

public class RegistrationCardResponse extends BasePayUResponse implements Parcelable {

    private CreditCard creditCardToken;

    protected RegistrationCardResponse(Parcel in) {
        super(in);
    }

    public CreditCard getCreditCardToken() {
        return creditCardToken;
    }

    public void setCreditCardToken(CreditCard creditCardToken) {
        this.creditCardToken = creditCardToken;
    }

}
