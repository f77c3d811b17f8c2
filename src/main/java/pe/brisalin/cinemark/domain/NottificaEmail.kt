package pe.brisalin.cinemark.domain

/**
 * Body of reportPurchaseToMail and reportConcessionsPurchase. No code in the tree builds one, so it declares no fields yet.
 */
class NottificaEmail
