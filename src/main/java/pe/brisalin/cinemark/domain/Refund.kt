package pe.brisalin.cinemark.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Handed from a failed purchase, whose payment was given back, to the refund screen: the gateway's
 * refund transaction code and state (APPROVED or PENDING), the amount as currency text and the
 * e-mail the refund notice went to. Parcelable so the screen can keep it in its arguments.
 */
class Refund(var transactionCode: String? = null, var state: String? = null,
             var total: String? = null, var email: String? = null) : Parcelable {

    private constructor(`in`: Parcel) : this(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionCode)
        dest.writeString(state)
        dest.writeString(total)
        dest.writeString(email)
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
