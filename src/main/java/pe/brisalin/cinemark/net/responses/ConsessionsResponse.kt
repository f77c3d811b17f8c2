package pe.brisalin.cinemark.net.responses

import pe.brisalin.cinemark.domain.Concession

class ConsessionsResponse {
    /**
     * Reading this before the response has filled it throws UninitializedPropertyAccessException.
     */
    lateinit var ConcessionItems: ArrayList<Concession>
}
