package pe.brisalin.cinemark.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of changeTransactional: the new state of the transaction whose id getTransactionId
 * returned.
 */
class TransactionRequest {
    @SerializedName("email")
    var email: String? = null

    @SerializedName("transaction_id")
    var transactionId: Int = 0

    @SerializedName("state")
    var state: String? = null

    @SerializedName("firebase_identifier")
    var firebaseIdentifier: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("transaction_data")
    var transactionData: TransactionData? = null
}
