/*
 * Carries the details of one booked ticket (collection status, movie, seat, session and a price in
 * cents) and passes them between Android components as a Parcelable. Its only constructor takes a
 * Parcel. writeToParcel writes the nine fields in the same order that constructor reads them, so
 * the two lists must change together.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketBooking implements Parcelable {

    private String CollectedStatus;
    private String Description;
    private String MovieName;
    /**
     * Stored as whole cents in an int; nothing in this class converts it to a decimal amount.
     */
    private int PriceInCents;
    private int SessionId;
    private String SeatNumber;
    private String TicketTypeCode;
    private String SeatRowId;
    /**
     * Kept as plain text; nothing here parses it as a date.
     */
    private String SessionDateTime;

    /**
     * Reads the nine values in the order writeToParcel writes them. If either side changes alone,
     * every later value lands in the wrong field, for example SessionId would be read as an int
     * from bytes that hold a string.
     */
    protected TicketBooking(Parcel in) {
        CollectedStatus = in.readString();
        Description = in.readString();
        MovieName = in.readString();
        PriceInCents = in.readInt();
        SessionId = in.readInt();
        SeatNumber = in.readString();
        TicketTypeCode = in.readString();
        SeatRowId = in.readString();
        SessionDateTime = in.readString();
    }

    public String getCollectedStatus() {
        return CollectedStatus;
    }

    public void setCollectedStatus(String collectedStatus) {
        CollectedStatus = collectedStatus;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public int getSessionId() {
        return SessionId;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        SeatNumber = seatNumber;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public String getSeatRowId() {
        return SeatRowId;
    }

    public void setSeatRowId(String seatRowId) {
        SeatRowId = seatRowId;
    }

    public String getSessionDateTime() {
        return SessionDateTime;
    }

    public void setSessionDateTime(String sessionDateTime) {
        SessionDateTime = sessionDateTime;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then the two ints (price and session id), then four strings, which
        // is exactly the sequence the Parcel constructor reads.
        dest.writeString(CollectedStatus);
        dest.writeString(Description);
        dest.writeString(MovieName);
        dest.writeInt(PriceInCents);
        dest.writeInt(SessionId);
        dest.writeString(SeatNumber);
        dest.writeString(TicketTypeCode);
        dest.writeString(SeatRowId);
        dest.writeString(SessionDateTime);
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel calls the protected
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<TicketBooking> CREATOR = new Creator<TicketBooking>() {
        @Override
        public TicketBooking createFromParcel(Parcel in) {
            return new TicketBooking(in);
        }

        @Override
        public TicketBooking[] newArray(int size) {
            return new TicketBooking[size];
        }
    };
}
