package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A cinema from the Vista OData "Cinemas" entity (the @SerializedName values are its JSON keys).
 * kms and select are set by the app: the distance to the user in whole kilometres and the
 * favourite mark.
 */
public class Theater implements Parcelable {

    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Address1")
    private String address;
    @SerializedName("Address2")
    private String address2;
    @SerializedName("City")
    private String cityname;
    @SerializedName("PhoneNumber")
    private String tel;
    /**
     * Coordinates are kept as text, as the server sends them; callers parse them.
     */
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    /**
     * Must parse as an int: it becomes the member's preferred complex.
     */
    @SerializedName("LoyaltyCode")
    private String loyaltyCode;
    private int kms;
    private boolean select;

    public Theater() {
    }

    protected Theater(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        address2 = in.readString();
        cityname = in.readString();
        tel = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        loyaltyCode = in.readString();
        kms = in.readInt();
        select = in.readByte() != 0;
    }

    public static final Creator<Theater> CREATOR = new Creator<Theater>() {
        @Override
        public Theater createFromParcel(Parcel in) {
            return new Theater(in);
        }

        @Override
        public Theater[] newArray(int size) {
            return new Theater[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(address2);
        dest.writeString(cityname);
        dest.writeString(tel);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(loyaltyCode);
        dest.writeInt(kms);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCityname() {
        return cityname;
    }

    /**
     * Never null: an absent phone gives "".
     */
    public String getTel() {
        return tel == null ? "" : tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public int getKms() {
        return kms;
    }

    public void setKms(int kms) {
        this.kms = kms;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
