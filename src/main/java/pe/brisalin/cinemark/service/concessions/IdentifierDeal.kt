/*
 * Maps a deal record from JSON through Gson, whose SerializedName annotations bind each
 * capitalized key, such as CinemaIds or LimitPerOrder, to a Kotlin property.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

/**
 * LimitPerOrder is typed Any, so Gson stores whatever JSON value arrives there, with numbers
 * becoming Double.
 */
data class IdentifierDeal (

    @SerializedName("CinemaIds")
    var cinemaIds: List<String>,
    @SerializedName("Description")
    var description: String,
    @SerializedName("ExtendedDescription")
    var extendedDescription: String,
    @SerializedName("ID")
    var ID: String,
    @SerializedName("IsSeasonPass")
    var isSeasonPass: Boolean,
    @SerializedName("IsTicketUpgrade")
    var isTicketUpgrade: Boolean,
    @SerializedName("LimitPerOrder")
    var limitPerOrder: Any,
    @SerializedName("Priority")
    var priority: Int,
    @SerializedName("RequiresLoyalty")
    var requiresLoyalty: Boolean,
    @SerializedName("RequiresVoucher")
    var requiresVoucher: Boolean,
    @SerializedName("SalesChannels")
    var salesChannels: List<String>
)
