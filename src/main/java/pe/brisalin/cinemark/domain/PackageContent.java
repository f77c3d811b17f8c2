package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a package ticket holds (Vista key "PackageContent"). Tickets is public because TicketType
 * reads the field directly; the field name is the JSON key.
 */
public class PackageContent implements Parcelable {

    public ArrayList<Ticket> Tickets;

    public PackageContent() {
    }

    protected PackageContent(Parcel in) {
        Tickets = in.createTypedArrayList(Ticket.CREATOR);
    }

    public static final Creator<PackageContent> CREATOR = new Creator<PackageContent>() {
        @Override
        public PackageContent createFromParcel(Parcel in) {
            return new PackageContent(in);
        }

        @Override
        public PackageContent[] newArray(int size) {
            return new PackageContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(Tickets);
    }

    /**
     * Never null: an absent key gives an empty list.
     */
    public ArrayList<Ticket> getTickets() {
        if (Tickets == null) {
            Tickets = new ArrayList<>();
        }
        return Tickets;
    }
}
