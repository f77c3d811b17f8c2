/*
 * Holds five lateinit strings; reading any of them before it is set throws
 * UninitializedPropertyAccessException.
 */
package pe.brisalin.cinemark.domain

class PaymentDetail {
    lateinit var reference_code: String
    lateinit var transaction_code: String
    lateinit var payment_method: String
    lateinit var card_number: String
    lateinit var purchase: String
}
