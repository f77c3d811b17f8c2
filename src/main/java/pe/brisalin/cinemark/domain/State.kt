/*
 * Lists payment states, each paired with a Spanish label that the state property exposes.
 */
package pe.brisalin.cinemark.domain

enum class State(val state: String) {
    PENDING("pendiente"),
    APPROVED("aprobado"),
    CONFIRMED("confirmado"),
    ERROR("error"),
    REJECTED("rechazado"),
    REFUND("devuelto"),
    PENDING_REFUND("pendiente por devolver"),
    ERROR_REFUND("error en devolución")
}
