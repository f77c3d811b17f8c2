/*
 * Holds the code and error strings of a payment reply and implements Parcelable so it can be
 * written to an Android Parcel and rebuilt from one; subclasses add their own fields on top.
 */
package pe.brisalin.cinemark.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class BasePayUResponse implements Parcelable {

    private String code;

    private String error;

    public BasePayUResponse() {
    }

    /**
     * Reads code then error, the same order writeToParcel writes them; swapping either side would
     * put each value in the other field.
     */
    protected BasePayUResponse(Parcel in) {
        code = in.readString();
        error = in.readString();
    }

    public static final Creator<BasePayUResponse> CREATOR = new Creator<BasePayUResponse>() {
        @Override
        public BasePayUResponse createFromParcel(Parcel in) {
            return new BasePayUResponse(in);
        }

        @Override
        public BasePayUResponse[] newArray(int size) {
            return new BasePayUResponse[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(error);
    }
}
