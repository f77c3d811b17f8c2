/*
 * Holds one ticket record in mutable fields, each with a default so an empty instance can be
 * built.
 */
package pe.brisalin.cinemark.debtors_client

/**
 * All fields except price_strcode and the two transt_ integers are strings, and total alone
 * defaults to "0".
 */
data class Ticket(
    var curnet: String = "",
    var igv: String = "",
    var impuestomunicipal: String = "",
    var price_strcode: Int = 0,
    var total: String = "0",
    var transt_dtmdatetime: String = "",
    var transt_intsequence: Int = 0,
    var transt_lgnnumber: Int = 0,
    var ttype_strdescription: String = ""
)
