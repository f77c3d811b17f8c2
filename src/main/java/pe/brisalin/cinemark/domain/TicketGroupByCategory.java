/*
 * Pairs a seat category's name with its tickets and a package flag, all set once in the
 * constructor. The name and the tickets can be read back through getters.
 */
package pe.brisalin.cinemark.domain;

import java.util.ArrayList;

/**
 * Tickets of one seat category (general, bistro, DBOX, premier) shown together.
 */
public class TicketGroupByCategory {

    private String name;
    private ArrayList<Ticket> tickets;
    private boolean hasPackage;

    public TicketGroupByCategory(String name, ArrayList<Ticket> tickets, boolean hasPackage) {
        this.name = name;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getTickets.
        this.tickets = tickets;
        this.hasPackage = hasPackage;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }
}
