/*
 * Gson maps one transaction object from a report response into this class, with additional values,
 * card data, extra parameters and the transaction response each parsed as its own nested type.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

/**
 * deviceSessionId and expirationDate are typed Any, so each holds whatever Gson builds from the
 * JSON value, such as a String, Double or map, and callers must check its type before use.
 */
data class Transaction(
    @SerializedName("additionalValues")
    var additionalValues: AdditionalValues,
    @SerializedName("cookie")
    var cookie: String,
    @SerializedName("creditCard")
    var creditCard: CreditCard,
    @SerializedName("deviceSessionId")
    var deviceSessionId: Any,
    @SerializedName("expirationDate")
    var expirationDate: Any,
    @SerializedName("extraParameters")
    var extraParameters: ExtraParametersX,
    @SerializedName("id")
    var id: String,
    @SerializedName("ipAddress")
    var ipAddress: String,
    @SerializedName("parentTransactionId")
    var parentTransactionId: String,
    @SerializedName("paymentCountry")
    var paymentCountry: String,
    @SerializedName("paymentMethod")
    var paymentMethod: String,
    @SerializedName("source")
    var source: String,
    @SerializedName("transactionResponse")
    var transactionResponse: TransactionResponse,
    @SerializedName("type")
    var type: String,
    @SerializedName("userAgent")
    var userAgent: String
)
