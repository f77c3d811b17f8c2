/*
 * Holds one concession item as the box office lists it, plus the quantity the user picked and an
 * image address added by the app, and passes it between Android components as a Parcelable. Prices
 * stay in integer cents, and getPrice derives the currency value when asked. All seven fields, the
 * app-set ones too, go through the parcel, so a selection survives being handed to another screen.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A Vista concession item (an element of "ConcessionItems"); the @SerializedName values are the
 * same keys as service.concessions.ConcessionItem. qtySelected and picUrl are set by the app.
 */
public class Concession implements Parcelable {

    @SerializedName("Id")
    private String id;
    @SerializedName("Description")
    private String description;
    @SerializedName("ExtendedDescription")
    private String extendedDescription;
    @SerializedName("ItemClassCode")
    private String itemClassCode;
    @SerializedName("PriceInCents")
    private int priceInCents;
    private int qtySelected;
    private String picUrl;

    public Concession() {
    }

    /**
     * Reads the four strings, then the two ints, then picUrl, mirroring writeToParcel; changing
     * either order alone shifts every later value.
     */
    protected Concession(Parcel in) {
        id = in.readString();
        description = in.readString();
        extendedDescription = in.readString();
        itemClassCode = in.readString();
        priceInCents = in.readInt();
        qtySelected = in.readInt();
        picUrl = in.readString();
    }

    public static final Creator<Concession> CREATOR = new Creator<Concession>() {
        @Override
        public Concession createFromParcel(Parcel in) {
            return new Concession(in);
        }

        @Override
        public Concession[] newArray(int size) {
            return new Concession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(extendedDescription);
        dest.writeString(itemClassCode);
        dest.writeInt(priceInCents);
        dest.writeInt(qtySelected);
        dest.writeString(picUrl);
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never null: an absent key gives "".
     */
    public String getExtendedDescription() {
        return extendedDescription == null ? "" : extendedDescription;
    }

    public String getItemClassCode() {
        return itemClassCode;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    /**
     * The unit price in currency units, e.g. 750 cents give 7.5.
     */
    public double getPrice() {
        // Dividing by the double 100.0 keeps the cents; int division by 100 would turn 750 into 7.
        return priceInCents / 100.0;
    }

    public int getQtySelected() {
        return qtySelected;
    }

    /**
     * Stores any int as given; no lower or upper bound is checked here.
     */
    public void setQtySelected(int qtySelected) {
        this.qtySelected = qtySelected;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
