/*
 * Gson fills two string properties from the JSON keys INSTALLMENTS_NUMBER and RESPONSE_URL, so the
 * installments number stays text and is not parsed.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class ExtraParametersX(
    @SerializedName("INSTALLMENTS_NUMBER")
    var iNSTALLMENTSNUMBER: String,
    @SerializedName("RESPONSE_URL")
    var rESPONSEURL: String
)
