/*
 * Top-level body that Gson serializes for the report call. Command and language have defaults, so
 * callers supply only details, merchant and test.
 */
package pe.brisalin.cinemark.service.reports_payu.domain

import com.google.gson.annotations.SerializedName

data class ReferenceCommand(
    @SerializedName("command")
    var command: String = "ORDER_DETAIL_BY_REFERENCE_CODE",
    @SerializedName("details")
    var details: Details,
    @SerializedName("language")
    var language: String = "en",
    @SerializedName("merchant")
    var merchant: Merchant,
    @SerializedName("test")
    var test: Boolean
)
