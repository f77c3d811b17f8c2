package pe.brisalin.cinemark.debtors_client

import com.google.gson.annotations.SerializedName

/**
 * Body of updateDebtor and transactionError. Amounts are in cents: discountInCents is the 10 %
 * taken off the debt, debtTotalInCents the debt itself and totalPaidInCents what the member paid
 * in the end. orderhStremail is sent only with an error report.
 */
data class DebtorDTO(
    @SerializedName("payment_date")
    var paymentDate: String = "",
    @SerializedName("discount_in_cents")
    var discountInCents: Int = 0,
    @SerializedName("payment_accepted")
    var paymentAccepted: Boolean = false,
    @SerializedName("payu_transaction_id")
    var payuTransactionId: String = "",
    @SerializedName("pending_payment")
    var pendingPayment: Boolean = true,
    @SerializedName("debt_total_in_cents")
    var debtTotalInCents: Int = 0,
    @SerializedName("total_paid_in_cents")
    var totalPaidInCents: Int = 0
) {
    @SerializedName("orderh_stremail")
    var orderhStremail: String? = null

    @SerializedName("debt_accepted")
    var debt_accepted: Boolean = true
}
