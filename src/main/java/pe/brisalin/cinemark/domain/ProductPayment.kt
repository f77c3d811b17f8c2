/*
 * Models one purchased product line with a name, quantity, unit price and total, all kept as
 * strings as Gson reads them from JSON.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductPayment {

    @SerializedName("name")
    @Expose
    @JvmField var name: String? = null

    @SerializedName("quantity")
    @Expose
    @JvmField var quantity: String? = null

    /**
     * This is the only field here whose JSON key, unit_price, differs from the property name.
     */
    @SerializedName("unit_price")
    @Expose
    @JvmField var unitPrice: String? = null

    @SerializedName("total")
    @Expose
    @JvmField var total: String? = null

    fun getName(): String? = name

    fun setName(name: String) {
        this.name = name
    }

    fun getQuantity(): String? = quantity

    fun setQuantity(quantity: String) {
        this.quantity = quantity
    }

    fun getUnitPrice(): String? = unitPrice

    fun setUnitPrice(unitPrice: String) {
        this.unitPrice = unitPrice
    }

    /**
     * Stored as given; nothing here checks that it equals quantity times unitPrice.
     */
    fun getTotal(): String? = total

    fun setTotal(total: String) {
        this.total = total
    }

}
