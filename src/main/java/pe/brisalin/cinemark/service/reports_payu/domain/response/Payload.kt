/*
 * Maps one order record from a JSON response through Gson, including buyer, shipping address,
 * extra values and its transactions list.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a missing JSON key can leave a non-null property null.
 */
data class Payload(
    @SerializedName("accountId") var accountId: Int,
    @SerializedName("additionalValues") var additionalValues: AdditionalValuesX,
    @SerializedName("airlineCode") var airlineCode: String,
    @SerializedName("buyer") var buyer: Buyer,
    @SerializedName("description") var description: String,
    @SerializedName("id") var id: Int,
    @SerializedName("language") var language: String,
    @SerializedName("notifyUrl") var notifyUrl: String,
    @SerializedName("referenceCode") var referenceCode: String,
    @SerializedName("shippingAddress") var shippingAddress: ShippingAddress,
    @SerializedName("status") var status: String,
    @SerializedName("transactions") var transactions: List<Transaction>
)
