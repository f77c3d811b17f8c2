/*
 * Declares voucher and ticket operations whose results mostly arrive through the observable
 * resultRequest and vouchers LiveData fields rather than return values.
 */
package pe.brisalin.cinemark.model

import androidx.lifecycle.MutableLiveData
import pe.brisalin.cinemark.domain.AddReserveToCart
import pe.brisalin.cinemark.domain.Reserve
import pe.brisalin.cinemark.domain.Ticket

interface VoucherRepository {

    val resultRequest: MutableLiveData<Int>

    val vouchers: MutableLiveData<List<Ticket>>

    fun callVouchers(voucherToCart: AddReserveToCart)

    fun createReserveToCart(optionalBarCode: String, optionalBarcodePin: String)

    fun setReserverCurrent(mReserveCurrent: Reserve)

    fun deleteVoucher(itemTicket: Ticket)
    /**
     * Unlike the other operations, this one reports completion through its callback's success
     * flag.
     */
    fun deleteAllVouchers(deleteAllVouchers: (success: Boolean) -> Unit)

    fun getTicketForBarcode(optionalBarCode: String, optionalBarcodePin: String)
}
