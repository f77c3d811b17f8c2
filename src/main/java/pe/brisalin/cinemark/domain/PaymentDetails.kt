/*
 * Holds a payment's subtotal, total and duties as strings, plus lists of product lines and service
 * charges, which Gson maps from snake_case JSON keys. Every field starts null, and Gson leaves a
 * field null when its key is absent. The getters return the raw field, while the setters accept
 * only non-null values, so a setter cannot clear a field.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetails {
    @SerializedName("subtotal")
    @Expose
    @JvmField var subtotal: String? = null

    @SerializedName("total")
    @Expose
    @JvmField var total: String? = null

    @SerializedName("duties")
    @Expose
    @JvmField var duties: String? = null

    @SerializedName("products")
    @Expose
    @JvmField var products: List<ProductPayment>? = null

    /**
     * Read from the service_charge key; a missing key leaves this null rather than an empty list.
     */
    @SerializedName("service_charge")
    @Expose
    @JvmField var serviceCharge: List<ServiceCharge>? = null

    fun getProducts(): List<ProductPayment>? = products

    fun setProducts(products: List<ProductPayment>) {
        this.products = products
    }

    fun getServiceCharge(): List<ServiceCharge>? = serviceCharge

    fun setServiceCharge(serviceCharge: List<ServiceCharge>) {
        this.serviceCharge = serviceCharge
    }

    fun getSubtotal(): String? = subtotal

    fun setSubtotal(subtotal: String) {
        this.subtotal = subtotal
    }

    fun getDuties(): String? = duties

    fun setDuties(duties: String) {
        this.duties = duties
    }

    fun getTotal(): String? = total

    fun setTotal(total: String) {
        this.total = total
    }
}
