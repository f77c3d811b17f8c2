/*
 * Gson fills a currency string and a Double value from the JSON keys currency and value of a
 * response.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class PMVALUE(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
