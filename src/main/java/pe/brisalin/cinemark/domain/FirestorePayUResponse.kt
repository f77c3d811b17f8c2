/*
 * Holds four string values; reading any lateinit property before it is assigned throws.
 */
package pe.brisalin.cinemark.domain

class FirestorePayUResponse {

    lateinit var code: String

    lateinit var email: String

    lateinit var transactionResponse: String

    lateinit var userId: String

}
