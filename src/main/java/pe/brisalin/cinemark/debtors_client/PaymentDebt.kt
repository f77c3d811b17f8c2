/*
 * Holds a debt total in cents together with its purchases.
 */
package pe.brisalin.cinemark.debtors_client

data class PaymentDebt(
    val totalInCents:  Int,
    val purchases:  List<Purchase>
) {
    /**
     * Works in whole cents and truncates the 10% part: 2505 takes off 250 and leaves 2255.
     */
    fun totalWithDiscount() = totalInCents - (totalInCents * 0.1).toInt()
}
