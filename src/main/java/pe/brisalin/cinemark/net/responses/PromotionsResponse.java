/*
 * Holds a Promotion list with a getter but no setter, so reflection must fill it.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.List;

import pe.brisalin.cinemark.domain.Promotion;

public class PromotionsResponse {

    private List<Promotion> promotions;

    public List<Promotion> getPromotions() {
        return promotions;
    }

}
