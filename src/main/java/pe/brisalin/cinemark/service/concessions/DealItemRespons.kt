/*
 * Gson model of the deal-items reply. The fee controller goes on only when Result is 0, and then
 * scans DealGroups for a fee item.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

data class DealItemRespons(

	@field:SerializedName("DealDefinitionId")
	var dealDefinitionId: String,

	@field:SerializedName("DealDescription")
	var dealDescription: String,

	@field:SerializedName("DealGroups")
	var dealGroups: List<DealGroup>,

	@field:SerializedName("ErrorDescription")
	var errorDescription: Any,

	@field:SerializedName("ExtendedResultCode")
	var extendedResultCode: Int,

	@field:SerializedName("Result")
	var result: Int
)
