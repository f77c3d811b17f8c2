/*
 * Gson-mapped response holding the concession items read from the ConcessionItems JSON key.
 */
package pe.brisalin.cinemark.net.responses

import com.google.gson.annotations.SerializedName
import pe.brisalin.cinemark.domain.Concession

class ConsessionsResponse {
    @SerializedName("ConcessionItems") lateinit var concessionItems: ArrayList<Concession>
}
