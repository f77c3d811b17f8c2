/*
 * Holds one promotion read from JSON and carries it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order that writeToParcel writes them:
 * five strings, then the covers and tags lists. getConditions and getTags give empty values for
 * absent data, so callers need not test for null. getTags stores the new list in the field, so
 * later callers, and any parcelling that follows, see that same list.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion from the website's promotions.json ("promotions" list). The field names are the
 * JSON keys. tags holds "all" or theater ids, and "boleteria" / "confiteria" for the tab.
 */
public class Promotion implements Parcelable {

    private String title;
    private String description;
    private String conditions;
    private String start_date;
    private String end_date;
    private List<String> covers;
    private List<String> tags;

    public Promotion() {
    }

    /**
     * Must mirror writeToParcel field for field. A field added at one position in only one of them
     * shifts every later read.
     */
    protected Promotion(Parcel in) {
        title = in.readString();
        description = in.readString();
        conditions = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        // A null list is written as null and comes back as null, so covers can still be null after
        // a round trip.
        covers = in.createStringArrayList();
        tags = in.createStringArrayList();
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(conditions);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeStringList(covers);
        dest.writeStringList(tags);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never null: absent conditions give "".
     */
    public String getConditions() {
        return conditions == null ? "" : conditions;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public List<String> getCovers() {
        return covers;
    }

    /**
     * Never null: absent tags give an empty list.
     */
    public List<String> getTags() {
        // The empty list is kept in the field rather than returned fresh. Items a caller adds
        // therefore stay, and a later writeToParcel writes an empty list instead of null.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }
}
