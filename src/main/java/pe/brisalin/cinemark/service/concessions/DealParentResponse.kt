/*
 * Gson model of an OData-style list reply, with the deals under value.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

data class DealParentResponse(

	@field:SerializedName("odata.metadata")
	var odatametadata: String,

	@field:SerializedName("value")
	var value: List<IdentifierDeal>
)
