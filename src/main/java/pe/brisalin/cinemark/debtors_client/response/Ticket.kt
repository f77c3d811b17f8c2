/*
 * Holds one ticket entry that Gson fills from the JSON keys total, transt_lgnnumber and
 * ttype_strdescription.
 */
package pe.brisalin.cinemark.debtors_client.response

import com.google.gson.annotations.SerializedName

data class Ticket(@SerializedName("total") var total: String,
                 @SerializedName("transt_lgnnumber") var transtLgnnumber: Int,
                 @SerializedName("ttype_strdescription") var ttypeStrdescription: String)
