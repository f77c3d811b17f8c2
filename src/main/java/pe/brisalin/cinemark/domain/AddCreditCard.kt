/*
 * Carries card details as six nullable strings that can pass between Android components inside a
 * Parcel. writeToParcel writes the fields in a fixed order, the Parcel constructor reads them back
 * in that same order, and CREATOR sends reconstruction to that constructor.
 */
package pe.brisalin.cinemark.domain

import android.os.Parcel
import android.os.Parcelable

class AddCreditCard : Parcelable {
    var name: String? = null
    var payerId: String? = null
    var identificationNumber: String? = null
    var paymentMethod: String? = null
    var number: String? = null
    var expirationDate: String? = null

    constructor() {

    }

    /**
     * Each read must match writeToParcel's order exactly, so a new field has to go at the same
     * position in both methods or later values shift into the wrong properties.
     */
    protected constructor(`in`: Parcel) {
        this.name = `in`.readString()
        this.payerId = `in`.readString()
        this.identificationNumber = `in`.readString()
        this.paymentMethod = `in`.readString()
        this.number = `in`.readString()
        this.expirationDate = `in`.readString()
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(payerId)
        dest.writeString(identificationNumber)
        dest.writeString(paymentMethod)
        dest.writeString(number)
        dest.writeString(expirationDate)
    }

    companion object {

        // Android looks up CREATOR as a public static field
        @JvmField
        val CREATOR: Parcelable.Creator<AddCreditCard> = object : Parcelable.Creator<AddCreditCard> {
            override fun createFromParcel(`in`: Parcel): AddCreditCard {
                return AddCreditCard(`in`)
            }

            override fun newArray(size: Int): Array<AddCreditCard?> {
                return arrayOfNulls(size)
            }
        }
    }
}
