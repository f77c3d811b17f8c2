package pe.brisalin.cinemark.util;

public class AppConstants {

    /**
     * Tax rate applied to the service charges reported to the transaction record; the same rate
     * Util.calculateSurchargeIVA uses.
     */
    public static final double IVA = 0.16;
}
