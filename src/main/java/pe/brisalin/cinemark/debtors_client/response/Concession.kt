/*
 * Maps one concession entry for Gson, binding each property to the JSON key named in its
 * SerializedName annotation.
 */
package pe.brisalin.cinemark.debtors_client.response

import com.google.gson.annotations.SerializedName

data class Concession(
    @SerializedName("item_stritemdescription")
    var itemStritemdescription: String,
    @SerializedName("item_stritemid")
    var itemStritemid: Int,
    @SerializedName("total")
    var total: String,
    @SerializedName("transi_lgnnumber")
    var transiLgnnumber: Int
)
