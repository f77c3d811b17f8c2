/*
 * Request details naming the referenceCode the report looks up.
 */
package pe.brisalin.cinemark.service.reports_payu.domain

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("referenceCode")
    var referenceCode: String
)
