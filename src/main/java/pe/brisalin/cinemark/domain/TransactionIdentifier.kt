package pe.brisalin.cinemark.domain

/**
 * Body of getTransactionId, which opens a payment transaction on the push admin. The property
 * names are the JSON keys.
 */
class TransactionIdentifier {
    var email: String? = null
    var service: String? = null
    var firebase_identifier: String? = null
}
