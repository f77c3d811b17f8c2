package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The seat plan of a session (Vista key "SeatLayoutData"), parcelled inside GetSeatsResponse:
 * its areas, each with lettered rows of seats. The capitalised field names are the JSON keys.
 */
public class SeatLayoutData implements Parcelable {

    public ArrayList<Area> Areas = new ArrayList<>();

    /**
     * A seat area (e.g. general, premier); Number is the AreaNumber its seats' positions name.
     */
    public static class Area {
        public String AreaCategoryCode;
        public String Description;
        public int Number;
        public ArrayList<Row> Rows = new ArrayList<>();
    }

    public static class Row {
        public String PhysicalName;
        public ArrayList<SeatItem> Seats = new ArrayList<>();
    }

    /**
     * Id is the seat's number in its row; Status 0 is free, 1 taken; SeatStyle picks the drawing
     * (0 single, 1 and 3 sofa ends).
     */
    public static class SeatItem {
        public String Id;
        public Position Position;
        public int SeatStyle;
        public int Status;
    }

    /**
     * Where a seat is, as order/seats expects it back in SelectedSeats.
     */
    public static class Position {
        public int AreaNumber;
        public int RowIndex;
        public int ColumnIndex;
    }

    public SeatLayoutData() {
    }

    protected SeatLayoutData(Parcel in) {
        ArrayList<Area> areas = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<Area>>() { }.getType());
        if (areas != null) Areas = areas;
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
        dest.writeString(new Gson().toJson(Areas));
    }
}
