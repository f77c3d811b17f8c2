package pe.brisalin.cinemark.domain

/**
 * PayU payments-api body saving a card; command is "CREATE_TOKEN". The card goes in
 * creditCardToken.
 */
class CreditCardRegistration(val command: String, val merchant: Merchant, val creditCardToken: AddCreditCard)
