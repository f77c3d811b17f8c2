package pe.brisalin.cinemark.nottifca.subscriptions.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of unubscribeGroup: removes this installation from the groups named by id.
 */
class UnsubscribeRequest {
    @SerializedName("cloud_messaging_token")
    var cloudMessagingToken: String? = null

    @SerializedName("installation_id")
    var installationId: String? = null

    @SerializedName("groups")
    var groups: List<String> = emptyList()
}
