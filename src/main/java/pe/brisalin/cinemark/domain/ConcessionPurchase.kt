/*
 * Tracks a concession purchase in progress, with its selected items, totals, booking identifiers,
 * optional order and selected theater, and lets it move between Android components as a Parcel.
 * getTotal derives a currency amount from the selected items. writeToParcel and
 * CREATOR.createFromParcel must follow the same sequence: two booleans as ints, two ints, a
 * counted list of concessions, two strings, then the order and the theater.
 */
package pe.brisalin.cinemark.domain

import android.os.Parcel
import android.os.Parcelable

data class ConcessionPurchase(
     var guestUser: Boolean = false,
     var isOrderAdded: Boolean = false,
     var totalToPay: Int = 0,
     var totalFee: Int = 0,
     var concessionsToPay: ArrayList<Concession> = ArrayList(),
     var vistaBookingNumber: String = "",
     var vistaBookingId: String = "",
     var order: Order? = null,
     var mTheaterSelected: Theater) : Parcelable {

    /**
     * Sums quantity times cents for each item and divides by 100. For example, 2 items at 1250
     * cents plus 1 at 500 gives 3000 cents, returned as 30.0, and an empty list returns 0.0.
     */
    fun getTotal(): Double {
        var total = 0.0
        for (concession in concessionsToPay) {
            total += concession.qtySelected * concession.priceInCents
        }
        return total / 100
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (guestUser) 1 else 0)
        parcel.writeInt(if (isOrderAdded) 1 else 0)
        parcel.writeInt(totalToPay)
        parcel.writeInt(totalFee)
        // The size goes first so the reader knows how many concession parcelables follow.
        parcel.writeInt(concessionsToPay.size)
        for (concession in concessionsToPay) {
            parcel.writeParcelable(concession, flags)
        }
        parcel.writeString(vistaBookingNumber)
        parcel.writeString(vistaBookingId)
        // order may be null; writeParcelable records the null, so readParcelable returns null when
        // the purchase is rebuilt.
        parcel.writeParcelable(order, flags)
        parcel.writeParcelable(mTheaterSelected, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConcessionPurchase> = object : Parcelable.Creator<ConcessionPurchase> {
            override fun createFromParcel(`in`: Parcel): ConcessionPurchase {
                val isGuestUser = `in`.readInt() != 0
                val isOrderAdded = `in`.readInt() != 0
                val totalToPay = `in`.readInt()
                val totalFee = `in`.readInt()
                val numConcessions = `in`.readInt()
                val concessionsToPay = ArrayList<Concession>(numConcessions)
                for (i in 0 until numConcessions) {
                    val concession = `in`.readParcelable<Concession>(ConcessionPurchase::class.java.classLoader)
                    // The assertion throws if a concession reads back as null, rather than putting
                    // null into the list.
                    concessionsToPay.add(concession!!)
                }
                val vistaBookingNumber = `in`.readString() ?: ""
                val vistaBookingId = `in`.readString() ?: ""
                val order = `in`.readParcelable<Order>(ConcessionPurchase::class.java.classLoader)
                // The theater is required by the constructor, so a null read fails here instead of
                // producing a purchase without a theater.
                val mTheaterSelected = `in`.readParcelable<Theater>(ConcessionPurchase::class.java.classLoader)!!
                return ConcessionPurchase(isGuestUser, isOrderAdded, totalToPay, totalFee, concessionsToPay, vistaBookingNumber, vistaBookingId, order, mTheaterSelected)
            }

            override fun newArray(size: Int): Array<ConcessionPurchase?> {
                return arrayOfNulls(size)
            }
        }
    }
}
