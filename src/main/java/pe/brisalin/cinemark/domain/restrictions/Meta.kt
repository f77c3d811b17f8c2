/*
 * Holds the paging counters that Gson fills from the snake_case JSON keys named in each
 * SerializedName annotation.
 */
package pe.brisalin.cinemark.domain.restrictions

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("per_page")
    var perPage: Int,
    @SerializedName("total_entries")
    var totalEntries: Int,
    @SerializedName("total_pages")
    var totalPages: Int
)
