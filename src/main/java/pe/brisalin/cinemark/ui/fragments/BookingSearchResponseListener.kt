/*
 * Once the confirmed status change finishes, mails the callback's print stream, whatever the
 * success flag or message.
 */
package pe.brisalin.cinemark.ui.fragments

import pe.brisalin.cinemark.nottifca.NottificaTransactional

class BookingSearchResponseListener(private val callback: BookingSearchCallback) : NottificaTransactional.ResponseNottifica {

    override fun changeMade(isSuccessFull: Boolean, msj: String) {
        callback.fragment.sendReportToMail(callback.printStream)
    }
}
