/*
 * Holds string key constants in an interface's companion object. They start with message and
 * feature-flag keys for promotions, ticket fees and seat restrictions, then image keys for each
 * cinema format, a bank promotions image key and a complaints book URL key. Each is a const val,
 * so its value is inlined at every use site, and changing one means recompiling its callers.
 */
package pe.brisalin.cinemark.util

interface NottificaKeys {
    companion object {
        /**
         * The key strings mix camelCase, snake_case, leading capitals and hyphens, so each must be
         * used exactly as written, because a lookup matches the string and not the constant name.
         */
        const val PROMO_TRANSACTION_LIMIT_MESSAGE = "promoTransactionLimitMessage"
        const val SEATS_MAP_BANNER_URL = "seatsMapBannerURL"
        /**
         * The constant name ends in MESSAGE while its key is seatMapBannerExpandable, and only the
         * string value takes part in a lookup.
         */
        const val SEATS_MAP_BANNER_MESSAGE = "seatMapBannerExpandable"
        const val ADD_TIMESTAMP_THEATERS_SESSIONS = "add_timestamp_theaters_sessions"
        const val TICKET_THRESHOLD_PRICE = "TicketThresholdPrice"
        const val TICKET_FEE_PERCENTAGE = "TicketFeePercentage"
        const val TICKET_FEE_PRICE = "TicketFeePrice"
        const val ABOUT_MESSAGE_DATA_MANAGEMENT_POLICY = "aboutMsgDataManagementPolicy"
        const val ABOUT_MESSAGE_TERMS_AND_CONDITIONS = "aboutMsgTermsAndConditions"
        const val SHOW_DIALOG_RATE_APP = "userShouldRateApp"
        const val INACTIVE_CARD_FRANCHISE = "Inactive_card_franchise"
        const val IS_RESTRICTION_ONLY_SEAT_ENABLED = "isRestrictionOnlyOneSeatEnabled"
        const val IS_RESTRICTION_INTERMEDIATE_SEAT_ENABLED = "isRestrictionIntermediateSeatEnabled"
        const val IS_SEAT_CONTINGENCY_ENABLED = "isSeatsContingencyEnabled"
        const val IS_THE_REAL_TIME_SEATS_BLOCK_ENABLED = "IsTheRealTimeSeatsBlockEnabled"
        const val NUMBER_OF_THE_REAL_TIME_BLOCK_SEATS = "numberOfTheRealTimeBlockSeats"
        const val QUANTITY_SEAT_RESTRICTION_ENABLED = "QuantitySeatRestrictionEnabled"
        const val NUMBER_OF_DISTANCING_CONTINGENCY_CHAIRS = "numberOfDistancingContingencyChairs"
        const val IS_RESTRICTION_QUANTITY_SEAT_ENABLED = "isRestrictionQuantitySeatEnabled"
        const val SHOW_ACTION_IN_PROMO_DIALOG = "restrict-important-movie-purchase"

        /**
         * Image keys join a banner_, card_ or infographics_ prefix to a format suffix. The dbox
         * group has all three here, while the infographic keys for the other formats appear
         * further down.
         */
        const val IMG_BANNER_DBOX = "banner_dbox"
        const val IMG_CARD_DBOX = "card_dbox"
        const val IMG_INFOGRAPHIC_DBOX = "infographics_dbox"

        const val IMG_BANNER_PREMIER = "banner_premier"
        const val IMG_CARD_PREMIER = "card_premier"

        const val IMG_BANNER_BISTRO = "banner_bistro"
        const val IMG_CARD_BISTRO = "card_bistro"

        const val IMG_BANNER_XD = "banner_xd"
        const val IMG_CARD_XD = "card_xd"

        const val IMG_BANNER_3D = "banner_3d"
        const val IMG_CARD_3D = "card_3d"

        const val IMGS_BANKS_PROMOTIONS = "bank-images-promotions"

        const val IMG_INFOGRAPHIC_PREMIER = "infographics_premier"
        const val IMG_INFOGRAPHIC_BISTRO = "infographics_bistro"
        const val IMG_INFOGRAPHIC_XD = "infographics_xd"
        const val IMG_INFOGRAPHIC_3D = "infographics_3d"
        const val COMPLAINTS_BOOK_URL = "url_complaints_book"
    }
}
