package pe.brisalin.cinemark.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of reportPurchaseToMail and reportConcessionsPurchase: the purchase mailed to the buyer.
 * code is the booking id, total is currency text and detail is the box office's print stream.
 */
class NottificaEmail(
        @SerializedName("email") var email: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("theater") var theater: String? = null,
        @SerializedName("code") var code: String? = null,
        @SerializedName("total") var total: String? = null,
        @SerializedName("detail") var detail: String? = null)
