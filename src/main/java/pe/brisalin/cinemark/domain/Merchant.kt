package pe.brisalin.cinemark.domain

/**
 * PayU merchant credentials for the payments API. The arguments go apiLogin first, the opposite
 * of service.reports_payu.domain.Merchant; the JSON keys are the same.
 */
class Merchant(val apiLogin: String, val apiKey: String)
