package pe.brisalin.cinemark.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of sendRefundEmail. template is the mail template: 3020 refunded, 3021 refund pending,
 * 3022 refund failed. total is already formatted as currency text.
 */
class ReportRefundRequest {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("template")
    var template: Int = 0

    @SerializedName("app_identifier")
    var appIdentifier: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("transaction_code")
    var transactionCode: String? = null

    @SerializedName("response_msg")
    var responseMsg: String? = null

    @SerializedName("transaction_date")
    var transactionDate: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("theater")
    var theater: String? = null

    @SerializedName("total")
    var total: String? = null
}
