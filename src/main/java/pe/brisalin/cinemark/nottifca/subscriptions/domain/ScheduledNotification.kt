package pe.brisalin.cinemark.nottifca.subscriptions.domain

import com.google.gson.annotations.SerializedName

/**
 * A notification the push admin sends to a group at date (as DateUtils.getTimeOpeningMovie
 * formats it).
 */
class ScheduledNotification(
    @SerializedName("title")
    var title: String,
    @SerializedName("body")
    var body: String,
    @SerializedName("date")
    var date: String?
)
