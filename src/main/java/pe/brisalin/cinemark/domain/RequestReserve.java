package pe.brisalin.cinemark.domain;

/**
 * The amounts of a confirmed ticket order: valor is the tickets' value and recargoVenta /
 * recargoReserva the purchase or reserve surcharge, all in currency units; numeroReserva is the
 * booking code. valorConcessions and totalDebt (cents) are added later in the flow.
 */
public class RequestReserve {

    private String numeroReserva;
    private double valor;
    private double recargoVenta;
    private double recargoReserva;
    private double valorConcessions;
    private int totalDebt;

    public RequestReserve(String numeroReserva, double valor, double recargoVenta, double recargoReserva) {
        this.numeroReserva = numeroReserva;
        this.valor = valor;
        this.recargoVenta = recargoVenta;
        this.recargoReserva = recargoReserva;
    }

    public String getNumeroReserva() {
        return numeroReserva;
    }

    public double getValor() {
        return valor;
    }

    public double getRecargoVenta() {
        return recargoVenta;
    }

    public double getRecargoReserva() {
        return recargoReserva;
    }

    public void setValorConcessions(double valorConcessions) {
        this.valorConcessions = valorConcessions;
    }

    public int getTotalDebt() {
        return totalDebt;
    }

    public void setTotalDebt(int totalDebt) {
        this.totalDebt = totalDebt;
    }
}
