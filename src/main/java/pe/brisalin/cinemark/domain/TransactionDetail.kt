package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The transaction_detail section of a payment detail. The keys follow PaymentDetail's snake_case
 * names; card holds the masked, separated card number.
 */
class TransactionDetail {
    @SerializedName("transaction_code")
    @Expose
    var transactionCode: String? = null

    @SerializedName("auth_code")
    @Expose
    var authCode: String? = null

    @SerializedName("reference_code")
    @Expose
    var referenceCode: String? = null

    @SerializedName("payment_method")
    @Expose
    var payMethod: String? = null

    @SerializedName("card_number")
    @Expose
    var card: String? = null
}
