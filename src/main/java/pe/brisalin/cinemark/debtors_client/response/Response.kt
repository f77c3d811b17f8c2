/*
 * Holds a message and numeric status, which Gson reads from the message and statusCode keys.
 */
package pe.brisalin.cinemark.debtors_client.response

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("message")
    var message: String,
    @SerializedName("statusCode")
    var status: Int
)
