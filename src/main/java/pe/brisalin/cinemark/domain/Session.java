package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A Vista session (showtime) of a scheduled film. The capitalised field names are the JSON keys
 * of the Sessions entity; midnight and ShowTimeOriginal are set by the app (a session after
 * midnight is listed under the previous day and keeps its real showtime in ShowTimeOriginal).
 */
public class Session implements Parcelable {

    private String SessionId;
    private String Showtime;
    private String CinemaId;
    private String ScheduledFilmId;
    private String ScreenNumber;
    private ArrayList<Attribute> Attributes;
    private boolean midnight;
    private String ShowTimeOriginal;

    public Session() {
    }

    protected Session(Parcel in) {
        SessionId = in.readString();
        Showtime = in.readString();
        CinemaId = in.readString();
        ScheduledFilmId = in.readString();
        ScreenNumber = in.readString();
        Attributes = in.createTypedArrayList(Attribute.CREATOR);
        midnight = in.readByte() != 0;
        ShowTimeOriginal = in.readString();
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SessionId);
        dest.writeString(Showtime);
        dest.writeString(CinemaId);
        dest.writeString(ScheduledFilmId);
        dest.writeString(ScreenNumber);
        dest.writeTypedList(Attributes);
        dest.writeByte((byte) (midnight ? 1 : 0));
        dest.writeString(ShowTimeOriginal);
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getShowtime() {
        return Showtime;
    }

    public void setShowtime(String showtime) {
        Showtime = showtime;
    }

    /**
     * Never null: an absent Attributes key gives an empty list.
     */
    public ArrayList<Attribute> getAttributes() {
        if (Attributes == null) {
            Attributes = new ArrayList<>();
        }
        return Attributes;
    }

    public String getScreenNumber() {
        return ScreenNumber;
    }

    public boolean isMidnight() {
        return midnight;
    }

    public void setMidnight(boolean midnight) {
        this.midnight = midnight;
    }

    public String getShowTimeOriginal() {
        return ShowTimeOriginal;
    }

    public void setShowTimeOriginal(String showTimeOriginal) {
        ShowTimeOriginal = showTimeOriginal;
    }
}
