package pe.brisalin.cinemark.domain

/**
 * PayU payments-api body deleting a saved card; command is "REMOVE_TOKEN". The token goes in
 * removeCreditCardToken, set after construction.
 */
class RemoveCreditCard(val command: String, val merchant: Merchant) {
    var removeCreditCardToken: CardToDelete? = null
}
