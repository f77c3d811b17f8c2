/*
 * Does the same debt lookup through a REST API reached with Retrofit and RxJava, then reports
 * payment or refusal back to the server. checkDebtorsClientByEmail fetches every transaction for
 * the email, builds grouped purchase lines and a grand total, and passes them to the stored
 * callback. notifyPaid then sends a DebtorDTO, either a payment summary or a refusal, to a URL
 * built from the same stored email. Any failed update is reposted to an error endpoint. Network
 * work runs on the io scheduler and results arrive on the Android main thread, so callbacks can
 * touch the UI.
 */
package pe.brisalin.cinemark.debtors_client

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pe.brisalin.cinemark.debtors_client.response.DebtorTransaction
import pe.brisalin.cinemark.module.NetworkModule
import pe.brisalin.cinemark.net.CinemarkApi
import pe.brisalin.cinemark.util.DateUtils

class DebtorsControllerApi(var networkModule: NetworkModule) {

    private val cinemarkApi: CinemarkApi = networkModule.provideRetrofit()

    private var listDebtors: ArrayList<DebtorTransaction> = ArrayList<DebtorTransaction>()
    var isUserHasDebt: Boolean = false
    private var listPurchase: ArrayList<Purchase> = ArrayList<Purchase>()
    private var grandTotal = 0
    private var pendingPaidCallback: ((check: Boolean, data: PaymentDebt?) -> Unit)? = null


    private var acceptDebt: Boolean = true

    /**
     * Kept from the lookup so the later update and error calls target the same user, which means
     * the lookup must come first.
     */
    private var emailQuery: String = ""
    //Buscar deudas del usuario
    fun checkDebtorsClientByEmail(
        emailQuery: String,
        pendingPaidCallback: ((check: Boolean, data: PaymentDebt?) -> Unit)
    ) {
        this.emailQuery = emailQuery
        this.pendingPaidCallback = pendingPaidCallback
        // Cleared before each request, so totals never build up across lookups.
        listDebtors.clear()
        listPurchase = ArrayList<Purchase>()
        grandTotal = 0
        val urlDebtor = DebtorsConstants.getUrlDebtor(emailQuery)
        cinemarkApi.getDebtorClient(
            "API_TOKEN_PLACEHOLDER",
            urlDebtor
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Every returned transaction counts, since none is filtered by pending or accepted
                // flags here.
                if(it.isNotEmpty()) {
                    listDebtors.addAll(it)
                    calculateOutstandingBalance()
                }
                else
                pendingPaidCallback.invoke(false, null)
            }, {
                pendingPaidCallback.invoke(false, null)
            })
    }

    fun checkUserHasDebt(): Boolean {
        return isUserHasDebt || !acceptDebt
    }

    //Calcular deudas del usuario
    private fun calculateOutstandingBalance() {
        for (debtor in listDebtors) {
            // A header line per transaction that carries its last-updated date, with zero quantity
            // and zero amount.
            listPurchase.add(Purchase(debtor.orderhDtmlastupdated, 0, 0.0))
            //ticket
            val ticketList: List<pe.brisalin.cinemark.debtors_client.response.Ticket>? = debtor.tickets
            if (ticketList != null) {
                calculateTickets(ticketList)
            }

            //productos
            val productList: List<pe.brisalin.cinemark.debtors_client.response.Concession>? = debtor.concessions
            if (productList != null) {
                calculatePurchases(productList)
            }
            totalSum(debtor.orderhIntordervalueincents)
        }
        checkFinalOperation()
    }

    private fun checkFinalOperation() {
        if (grandTotal > 0) {
            isUserHasDebt = true
            pendingPaidCallback?.invoke(
                true,
                PaymentDebt(grandTotal, listPurchase)
            )
        } else {
            pendingPaidCallback?.invoke(false, null)
        }

    }

    /**
     * Merges tickets of the same type description: the quantity adds one per ticket and the amount
     * adds its total.
     */
    private fun calculateTickets(listTicket: List<pe.brisalin.cinemark.debtors_client.response.Ticket>) {
        val purchaseHashMap: HashMap<String, Purchase> = HashMap<String, Purchase>()
        for (ticket in listTicket) {
            val key: String = ticket.ttypeStrdescription
            val t: Purchase? = purchaseHashMap[key]
            if (t != null) {
                t.amount += ticket.total.toDouble()
                t.quantity++
            } else {
                purchaseHashMap[key] = Purchase(
                    key,
                    1,
                    ticket.total.toDouble()
                )
            }
        }
        listPurchase.addAll(purchaseHashMap.values)
    }

    /**
     * Merges products by item id, keeping the description of the first product seen for that id.
     */
    private fun calculatePurchases(productList: List<pe.brisalin.cinemark.debtors_client.response.Concession>) {
        val productHashMap: HashMap<Int, Purchase> = hashMapOf()
        for (product in productList) {
            val key: Int = product.itemStritemid
            val p = productHashMap[key]
            if (p != null) {
                p.amount += product.total.toDouble()
                p.quantity++
            } else {
                productHashMap[key] =
                    Purchase(
                        product.itemStritemdescription,
                        1,
                        product.total.toDouble()
                    )
            }
        }
        listPurchase.addAll(productHashMap.values)
    }

    private fun totalSum(itemMaxOrderhIntordervalueincents: Int) {
        grandTotal += itemMaxOrderhIntordervalueincents
    }

    /**
     * Clears the debt flag and sends a refusal; totalPaid is 0 because nothing was paid.
     */
    fun userDoesNotAcceptDebt() {
        acceptDebt = false
        isUserHasDebt = false
        notifyPaid("", 0)
    }

    fun notifyPaid(payUTransactionId: String, totalPaid: Int) {
        if (acceptDebt) {
            sendPaid(payUTransactionId, totalPaid)
        } else {
            sendNoAcceptPaid()
        }
    }

    private fun sendPaid(payUTransactionId: String, totalPaid: Int) {
        // Ten percent of the debt; with grandTotal 4000 and totalPaid 1000 this gives discount
        // 400.0, totalAmount 5000.0 and a final amount of 4600, and toInt truncates, so 4005 gives
        // 400.
        val discount: Double = grandTotal * 0.1
        val totalAmount: Double = (grandTotal + totalPaid).toDouble()
        val infoPaid = DebtorDTO(
            DateUtils.getDateReportDebtor(),
            discount.toInt(), true, //paymentAccepted = true
            payUTransactionId,
            false,
            grandTotal, //Total de la deuda
            (totalAmount - discount).toInt()
        )
        executeInfoPaid(infoPaid)
    }

    private fun sendNoAcceptPaid() {
        // Only the accepted flag is given; every other field takes DebtorDTO's defaults.
        val infoPaid = DebtorDTO(paymentAccepted = false)
        executeInfoPaid(infoPaid)
    }

    private fun executeInfoPaid(infoPaid: DebtorDTO) {
        val urlForUpdateDebtor = DebtorsConstants.getUrlForUpdateDebtor(emailQuery)
        cinemarkApi.updateDebtor(
            "application/json",
            "API_TOKEN_PLACEHOLDER", urlForUpdateDebtor, infoPaid
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply whose status is not 200 is reported as an error, just like a failed
                // request.
                if (!(it.status==200))
                    notifyError(infoPaid)
            }, {
                notifyError(infoPaid)
        })
    }

    private fun notifyError(infoPaid: DebtorDTO) {
        val urlNotifyError = DebtorsConstants.getUrlNotifyError()
        // Changes the same DTO that was sent, adding the email and forcing both acceptance flags
        // to false when the user declined.
        infoPaid.orderhStremail = emailQuery
        if (!acceptDebt) {
            infoPaid.paymentAccepted = false
            infoPaid.debt_accepted = false
        }
        // Both handlers are empty, so nothing is done with the result of the error report.
        cinemarkApi.transactionError(
            "application/json",
            "API_TOKEN_PLACEHOLDER", urlNotifyError, infoPaid
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
            })
    }

}
