package pe.brisalin.cinemark.debtors_client

import android.util.Base64

/**
 * URLs of the debtors service. A debtor is addressed by the Base64 of the e-mail.
 */
object DebtorsConstants {

    private const val URL_DEBTORS = "https://debtors.boxoffice.example/api/debtors"

    fun getUrlDebtor(email: String): String {
        return "$URL_DEBTORS/${encodeEmail(email)}"
    }

    fun getUrlForUpdateDebtor(email: String): String {
        return "$URL_DEBTORS/${encodeEmail(email)}"
    }

    fun getUrlNotifyError(): String {
        return "$URL_DEBTORS/errors"
    }

    private fun encodeEmail(email: String): String {
        return Base64.encodeToString(email.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
