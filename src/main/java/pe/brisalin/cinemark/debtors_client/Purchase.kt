/*
 * A purchase row; a quantity of zero or less marks it pending.
 */
package pe.brisalin.cinemark.debtors_client

data class Purchase(
    var description: String,
    var quantity: Int,
    var amount: Double
)
