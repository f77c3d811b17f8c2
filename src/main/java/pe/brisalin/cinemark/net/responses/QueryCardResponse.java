/*
 * Adds a list of CreditCard tokens to the code and error of BasePayUResponse.
 */
package pe.brisalin.cinemark.net.responses;

import android.os.Parcel;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.CreditCard;

public class QueryCardResponse extends BasePayUResponse {

    private ArrayList<CreditCard> creditCardTokenList;

    /**
     * Passes the Parcel to the base constructor, which reads code and error; nothing else is read
     * here.
     */
    protected QueryCardResponse(Parcel in) {
        super(in);
    }

    public ArrayList<CreditCard> getCreditCardTokenList() {
        return creditCardTokenList;
    }

    public void setCreditCardTokenList(ArrayList<CreditCard> creditCardTokenList) {
        this.creditCardTokenList = creditCardTokenList;
    }

}
