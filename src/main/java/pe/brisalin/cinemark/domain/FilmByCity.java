/*
 * Holds one scheduled film from the OData feed with its sessions. Once the user picks a showing,
 * it also holds the chosen theater and session and two app flags. It travels between Android
 * components as a Parcelable: writeToParcel and the parcel constructor walk the same fields in the
 * same order, so a field added to one must be added to the other at the same place. Sessions are
 * rebuilt through Session.CREATOR, while the theater and the chosen session go through
 * writeParcelable and readParcelable with their class loaders.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A Vista scheduled film (OData GetScheduledFilms / Films). The capitalised field names are the
 * JSON keys of the $select in Util.getFilmsByCity. theater, sessionSeleceted, purchase and
 * hasAccount are set by the app when a session is chosen.
 */
public class FilmByCity implements Parcelable {

    /**
     * Public: Util.getSchedulesByFilmUrl reads it directly.
     */
    public String ScheduledFilmId;
    private String Title;
    private String Rating;
    private String TrailerUrl;
    /**
     * Minutes, kept as text (Gson also reads a JSON number into it).
     */
    private String RunTime;
    private String CorporateFilmId;
    private String OpeningDate;
    private String GraphicUrl;
    private String FilmHOCode;
    private String Synopsis;
    /**
     * Null when the key is absent, which callers read as "coming soon".
     */
    private ArrayList<Session> Sessions;
    /**
     * theater and sessionSeleceted stay null until set, and in that case they are parcelled as
     * nulls.
     */
    private Theater theater;
    private Session sessionSeleceted;
    private boolean purchase;
    private boolean hasAccount;

    public FilmByCity() {
    }

    /**
     * Any change to the read order here must match writeToParcel field for field, or every later
     * value comes back shifted.
     */
    protected FilmByCity(Parcel in) {
        ScheduledFilmId = in.readString();
        Title = in.readString();
        Rating = in.readString();
        TrailerUrl = in.readString();
        RunTime = in.readString();
        CorporateFilmId = in.readString();
        OpeningDate = in.readString();
        GraphicUrl = in.readString();
        FilmHOCode = in.readString();
        Synopsis = in.readString();
        // A leading flag keeps a null list null after the round trip.
        Sessions = in.readByte() != 0 ? in.createTypedArrayList(Session.CREATOR) : null;
        // readParcelable returns null for a null written by writeParcelable, so an unset theater
        // or session comes back null.
        theater = in.readParcelable(Theater.class.getClassLoader());
        sessionSeleceted = in.readParcelable(Session.class.getClassLoader());
        purchase = in.readByte() != 0;
        hasAccount = in.readByte() != 0;
    }

    public static final Creator<FilmByCity> CREATOR = new Creator<FilmByCity>() {
        @Override
        public FilmByCity createFromParcel(Parcel in) {
            return new FilmByCity(in);
        }

        @Override
        public FilmByCity[] newArray(int size) {
            return new FilmByCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ScheduledFilmId);
        dest.writeString(Title);
        dest.writeString(Rating);
        dest.writeString(TrailerUrl);
        dest.writeString(RunTime);
        dest.writeString(CorporateFilmId);
        dest.writeString(OpeningDate);
        dest.writeString(GraphicUrl);
        dest.writeString(FilmHOCode);
        dest.writeString(Synopsis);
        // The flag must be written in both cases and before the list, because the constructor
        // reads it first to decide whether a list follows.
        dest.writeByte((byte) (Sessions != null ? 1 : 0));
        if (Sessions != null) {
            dest.writeTypedList(Sessions);
        }
        // flags is passed on so the nested parcelables follow the same write rules as this one.
        dest.writeParcelable(theater, flags);
        dest.writeParcelable(sessionSeleceted, flags);
        dest.writeByte((byte) (purchase ? 1 : 0));
        dest.writeByte((byte) (hasAccount ? 1 : 0));
    }

    public String getTitle() {
        return Title;
    }

    public String getRating() {
        return Rating;
    }

    public String getTrailerUrl() {
        return TrailerUrl;
    }

    public String getRunTime() {
        return RunTime;
    }

    public String getCorporateFilmId() {
        return CorporateFilmId;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public String getGraphicUrl() {
        return GraphicUrl;
    }

    public String getFilmHOCode() {
        return FilmHOCode;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show in this object
     * and in its next parcel.
     */
    public ArrayList<Session> getSessions() {
        return Sessions;
    }

    public Theater getTheater() {
        return theater;
    }

    public void setTheater(Theater theater) {
        this.theater = theater;
    }

    public Session getSessionSeleceted() {
        return sessionSeleceted;
    }

    public void setSessionSeleceted(Session sessionSeleceted) {
        this.sessionSeleceted = sessionSeleceted;
    }

    /**
     * purchase and hasAccount default to false; in this class only their setters and the parcel
     * constructor change them.
     */
    public boolean isPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

    public boolean isHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        this.hasAccount = hasAccount;
    }
}
