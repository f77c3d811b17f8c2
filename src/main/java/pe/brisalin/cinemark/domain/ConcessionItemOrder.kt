/*
 * Describes one concession line item by id and quantity, with an optional price in cents.
 */
package pe.brisalin.cinemark.domain

class ConcessionItemOrder(var Quantity: Int, var ItemId: String, var PriceInCents: Int? = null)
