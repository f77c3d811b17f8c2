package pe.brisalin.cinemark.domain

/**
 * PayU payments-api body listing a payer's saved cards; command is "GET_TOKENS".
 */
class QueryCard(val command: String, val merchant: Merchant, val creditCardTokenInformation: CreditCardTokenInformation)
