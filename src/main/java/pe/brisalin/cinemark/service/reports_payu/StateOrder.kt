/*
 * These are the outcomes a report lookup can pass to its callback.
 */
package pe.brisalin.cinemark.service.reports_payu

enum class StateOrder {
    APPROVED,
    REJECTED,
    ERROR_CONNECTION,
    NOT_EXIST
}
