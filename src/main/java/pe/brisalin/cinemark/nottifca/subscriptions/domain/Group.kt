package pe.brisalin.cinemark.nottifca.subscriptions.domain

import com.google.gson.annotations.SerializedName

/**
 * A push group to join. A movie group also names its film and the notification to send on the
 * opening day; the other groups leave both null.
 */
class Group(
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("corporate_film_id")
    var corporateFilmId: String? = null,
    @SerializedName("scheduled_notification")
    var scheduledNotification: ScheduledNotification? = null
)
