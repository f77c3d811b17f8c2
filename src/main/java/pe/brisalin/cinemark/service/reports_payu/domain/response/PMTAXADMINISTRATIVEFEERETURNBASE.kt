/*
 * Gson maps the JSON keys currency and value here, and the SerializedName annotations keep that
 * mapping if the Kotlin properties are renamed.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class PMTAXADMINISTRATIVEFEERETURNBASE(
    @SerializedName("currency")
    var currency: String,
    @SerializedName("value")
    var value: Double
)
