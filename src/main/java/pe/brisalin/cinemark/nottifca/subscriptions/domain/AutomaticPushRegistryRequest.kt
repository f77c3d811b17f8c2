package pe.brisalin.cinemark.nottifca.subscriptions.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of subscribeGroup and subscribeMovie: joins this installation to each group.
 */
class AutomaticPushRegistryRequest {
    @SerializedName("app_identifier")
    var appIdentifier: String? = null

    @SerializedName("cloud_messaging_token")
    var cloudMessagingToken: String? = null

    @SerializedName("installation_id")
    var installationId: String? = null

    @SerializedName("groups")
    var groups: List<Group> = emptyList()
}
