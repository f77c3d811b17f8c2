/*
 * Holds card details parsed by Gson from a report; issuerBank is Any, so its parsed JSON type is
 * kept.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class CreditCard(
    @SerializedName("issuerBank")
    var issuerBank: Any,
    @SerializedName("maskedNumber")
    var maskedNumber: String,
    @SerializedName("name")
    var name: String
)
