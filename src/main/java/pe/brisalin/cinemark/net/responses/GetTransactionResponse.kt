/*
 * Response body carrying one transaction on top of BaseResponseNottifica's fields.
 */
package pe.brisalin.cinemark.net.responses

import pe.brisalin.cinemark.domain.NottificaTransaction

class GetTransactionResponse : BaseResponseNottifica() {
    lateinit var transaction: NottificaTransaction
}
