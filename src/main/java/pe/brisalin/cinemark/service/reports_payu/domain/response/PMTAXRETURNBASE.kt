/*
 * Gson reads a currency code as a string and a numeric value as a Double from the matching JSON
 * keys of a response.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class PMTAXRETURNBASE(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
