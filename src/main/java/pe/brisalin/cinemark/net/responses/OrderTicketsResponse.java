/*
 * Holds the outcome of a ticket order: an int result, an error description, an extended result
 * code and the resulting Order.
 */
package pe.brisalin.cinemark.net.responses;

import pe.brisalin.cinemark.domain.Order;

/**
 * Response for the request used to reserve tickets.
 */
public class OrderTicketsResponse {

    private String ErrorDescription;

    private int ExtendedResultCode;

    /**
     * This field shares its name with the Order type; inside getOrder and setOrder the bare name
     * refers to the field.
     */
    private Order Order;

    private int Result;

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }
}
