/*
 * Copies the reported transaction's response code, error code, id, authorization code and state
 * into a PaymentResponse. The id, authorization code and state are nested in a TransactionResponse
 * tagged with the given orderId.
 */
package pe.brisalin.cinemark.service.reports_payu

import pe.brisalin.cinemark.domain.TransactionResponse
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.service.reports_payu.domain.response.Transaction

object TransactionResponseMapper {

    @JvmStatic
    fun mapperTransaction(transactionReference: Transaction, orderId: String): PaymentResponse {
        return PaymentResponse().apply {
            code = transactionReference.transactionResponse.responseCode
            error = transactionReference.transactionResponse.errorCode
            transactionResponse = TransactionResponse().apply {
                this.orderId = orderId
                transactionId = transactionReference.id
                authorizationCode = transactionReference.transactionResponse.authorizationCode
                state = transactionReference.transactionResponse.state
            }
        }
    }

}
