/*
 * Pairs a payer id with a card token id, both non-null strings.
 */
package pe.brisalin.cinemark.domain

class CardToDelete(val payerId: String, val creditCardTokenId: String)
