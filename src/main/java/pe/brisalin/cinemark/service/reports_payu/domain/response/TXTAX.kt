/*
 * Gson builds this tax amount from JSON keys currency and value.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class TXTAX(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
