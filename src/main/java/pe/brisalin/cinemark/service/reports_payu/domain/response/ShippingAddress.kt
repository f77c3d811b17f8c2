/*
 * Holds a shipping address decoded by Gson; only country is typed.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

/**
 * Any fields take whatever Gson builds: String, Double, map, list or null.
 */
data class ShippingAddress(
    @SerializedName("city") var city: Any,
    @SerializedName("country") var country: String,
    @SerializedName("phone") var phone: Any,
    @SerializedName("postalCode") var postalCode: Any,
    @SerializedName("state") var state: Any,
    @SerializedName("street1") var street1: Any,
    @SerializedName("street2") var street2: Any
)
