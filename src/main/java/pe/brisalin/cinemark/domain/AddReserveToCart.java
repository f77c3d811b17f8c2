package pe.brisalin.cinemark.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of order/tickets and order/seats: the session, and the ticket lines (TicketType objects,
 * the Vista ticket-line shape); order/seats also names the chosen seats by their plan positions
 * (SelectedSeats, left out when null). The capitalised field names are the JSON keys.
 */
public class AddReserveToCart {

    private String UserSessionId;
    private String CinemaId;
    private String SessionId;
    private String OptionalClientId = "203.0.113.125";
    private boolean ReturnOrder = true;
    /**
     * Typed loosely so this body does not depend on TicketType's helpers; Gson writes each
     * element by its runtime type.
     */
    private List<Object> TicketTypes = new ArrayList<>();
    private List<Object> SelectedSeats;

    public AddReserveToCart(String userSessionId, String cinemaId, String sessionId, List<?> ticketTypes) {
        UserSessionId = userSessionId;
        CinemaId = cinemaId;
        SessionId = sessionId;
        if (ticketTypes != null) {
            TicketTypes.addAll(ticketTypes);
        }
    }

    /**
     * The seats for order/seats: SeatLayoutData.Position objects (AreaNumber, RowIndex, ColumnIndex).
     */
    public void setSelectedSeats(List<?> selectedSeats) {
        SelectedSeats = new ArrayList<>(selectedSeats);
    }
}
