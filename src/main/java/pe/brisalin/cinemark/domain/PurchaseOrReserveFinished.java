/*
 * Carries the outcome of a finished purchase or reserve to the screen that shows it, as a
 * Parcelable. The constructor takes the code, the three amounts and the tickets. The snacks start
 * as an empty list and are replaced through setConcessions. The Parcel constructor reads the code,
 * the three doubles, then the two typed lists, in the same order writeToParcel writes them. Each
 * list is rebuilt through its element type's CREATOR.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The result of a completed purchase or reserve, shown by PurchaseCompletedFragment: the booking
 * code (shown and encoded as QR), the total, the surcharge and any debt paid with it (currency
 * units), the tickets (with their seats) and the snacks.
 */
public class PurchaseOrReserveFinished implements Parcelable {

    private String mCode;
    private double mTotalValue;
    private double mSurchage;
    private double mTotalDebt;
    private ArrayList<Ticket> ticketList;
    /**
     * Starts empty so that a result built without snacks is written as an empty list. Passing null
     * to setConcessions makes it write null and read back null.
     */
    private ArrayList<Concession> concessions = new ArrayList<>();

    public PurchaseOrReserveFinished(String code, double totalValue, double surcharge, double totalDebt,
                                     ArrayList<Ticket> ticketList) {
        this.mCode = code;
        this.mTotalValue = totalValue;
        this.mSurchage = surcharge;
        this.mTotalDebt = totalDebt;
        this.ticketList = ticketList;
    }

    /**
     * Order must match writeToParcel. The three doubles have the same type, so swapping two of
     * them would still read without error but give wrong amounts.
     */
    protected PurchaseOrReserveFinished(Parcel in) {
        mCode = in.readString();
        mTotalValue = in.readDouble();
        mSurchage = in.readDouble();
        mTotalDebt = in.readDouble();
        // A null ticketList passed to the constructor is written as null and is read back as null
        // here.
        ticketList = in.createTypedArrayList(Ticket.CREATOR);
        concessions = in.createTypedArrayList(Concession.CREATOR);
    }

    public static final Creator<PurchaseOrReserveFinished> CREATOR = new Creator<PurchaseOrReserveFinished>() {
        @Override
        public PurchaseOrReserveFinished createFromParcel(Parcel in) {
            return new PurchaseOrReserveFinished(in);
        }

        @Override
        public PurchaseOrReserveFinished[] newArray(int size) {
            return new PurchaseOrReserveFinished[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeDouble(mTotalValue);
        dest.writeDouble(mSurchage);
        dest.writeDouble(mTotalDebt);
        dest.writeTypedList(ticketList);
        dest.writeTypedList(concessions);
    }

    public String getmCode() {
        return mCode;
    }

    public double getmTotalValue() {
        return mTotalValue;
    }

    public double getmSurchage() {
        return mSurchage;
    }

    public double getmTotalDebt() {
        return mTotalDebt;
    }

    public ArrayList<Ticket> getTicketList() {
        return ticketList;
    }

    public ArrayList<Concession> getConcessions() {
        return concessions;
    }

    public void setConcessions(ArrayList<Concession> concessions) {
        this.concessions = concessions;
    }
}
