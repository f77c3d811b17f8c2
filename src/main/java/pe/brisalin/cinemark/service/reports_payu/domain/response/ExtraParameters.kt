/*
 * Holds one text value that Gson reads from the JSON key travelAgencyAuthorizationCode in a
 * response.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class ExtraParameters(
    @SerializedName("travelAgencyAuthorizationCode")
    var travelAgencyAuthorizationCode: String
)
