package pe.brisalin.cinemark.domain

/**
 * Body of addCreditCardPayu. No code in the tree builds one, so it declares no fields yet.
 */
class CreditCardRegistration
