/*
 * Holds one picture of a setting, keyed by its own id and the id of its owning Configuration, and
 * carries it between components as a Parcelable. Both ids are boxed Longs that may be null, so
 * each is parcelled as a presence byte followed by the long only when present. The two strings
 * come after the ids, in the same order on both sides.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a setting (greenDAO entity, table of PictureDao), linked to its Configuration by
 * configurationId. picture_url and description are the JSON keys of a setting's "pictures".
 */
public class Picture implements Parcelable {

    private Long id;
    private Long configurationId;
    private String picture_url;
    private String description;

    public Picture() {
    }

    /**
     * Sets all four fields as given; a null id or link is kept null.
     */
    public Picture(Long id, Long configurationId, String picture_url, String description) {
        this.id = id;
        this.configurationId = configurationId;
        this.picture_url = picture_url;
        this.description = description;
    }

    protected Picture(Parcel in) {
        // Each flag is read before its long. A null id writes only the flag, so reading a long
        // unconditionally would pull the next field's data and shift every later read.
        id = in.readByte() != 0 ? in.readLong() : null;
        configurationId = in.readByte() != 0 ? in.readLong() : null;
        picture_url = in.readString();
        description = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading flag keeps a null id null after the round trip.
        dest.writeByte((byte) (id != null ? 1 : 0));
        if (id != null) {
            dest.writeLong(id);
        }
        // The link uses the same flag-then-value pattern, so a picture not yet tied to a setting
        // keeps a null configurationId.
        dest.writeByte((byte) (configurationId != null ? 1 : 0));
        if (configurationId != null) {
            dest.writeLong(configurationId);
        }
        dest.writeString(picture_url);
        dest.writeString(description);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(Long configurationId) {
        this.configurationId = configurationId;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
