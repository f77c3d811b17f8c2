/*
 * Gson fills this class from a JSON object with a currency and numeric value.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class TXADMINISTRATIVEFEE(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
