/*
 * Wraps an application identifier, an email and a nested PaymentDetailTransaction, plus an
 * optional integer id, which Gson serializes under snake_case keys. The id is an ordinary Kotlin
 * property with generated accessors. The other three are public fields with getters and setters
 * written out, and those setters accept only non-null values.
 */
package pe.brisalin.cinemark.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestPaymentDetail {

    /**
     * Only id is nullable; the other fields are public fields, with setters that take non-null
     * values only.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("app_identifier")
    @Expose
    @JvmField var appIdentifier: String? = null

    @SerializedName("email")
    @Expose
    @JvmField var email: String? = null

    /**
     * Nested object written under payment_detail, which carries the ticket, payment and
     * transaction sections.
     */
    @SerializedName("payment_detail")
    @Expose
    @JvmField var paymentDetail: PaymentDetailTransaction? = null

    fun getAppIdentifier(): String? = appIdentifier

    fun setAppIdentifier(appIdentifier: String) {
        this.appIdentifier = appIdentifier
    }

    fun getPaymentDetail(): PaymentDetailTransaction? = paymentDetail

    fun setPaymentDetail(paymentDetail: PaymentDetailTransaction) {
        this.paymentDetail = paymentDetail
    }

    fun getEmail(): String? = email

    fun setEmail(email: String) {
        this.email = email
    }

}
