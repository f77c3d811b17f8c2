package pe.brisalin.cinemark.domain;

import java.util.ArrayList;

/**
 * The purchase or reserve being built through the steps of NewPurchaseActivity: the chosen
 * session and theater, the tickets, seats and snacks, and the Vista order. Passed between the
 * fragments of the flow (not through Bundles).
 */
public class Reserve {

    private Session session;
    private String filmHOCode;
    private String mail;
    private String theaterId;
    private String address;
    private String nameTheater;
    private String movie;
    private String graphicUrl;
    private String rating;
    private FilmByCity film;
    private Order order;
    private int numbersReserve;
    private ArrayList<Ticket> ticketList = new ArrayList<>();
    private String ticketType;
    private String bin;
    private ArrayList<Concession> mConcessions = new ArrayList<>();
    private ArrayList<Seat> mSeatSelected;

    public static Reserve initWithReserve(Session session, String filmHOCode, String mail, String theaterId,
                                          String address, String theaterName, String title,
                                          String graphicUrl, String rating) {
        Reserve reserve = new Reserve();
        reserve.session = session;
        reserve.filmHOCode = filmHOCode;
        reserve.mail = mail;
        reserve.theaterId = theaterId;
        reserve.address = address;
        reserve.nameTheater = theaterName;
        reserve.movie = title;
        reserve.graphicUrl = graphicUrl;
        reserve.rating = rating;
        return reserve;
    }

    public Session getSession() {
        return session;
    }

    public String getFilmHOCode() {
        return filmHOCode;
    }

    public String getMail() {
        return mail;
    }

    public String getTheaterId() {
        return theaterId;
    }

    public String getAddress() {
        return address;
    }

    public String getNameTheater() {
        return nameTheater;
    }

    /**
     * The film title.
     */
    public String getMovie() {
        return movie;
    }

    public String getGraphicUrl() {
        return graphicUrl;
    }

    public String getRating() {
        return rating;
    }

    /**
     * The session's showtime, as the server sent it.
     */
    public String getDate() {
        return session != null ? session.getShowtime() : null;
    }

    /**
     * The screen (room) number of the session.
     */
    public String getHall() {
        return session != null ? session.getScreenNumber() : null;
    }

    public FilmByCity getFilm() {
        return film;
    }

    public void setFilm(FilmByCity film) {
        this.film = film;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getNumbersReserve() {
        return numbersReserve;
    }

    public void setNumbersReserve(int numbersReserve) {
        this.numbersReserve = numbersReserve;
    }

    public ArrayList<Ticket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(ArrayList<Ticket> ticketList) {
        this.ticketList = ticketList;
    }

    /**
     * type is the tariff tab the tickets came from; bin is the card prefix a promotion tariff
     * asks for (null on the other tabs).
     */
    public void setTicketType(String type, String bin) {
        this.ticketType = type;
        this.bin = bin;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getBin() {
        return bin;
    }

    public ArrayList<Concession> getmConcessions() {
        return mConcessions;
    }

    public void setmConcessions(ArrayList<Concession> mConcessions) {
        this.mConcessions = mConcessions;
    }

    /**
     * Null until seats are chosen, and again after they are released.
     */
    public ArrayList<Seat> getmSeatSelected() {
        return mSeatSelected;
    }

    public void setmSeatSelected(ArrayList<Seat> mSeatSelected) {
        this.mSeatSelected = mSeatSelected;
    }
}
