/*
 * Merchant credentials, serialized into each report request under these JSON names.
 */
package pe.brisalin.cinemark.service.reports_payu.domain

import com.google.gson.annotations.SerializedName

data class Merchant(
    @SerializedName("apiKey")
    var apiKey: String,
    @SerializedName("apiLogin")
    var apiLogin: String
)
