/*
 * Bundles an integer booking fee concession total with a list of concession item orders.
 */
package pe.brisalin.cinemark.service.concessions

import pe.brisalin.cinemark.domain.ConcessionItemOrder

data class FeeConcessionData (
    val bookingFeeConcessionTotal: Int,
    val itemsOrders: List<ConcessionItemOrder>
)
