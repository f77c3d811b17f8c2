package pe.brisalin.cinemark.service.concessions

/**
 * The AcceptanceCriteria object of a deal group. Nothing reads it, so it declares no fields.
 */
class AcceptanceCriteria
