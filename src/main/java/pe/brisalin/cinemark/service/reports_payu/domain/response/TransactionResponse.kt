/*
 * Holds one transaction result decoded by Gson from a JSON response, with each property bound to
 * the JSON key named in its annotation.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

data class TransactionResponse(

	@field:SerializedName("authorizationCode")
	var authorizationCode: String,

	@field:SerializedName("errorCode")
	var errorCode: String,

	@field:SerializedName("extraParameters")
	var extraParameters: ExtraParameters,

	@field:SerializedName("operationDate")
	var operationDate: Any,

	@field:SerializedName("paymentNetworkResponseCode")
	var paymentNetworkResponseCode: Any,

	@field:SerializedName("paymentNetworkResponseErrorMessage")
	var paymentNetworkResponseErrorMessage: Any,

	@field:SerializedName("pendingReason")
	var pendingReason: Any,

	@field:SerializedName("responseCode")
	var responseCode: String,

	@field:SerializedName("responseMessage")
	var responseMessage: Any,

	@field:SerializedName("state")
	var state: String,

	@field:SerializedName("transactionDate")
	var transactionDate: Any,

	@field:SerializedName("transactionTime")
	var transactionTime: Any,

	@field:SerializedName("trazabilityCode")
	var trazabilityCode: Any
)
