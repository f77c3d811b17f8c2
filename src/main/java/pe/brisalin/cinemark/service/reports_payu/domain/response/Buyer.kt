/*
 * Carries a report's buyer as parsed by Gson; contactPhone and merchantBuyerId are typed Any, so
 * they keep whatever JSON type arrives.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class Buyer(
    @SerializedName("contactPhone")
    var contactPhone: Any,
    @SerializedName("emailAddress")
    var emailAddress: String,
    @SerializedName("fullName")
    var fullName: String,
    @SerializedName("merchantBuyerId")
    var merchantBuyerId: Any
)
