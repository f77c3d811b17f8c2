package pe.brisalin.cinemark.ui.fragments;

import pe.brisalin.cinemark.ui.activities.DetailPromotionActivity;

/**
 * The food promotions page of PromotionsFragment: the same list as the tickets page, opening the
 * detail with the food title.
 */
public class PromotionsFoodFragment extends PromotionsTicketFragment {

    public static PromotionsFoodFragment newInstance() {
        return new PromotionsFoodFragment();
    }

    @Override
    protected int getPromotionType() {
        return DetailPromotionActivity.TYPE_PROMOTION_FOOD;
    }
}
