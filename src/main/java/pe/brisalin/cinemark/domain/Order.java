package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The Vista order returned under "Order" by the order/tickets, order/seats and
 * order/concessions calls. totalFeeConcessions (cents) is set by the app after the snack fee
 * deal has been worked out.
 */
public class Order implements Parcelable {

    @SerializedName("TotalValueCents")
    private int totalValueInCents;
    private int totalFeeConcessions;

    public Order() {
    }

    protected Order(Parcel in) {
        totalValueInCents = in.readInt();
        totalFeeConcessions = in.readInt();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalValueInCents);
        dest.writeInt(totalFeeConcessions);
    }

    public int getTotalValueInCents() {
        return totalValueInCents;
    }

    /**
     * The order total in currency units, e.g. 2550 cents give 25.5.
     */
    public double getTotalValue() {
        return totalValueInCents / 100.0;
    }

    public int getTotalFeeConcessions() {
        return totalFeeConcessions;
    }

    public void setTotalFeeConcessions(int totalFeeConcessions) {
        this.totalFeeConcessions = totalFeeConcessions;
    }
}
