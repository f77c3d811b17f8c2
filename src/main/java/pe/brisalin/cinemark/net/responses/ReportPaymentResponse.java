/*
 * Adds a booking id, a booking number and a print string to the result and error of
 * BaseResponseVista.
 */
package pe.brisalin.cinemark.net.responses;

/**
 * Response that give data required to report when user payment was successful.
 */
public class ReportPaymentResponse extends BaseResponseVista {

    /**
     * A plain String despite its name, not java.io.PrintStream; it has a getter but no setter.
     */
    private String PrintStream;

    private String VistaBookingId;

    private String VistaBookingNumber;

    public String getVistaBookingNumber() {
        return VistaBookingNumber;
    }

    public void setVistaBookingNumber(String vistaBookingNumber) {
        VistaBookingNumber = vistaBookingNumber;
    }

    public String getPrintStream() {
        return PrintStream;
    }

    public String getVistaBookingId() {
        return VistaBookingId;
    }

    public void setVistaBookingId(String vistaBookingId) {
        VistaBookingId = vistaBookingId;
    }
}
