/*
 * Extends the empty BaseResponse with a list of Ticket entries held in the capitalized field
 * Tickets, which is null until set.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Ticket;

/**
 * Response with the Vista tickets.
 */
public class VistaTicketsResponse extends BaseResponse {

    private ArrayList<Ticket> Tickets;

    public ArrayList<Ticket> getTickets() {
        return Tickets;
    }

    public void setTickets(ArrayList<Ticket> tickets){
        Tickets = tickets;
    }

}
