package pe.brisalin.cinemark.domain

/**
 * The GET_TOKENS filter: the tokens saved for this payer.
 */
class CreditCardTokenInformation(val payerId: String)
