package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The seat plan of a session (Vista key "SeatLayoutData"), parcelled inside GetSeatsResponse.
 * No member is read by the present callers.
 */
public class SeatLayoutData implements Parcelable {

    public SeatLayoutData() {
    }

    protected SeatLayoutData(Parcel in) {
    }

    public static final Creator<SeatLayoutData> CREATOR = new Creator<SeatLayoutData>() {
        @Override
        public SeatLayoutData createFromParcel(Parcel in) {
            return new SeatLayoutData(in);
        }

        @Override
        public SeatLayoutData[] newArray(int size) {
            return new SeatLayoutData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
