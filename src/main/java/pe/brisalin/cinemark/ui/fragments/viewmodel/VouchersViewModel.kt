/*
 * Exposes voucher actions to the UI by passing each call to a VouchersRepositoryImpl, which
 * setRepository builds from the given CinemarkApi. setRepository must run first, because every
 * other method reads the lateinit repository. getVouchers pairs the repository's voucher list
 * LiveData with its request result LiveData.
 */
package pe.brisalin.cinemark.ui.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pe.brisalin.cinemark.domain.Reserve
import pe.brisalin.cinemark.domain.Ticket
import pe.brisalin.cinemark.model.VouchersRepositoryImpl
import pe.brisalin.cinemark.net.CinemarkApi

class VouchersViewModel : ViewModel() {

    /**
     * Any call before setRepository throws UninitializedPropertyAccessException.
     */
    private lateinit var voucherRepository: VouchersRepositoryImpl
    private var cinemarkApi: CinemarkApi? = null

    fun setRepository(cinemarkApi: CinemarkApi) {
        this.cinemarkApi = cinemarkApi
        voucherRepository = VouchersRepositoryImpl(cinemarkApi)
    }

    fun setReserverCurrent(mReserveCurrent: Reserve) {
        voucherRepository.setReserverCurrent(mReserveCurrent)
    }

    fun addVoucher(optionalBarCode: String?, optionalBarcodePin: String?) {
        voucherRepository.createReserveToCart(optionalBarCode, optionalBarcodePin)
    }

    /**
     * Both getters are read inside run, the voucher list first and then the result code.
     */
    fun getVouchers(): Pair<MutableLiveData<List<Ticket>>, MutableLiveData<Int>> = voucherRepository.run {
        Pair(getVouchers(), getResultRequest())
    }

    fun deleteVoucher(itemTicket: Ticket?) {
        voucherRepository.deleteVoucher(itemTicket)
    }

    fun deleteAllVouchers(deleteAllVouchers: (Boolean) -> Unit) {
        voucherRepository.deleteAllVouchers(deleteAllVouchers)
    }

}
