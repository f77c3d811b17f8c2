package pe.brisalin.cinemark.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Handed from a failed payment to the refund screen. No code in the tree reads a member, so it
 * carries no data; Parcelable so the screen can keep it in its arguments.
 */
class Refund() : Parcelable {

    private constructor(`in`: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {

        // Android looks up CREATOR as a public static field
        @JvmField
        val CREATOR: Parcelable.Creator<Refund> = object : Parcelable.Creator<Refund> {
            override fun createFromParcel(`in`: Parcel): Refund {
                return Refund(`in`)
            }

            override fun newArray(size: Int): Array<Refund?> {
                return arrayOfNulls(size)
            }
        }
    }
}
