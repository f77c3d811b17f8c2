/*
 * Carries a seat layout together with error, result and response-code values, and implements
 * Parcelable so the whole reply can pass through a Parcel. The only constructor rebuilds an
 * instance from a Parcel, reading the four fields in the order writeToParcel writes them, and
 * CREATOR routes Android's unparceling to it.
 */
package pe.brisalin.cinemark.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import pe.brisalin.cinemark.domain.SeatLayoutData;

/**
 * Returns to the datasource the result from calling the GetSeats api.
 */
public class GetSeatsResponse implements Parcelable {


    /**
     * This field shares its simple name with the SeatLayoutData type, so the type is written fully
     * qualified wherever it appears.
     */
    public SeatLayoutData SeatLayoutData;
    public String ErrorDescription;
    /**
     * Result is a String here, unlike the int Result of BaseResponseVista.
     */
    public String Result;
    private int ResponseCode;

    protected GetSeatsResponse(Parcel in) {
        // Passing the layout class's own loader lets Parcel find that class when it reads the
        // nested Parcelable back.
        SeatLayoutData = in.readParcelable(pe.brisalin.cinemark.domain.SeatLayoutData.class.getClassLoader());
        ErrorDescription = in.readString();
        Result = in.readString();
        ResponseCode = in.readInt();
    }


    public static final Creator<GetSeatsResponse> CREATOR = new Creator<GetSeatsResponse>() {
        @Override
        public GetSeatsResponse createFromParcel(Parcel in) {
            return new GetSeatsResponse(in);
        }

        @Override
        public GetSeatsResponse[] newArray(int size) {
            return new GetSeatsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(SeatLayoutData, flags);
        dest.writeString(ErrorDescription);
        dest.writeString(Result);
        dest.writeInt(ResponseCode);
    }

    public pe.brisalin.cinemark.domain.SeatLayoutData getSeatLayoutData() {
        return SeatLayoutData;
    }

    public void setSeatLayoutData(pe.brisalin.cinemark.domain.SeatLayoutData seatLayoutData) {
        SeatLayoutData = seatLayoutData;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }
}
