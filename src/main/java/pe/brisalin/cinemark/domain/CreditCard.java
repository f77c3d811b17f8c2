package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved PayU card token (an element of creditCardTokenList, or the creditCardToken of a
 * registration reply). Tokenised cards carry maskedNumber and no number or cvv. selected is set by
 * the app only.
 */
public class CreditCard implements Parcelable {

    private String creditCardTokenId;

    private String payerId;

    private String name;

    private String number;

    private String maskedNumber;

    private String cvv;

    /**
     * MASTERCARD, VISA, AMEX or DINERS.
     */
    private String paymentMethod;

    private boolean selected;

    /**
     * A saved card as the gateway lists it: its token, owner, masked number and brand.
     */
    public CreditCard(String creditCardTokenId, String payerId, String name, String maskedNumber, String paymentMethod) {
        this.creditCardTokenId = creditCardTokenId;
        this.payerId = payerId;
        this.name = name;
        this.maskedNumber = maskedNumber;
        this.paymentMethod = paymentMethod;
    }

    /**
     * A card typed into a payment form (not saved): no token, no payer.
     */
    public CreditCard(String name, String number, String cvv, String paymentMethod) {
        this.name = name;
        this.number = number;
        this.cvv = cvv;
        this.paymentMethod = paymentMethod;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected CreditCard(Parcel in) {
        creditCardTokenId = in.readString();
        payerId = in.readString();
        name = in.readString();
        number = in.readString();
        maskedNumber = in.readString();
        cvv = in.readString();
        paymentMethod = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    public String getCreditCardTokenId() {
        return creditCardTokenId;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; change it together with the constructor.
        dest.writeString(creditCardTokenId);
        dest.writeString(payerId);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(maskedNumber);
        dest.writeString(cvv);
        dest.writeString(paymentMethod);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
