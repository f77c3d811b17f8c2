/*
 * Holds three integer ids that default to zero, plus a lateinit state string.
 */
package pe.brisalin.cinemark.domain

class NottificaTransaction {

    var service_id: Int = 0

    lateinit var state: String

    var customer_id: Int = 0

    var id: Int = 0

}
