/*
 * Wraps the list of order records found under the JSON key payload.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class Result(
        @SerializedName("payload") var payload: List<Payload>
)
