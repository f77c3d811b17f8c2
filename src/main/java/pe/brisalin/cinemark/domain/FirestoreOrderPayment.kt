/*
 * Pairs a request string with a response string, and both must be assigned before either is read.
 */
package pe.brisalin.cinemark.domain

class FirestoreOrderPayment {
    lateinit var request: String
    lateinit var response: String
}
