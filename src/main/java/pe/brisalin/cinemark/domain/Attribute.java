/*
 * Holds one session attribute with its id, description and short name, and passes it between
 * Android components as a Parcelable. The parcel constructor reads the three strings in the same
 * order writeToParcel writes them, so a new field must go in at the same position in both.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Vista session attribute (format such as "2D", "3D", "XD", "DBOX", "PRE", "BIS"). The field
 * names are the JSON keys.
 */
public class Attribute implements Parcelable {

    /**
     * ID has no getter here; it is only carried through the parcel.
     */
    private String ID;
    private String Description;
    private String ShortName;

    public Attribute() {
    }

    protected Attribute(Parcel in) {
        ID = in.readString();
        Description = in.readString();
        ShortName = in.readString();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Description);
        dest.writeString(ShortName);
    }

    public String getDescription() {
        return Description;
    }

    public String getShortName() {
        return ShortName;
    }
}
