/*
 * Holds one order record as a mutable value type whose equality, hashing and copy come from all
 * fields.
 */
package pe.brisalin.cinemark.debtors_client

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; unset strings
 * start empty, numbers zero, and both Boolean flags true.
 */
data class Transaction (
    var orderh_dtmlastupdated: String = "",
    var orderh_intordervalueincents: Int = 0,
    var orderh_intvistabookingnumber: Int = 0,
    var orderh_intvistatransnumber: Int = 0,
    var orderh_strcard: String = "",
    var orderh_strcinemaid: String = "",
    var orderh_stremail: String = "",
    var orderh_strfirstname: String = "",
    var orderh_strlastname: String = "",
    var payment_date: String = "",
    var payu_transaction_id: String = "",
    var pending_payment: Boolean = true,
    var transc_strreceiptnumber: String = "",
    var debt_accepted: Boolean = true
)
