package pe.brisalin.cinemark.service.concessions

/**
 * The Components object of a deal group. Nothing reads it, so it declares no fields.
 */
class Components
