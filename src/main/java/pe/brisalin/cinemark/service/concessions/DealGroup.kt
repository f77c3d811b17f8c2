/*
 * Gson model of one deal group, binding each JSON key to a field: its Description, acceptance
 * rules, components, and the concessions and movies it matches.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

data class DealGroup(

	@field:SerializedName("AcceptanceCriteria")
	var acceptanceCriteria: AcceptanceCriteria,

	@field:SerializedName("Components")
	var components: Components,

	@field:SerializedName("Description")
	var description: String,

	@field:SerializedName("Id")
	var id: Int,

	@field:SerializedName("MatchingConcessions")
	var matchingConcessions: List<MatchingConcession>,

	@field:SerializedName("MatchingMovies")
	var matchingMovies: List<Any>
)
