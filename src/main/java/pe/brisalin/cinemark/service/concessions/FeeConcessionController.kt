/*
 * Finds the concession fee item for an order and hands it back through a stored callback.
 * executeDeals saves the callback and starts two chained network calls, each subscribed on the io
 * scheduler and observed on the Android main thread. The deal list supplies the first deal's ID,
 * and that ID fetches its deal groups. The groups described "List 2" are then searched for an item
 * whose description contains FEE. Both the error paths and the success path end by invoking the
 * same stored callback.
 */
package pe.brisalin.cinemark.service.concessions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pe.brisalin.cinemark.domain.ConcessionItemOrder
import pe.brisalin.cinemark.module.NetworkModule
import pe.brisalin.cinemark.net.Endpoints

class FeeConcessionController(private val networkModule: NetworkModule) {

    /**
     * Set on each executeDeals call and invoked by the last step of whichever path the chain
     * takes.
     */
    private var callbackFeeConcession: ((isSuccess: Boolean, result: FeeConcessionData) -> Unit)? = null
    private var identifierDeal: IdentifierDeal? = null
    private var quantityItems: Int = 0
    private var concessionItemFound: ConcessionItem? = null

    fun executeDeals(concessionsItems: ArrayList<ConcessionItemOrder>, callback: (isSuccess: Boolean, result: FeeConcessionData) -> Unit) {
        calculateQuantity(concessionsItems)
        // Stored before the request starts because every later step reports through this field
        // rather than through a parameter.
        this.callbackFeeConcession = callback
        getDealIdentifierRemote()
    }

    private fun calculateQuantity(concessionsItems: ArrayList<ConcessionItemOrder>) {
        // Adds to the existing value without resetting it first, so repeated calls on one instance
        // accumulate: 2 items and then 3 items gives 5.
        concessionsItems.forEach { item ->
            this.quantityItems += item.Quantity
        }
    }

    private fun getDealIdentifierRemote() {
        val dealIdentifiersURL = Endpoints.getUrlIdentifierDeals()
        networkModule.provideRetrofit().getIdentifiersDeal(dealIdentifiersURL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    searchDealIdentifier(it.value)
                }, Consumer {
                    notifierError()
                })
    }

    private fun searchDealIdentifier(listDeals: List<IdentifierDeal>) {
        if (listDeals.isNotEmpty()) {
            // Only the first deal in the reply is used.
            identifierDeal = listDeals.first()
            getDealItems(identifierDeal!!.ID)
        } else {
            notifierError()
        }
    }

    private fun getDealItems(dealIdentifier: String) {
        val itemInfoURL = Endpoints.getUrlDealTeam(dealIdentifier)

        networkModule.provideRetrofit().getDealItems("YOUR_API_TOKEN", itemInfoURL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A Result of 0 counts as success, and any other code ends the flow as an
                    // error.
                    if (it.result == 0) {
                        searchHeadOfficeItemCode(it.dealGroups)
                    } else {
                        notifierError()
                    }
                }, Consumer {
                    notifierError()
                })
    }

    private fun searchHeadOfficeItemCode(dealGroup: List<DealGroup>) {
        val groups: List<DealGroup> = dealGroup.filter {
            it.description == keyDescriptionListTwo
        }
        val concessionsItems = arrayListOf<ConcessionItem?>()

        // One entry per group, null when the group has no fee item
        groups.forEach {
            val conecssionItem: ConcessionItem? = searchByDealGroup(it)
            concessionsItems.add(conecssionItem)
        }

        checkConcessionsItem(concessionsItems)
    }

    private fun searchByDealGroup(dealGroup: DealGroup): ConcessionItem? {
        var conecssionItemLocal: ConcessionItem? = null

        dealGroup.matchingConcessions.forEach { matchingItem ->
            matchingItem.concessionItems.forEach { concessionItem ->
                if (concessionItem.description!!.toUpperCase().contains(keyFee)) {
                    // The loop has no break, so when several items match, the last one scanned
                    // wins.
                    conecssionItemLocal = concessionItem
                }
            }
        }

        return conecssionItemLocal
    }

    private fun checkConcessionsItem(concessionsItems: List<ConcessionItem?>) {
        if (concessionsItems.isEmpty()) {
            notifierError()
        } else {
            // Only the first "List 2" group decides, so a null here ends in error even if a later
            // group had a fee item.
            val conecssionItem: ConcessionItem? = concessionsItems.first()
            if (conecssionItem != null) {
                concessionItemFound = conecssionItem
                checkResults()
            } else {
                notifierError()
            }
        }
    }

    private fun checkResults() {
        if (concessionItemFound == null) {
            notifierError()
        } else {
            buildConcessionItemByFee()
        }
    }

    private fun buildConcessionItemByFee() {
        val concessionItemOrder = arrayListOf<ConcessionItemOrder>()

        var priceInCentsTotal = 0
        priceInCentsTotal += concessionItemFound!!.priceInCents
        // One order is built from 1, the item's HOPK and its price, so the total equals that
        // price: priceInCents 350 gives a total of 350.
        val nChoicesPerOrder = 1
        val itemId = concessionItemFound!!.HOPK
        val itemPrice = concessionItemFound!!.priceInCents

        concessionItemOrder.add(ConcessionItemOrder(nChoicesPerOrder, itemId, itemPrice))

        val result = FeeConcessionData(
                priceInCentsTotal,
                concessionItemOrder
        )
        callbackFeeConcession?.invoke(true, result)
    }

    /**
     * Failure still invokes the callback with isSuccess true, so callers can tell it apart only by
     * the zero total and the empty order list.
     */
    private fun notifierError() {
        val result = FeeConcessionData(
                0,
                arrayListOf()
        )
        callbackFeeConcession?.invoke(true, result)
    }

    companion object {
        const val keyConcessionFee = "CONCESSION FEE"
        const val keyDescriptionListTwo = "List 2"
        const val keyFee = "FEE"
    }
}
