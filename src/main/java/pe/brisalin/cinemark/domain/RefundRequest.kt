package pe.brisalin.cinemark.domain

/**
 * Body of refundPayment. No code in the tree builds one, so it declares no fields yet.
 */
class RefundRequest
