package pe.brisalin.cinemark.debtors_client

/**
 * A snack line of a debtor record in the database. Every field has a default, so Concession()
 * needs no arguments; total starts at "0".
 */
data class Concession(
    var item_stritemdescription: String = "",
    var item_stritemid: Int = 0,
    var total: String = "0",
    var transi_lgnnumber: Int = 0
)
