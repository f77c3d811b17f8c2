/*
 * Top-level response: code, error text and optional result.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

/**
 * Check result for null first.
 */
data class PayloadOrderPayU(
    @SerializedName("code") var code: String,
    @SerializedName("error") var error: String,
    @SerializedName("result") var result: Result?
)
