package pe.brisalin.cinemark.domain

/**
 * Body of refundPayment: the PayU payments-api SUBMIT_TRANSACTION of type REFUND for an approved
 * order (transaction.order.id), naming the parent (paid) transaction and the reason.
 */
class RefundRequest(val merchant: Merchant, val transaction: Transaction) {
    val language = "es"
    val command = "SUBMIT_TRANSACTION"
    val test = false

    class Transaction(val order: Order, val parentTransactionId: String?, val reason: String) {
        val type = "REFUND"
    }

    class Order(val id: Long)
}
