/*
 * Holds one post as Gson reads it from JSON, with each SerializedName annotation mapping a
 * snake_case key onto a mutable camelCase property.
 */
package pe.brisalin.cinemark.domain.restrictions

import com.google.gson.annotations.SerializedName

/**
 * Timestamps such as createdAt stay raw strings. Covers is typed List<Any>, so Gson fills it with
 * generic maps, lists or primitives rather than a specific class.
 */
data class Post(
    @SerializedName("category")
    var category: String,
    @SerializedName("covers")
    var covers: List<Any>,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("excerpt")
    var excerpt: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("published_at")
    var publishedAt: String,
    @SerializedName("site_id")
    var siteId: Int,
    @SerializedName("slug")
    var slug: String,
    @SerializedName("tags")
    var tags: List<String>,
    @SerializedName("title")
    var title: String,
    @SerializedName("updated_at")
    var updatedAt: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("uuid")
    var uuid: String,
    @SerializedName("video_url")
    var videoUrl: String
)
