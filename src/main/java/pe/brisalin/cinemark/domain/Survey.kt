package pe.brisalin.cinemark.domain

/**
 * Body of newSurvey. No code in the tree builds one, so it declares no fields yet.
 */
class Survey
