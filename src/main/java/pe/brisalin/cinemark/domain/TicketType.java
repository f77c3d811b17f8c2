/*
 * Builds one ticket line for an order, either from a ticket type code and a price or from a
 * barcode with an optional pin, and works out a booking fee in cents for it. Each constructor ends
 * by calling calculateBookingFeeOverride, which reads three settings through
 * Util.getKeyFromDatabase. It then applies either a flat fee or a percentage of the price,
 * splitting and rescaling package prices per ticket.
 */
package pe.brisalin.cinemark.domain;

import pe.brisalin.cinemark.util.Util;

public class TicketType {
    private String TicketTypeCode;
    private int Qty;
    private String LoyaltyRecognitionId;
    private String OptionalBarcode;
    private String OptionalBarcodePin;
    /**
     * These are boxed so they can stay null. The barcode constructors never set PriceInCents, and
     * only the first constructor sets LoyaltyRecognitionId.
     */
    private Integer PriceInCents;
    private Integer BookingFeeOverride;

    public TicketType(String ticketTypeCode, int qty, int priceInCents, String loyaltyRecognitionId, Ticket ticket) {
        TicketTypeCode = ticketTypeCode;
        Qty = qty;
        PriceInCents = priceInCents;
        LoyaltyRecognitionId = loyaltyRecognitionId;
        calculateBookingFeeOverride(priceInCents, ticket);
    }

    public TicketType(String ticketTypeCode, int qty, int priceInCents, Ticket ticket) {
        TicketTypeCode = ticketTypeCode;
        Qty = qty;
        PriceInCents = priceInCents;
        calculateBookingFeeOverride(priceInCents, ticket);
    }

    public TicketType(int qty, String optionalBarcode, String optionalBarcodePin, int priceInCents, Ticket ticket) {
        OptionalBarcode = optionalBarcode;
        OptionalBarcodePin = optionalBarcodePin;
        Qty = qty;

        calculateBookingFeeOverride(priceInCents, ticket);
    }

    public TicketType(int qty, String optionalBarcode, int priceInCents, Ticket ticket) {
        OptionalBarcode = optionalBarcode;
        Qty = qty;

        calculateBookingFeeOverride(priceInCents, ticket);
    }

    /**
     * Example with a threshold of 20, a percentage of 10 and a flat fee of 2: a price of 1500
     * cents is below 2000, so the fee is 200 cents. A price of 3000 cents gives 10 / 100.0 × 3000
     * = 300 cents.
     */
    private void calculateBookingFeeOverride(int priceInCents, Ticket ticket) {

        // Integer.parseInt throws NumberFormatException if a setting is null or is not a whole
        // number, and that aborts the constructor.
        int ticketThresholdPrice = Integer.parseInt(Util.getKeyFromDatabase("TicketThresholdPrice"));
        int ticketFeePercentage = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePercentage"));
        int ticketFeePrice = Integer.parseInt(Util.getKeyFromDatabase("TicketFeePrice"));

        // Package prices cover several tickets: compute the fee per ticket, then scale it back up
        if (ticket.isPackageTicket()){
            // Uses integer division, so any remainder is dropped (6001 cents over 2 tickets
            // becomes 3000). A zero quantity throws ArithmeticException.
            priceInCents = priceInCents / ticket.getPackageContent().Tickets.get(0).getQuantity();
        }

        double result;

        // The threshold is in whole units, so it is multiplied by 100 before it is compared with
        // cents.
        if(priceInCents < ticketThresholdPrice * 100) {
            result = ticketFeePrice * 100;
        } else {
            result = (ticketFeePercentage / 100.0) * priceInCents;
        }

        if (ticket.isPackageTicket()){
            // Example: a 6000-cent package of 2 tickets splits to 3000 per ticket. Its 10% fee is
            // 300, so the fee for the package is 600.
            result = (result) * ticket.getPackageContent().Tickets.get(0).getQuantity();
            // The cast truncates toward zero, so a fee of 299.7 is stored as 299.
            BookingFeeOverride = (int) result;
        } else {
            BookingFeeOverride = (int) result;
        }

    }

    public TicketType(int qty, String optionalBarcode, String optionalBarcodePin, Ticket ticket) {
        OptionalBarcode = optionalBarcode;
        OptionalBarcodePin = optionalBarcodePin;
        Qty = qty;
        // Passes a price of 1 cent. With a threshold of at least one unit, that price is below the
        // threshold, so the flat fee applies, multiplied by the package quantity for a package
        // ticket.
        calculateBookingFeeOverride(1, ticket);
    }

    public TicketType(int qty, String optionalBarcode, Ticket ticket) {
        OptionalBarcode = optionalBarcode;
        Qty = qty;
        calculateBookingFeeOverride(1, ticket);
    }
}
