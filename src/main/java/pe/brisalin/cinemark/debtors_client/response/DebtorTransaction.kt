/*
 * Describes one debtor transaction record for Gson: each scalar property binds to the JSON key in
 * its SerializedName, and tickets and concessions hold nested lists of Ticket and Concession
 * objects.
 */
package pe.brisalin.cinemark.debtors_client.response

import com.google.gson.annotations.SerializedName

/**
 * Only concessions and tickets are declared nullable, so a payload without either key leaves it
 * null. The keys "_id" and "__v" are renamed to id and v.
 */
data class DebtorTransaction(
    @SerializedName("concessions")
    var concessions: List<Concession>?,
    @SerializedName("createdAt")
    var createdAt: String,
    @SerializedName("debt_accepted")
    var debtAccepted: Boolean,
    @SerializedName("_id")
    var id: String,
    @SerializedName("orderh_dtmlastupdated")
    var orderhDtmlastupdated: String,
    @SerializedName("orderh_intordervalueincents")
    var orderhIntordervalueincents: Int,
    @SerializedName("orderh_intvistatransnumber")
    var orderhIntvistatransnumber: Int,
    @SerializedName("orderh_strcinemaid")
    var orderhStrcinemaid: String,
    @SerializedName("orderh_stremail")
    var orderhStremail: String,
    @SerializedName("payment_date")
    var paymentDate: String,
    @SerializedName("payu_transaction_id")
    var payuTransactionId: String,
    @SerializedName("pending_payment")
    var pendingPayment: Boolean,
    @SerializedName("tickets")
    var tickets: List<Ticket>?,
    @SerializedName("transc_strreceiptnumber")
    var transcStrreceiptnumber: String,
    @SerializedName("updatedAt")
    var updatedAt: String,
    @SerializedName("__v")
    var v: Int
)
