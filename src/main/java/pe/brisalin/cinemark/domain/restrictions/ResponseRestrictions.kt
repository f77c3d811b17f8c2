/*
 * Pairs the paging data in meta with the list of posts Gson parses.
 */
package pe.brisalin.cinemark.domain.restrictions

import com.google.gson.annotations.SerializedName

data class ResponseRestrictions(
    @SerializedName("meta")
    var meta: Meta,
    @SerializedName("posts")
    var posts: List<Post>
)
