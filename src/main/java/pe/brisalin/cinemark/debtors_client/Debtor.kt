package pe.brisalin.cinemark.debtors_client

/**
 * One record under the database node debtors_prod. Every field has a default, so Debtor() needs
 * no arguments, as the database's getValue requires.
 */
data class Debtor(
    var transaction: Transaction = Transaction(),
    var tickets: List<Ticket>? = null,
    var concessions: List<Concession>? = null
)
