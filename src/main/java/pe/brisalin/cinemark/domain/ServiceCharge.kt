/*
 * Describes one service charge by its quantity, unit price and total, all held as strings; unlike
 * ProductPayment, it has no name.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServiceCharge {
    @SerializedName("quantity")
    @Expose
    @JvmField var quantity: String? = null

    @SerializedName("total")
    @Expose
    @JvmField var total: String? = null

    /**
     * Mapped from unit_price; a field missing from the JSON stays null.
     */
    @SerializedName("unit_price")
    @Expose
    @JvmField var unitPrice: String? = null

    fun getQuantity(): String? = quantity

    fun setQuantity(quantity: String) {
        this.quantity = quantity
    }

    fun getUnitPrice(): String? = unitPrice

    fun setUnitPrice(unitPrice: String) {
        this.unitPrice = unitPrice
    }

    fun getTotal(): String? = total

    fun setTotal(total: String) {
        this.total = total
    }
}
