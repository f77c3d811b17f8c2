/*
 * Retrofit callback for the booking lookup that follows a reported payment. On a zero resultCode
 * with a single booking match, it copies the booking id and number into the fragment's selected
 * concession, records analytics, then asks for the confirmed status. That status change leads to
 * the report being mailed using printStream. Every other outcome triggers executeRefund on the
 * fragment.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.net.responses.BookingResponse
import pe.brisalin.cinemark.net.responses.ReportPaymentResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * printStream is held here only so BookingSearchResponseListener can read it later.
 */
class BookingSearchCallback(val fragment: PayConcessionsFragment, private val reportPaymentResponse: ReportPaymentResponse, val printStream: String) : Callback<BookingResponse> {

    override fun onResponse(call: Call<BookingResponse>, response: Response<BookingResponse>) {
        // No body (an error status), a null resultCode and a non-zero resultCode are all treated
        // as failure.
        if (response.body()?.resultCode == null || response.body()!!.resultCode != 0) {
            fragment.executeRefund()
        } else {
            // A successful result code without a single match still leads to a refund.
            if (response.body()!!.singleBookingMatch != null) {
                fragment.mConcessionSelected.vistaBookingId = reportPaymentResponse.vistaBookingId
                fragment.mConcessionSelected.vistaBookingNumber = reportPaymentResponse.vistaBookingNumber

                fragment.setAnalyticsPurchase(reportPaymentResponse.vistaBookingId)

                // Passes itself so the listener can reach both the fragment and printStream.
                fragment.transactional.changeStatusConfirmed(BookingSearchResponseListener(this))
            } else {
                fragment.executeRefund()
            }
        }
    }

    /**
     * Network or conversion failures also refund.
     */
    override fun onFailure(call: Call<BookingResponse>, t: Throwable) {
        fragment.executeRefund()
    }
}
