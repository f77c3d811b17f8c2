/*
 * Response body that maps the Tickets JSON key to a ticket list, extending BaseResponseVista.
 */
package pe.brisalin.cinemark.net.responses

import com.google.gson.annotations.SerializedName

import pe.brisalin.cinemark.domain.Ticket

data class TicketForBarcodeResponse(
    @SerializedName("Tickets")
    var tickets: ArrayList<Ticket>
) : BaseResponseVista()
