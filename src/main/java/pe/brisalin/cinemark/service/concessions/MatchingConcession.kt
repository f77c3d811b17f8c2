/*
 * Gson-mapped group of concession items, read together with its Id and Name keys.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

data class MatchingConcession (

    @SerializedName("ConcessionItems")
    var concessionItems: List<ConcessionItem>,
    @SerializedName("Id")
    var id: Int,
    @SerializedName("Name")
    var name: String
)
