package pe.brisalin.cinemark.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of DELETE order/tickets: the ticket lines (TicketType objects) to take out of the order of
 * a session. The capitalised field names are the JSON keys.
 */
public class TicketsContainerToDelete {

    private String UserSessionId;
    private List<Object> TicketTypes = new ArrayList<>();

    public TicketsContainerToDelete(String userSessionId, List<?> ticketTypes) {
        UserSessionId = userSessionId;
        if (ticketTypes != null) {
            TicketTypes.addAll(ticketTypes);
        }
    }
}
