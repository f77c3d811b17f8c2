/*
 * Gson fills a currency string and an amount from the JSON keys currency and value; the amount is
 * a Double, so it carries binary floating-point rounding.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class PMTAXADMINISTRATIVEFEE(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
