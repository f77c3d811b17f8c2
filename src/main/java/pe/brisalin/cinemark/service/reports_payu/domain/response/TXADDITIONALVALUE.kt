/*
 * Pairs a currency code with an amount held as a Double.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class TXADDITIONALVALUE(
    @SerializedName("currency") var currency: String,
    @SerializedName("value") var value: Double
)
