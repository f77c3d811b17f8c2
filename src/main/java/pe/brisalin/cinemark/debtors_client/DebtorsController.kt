/*
 * Looks up a user's debt records in a Firebase Realtime Database node by lowercased email, totals
 * them and reports the result through a stored callback. The query keeps only records whose
 * transaction is both pending and accepted, storing each record next to its database key at the
 * same index. calculateOutstandingBalance turns the kept records into purchase lines and a grand
 * total, and checkFinalOperation hands them to the callback. notifyPaid later writes every kept
 * record back under its key, so it depends on a lookup having filled both lists first.
 */
package pe.brisalin.cinemark.debtors_client

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import pe.brisalin.cinemark.util.DateUtils

class DebtorsController(firebaseDatabase: FirebaseDatabase) {

    /**
     * All reads and writes of this class go under the "debtors_prod" child of the root.
     */
    private val dataBaseReference: DatabaseReference =
        firebaseDatabase.getReference().child("debtors_prod")
    private var listDebtors: ArrayList<Debtor> = ArrayList<Debtor>()
    /**
     * Parallel to listDebtors: keys[i] is the database key of listDebtors[i], and notifyPaid
     * relies on that pairing.
     */
    private var keys: ArrayList<String> = ArrayList<String>()
    var isUserHasDebt: Boolean = false
    private var listPurchase: ArrayList<Purchase> = ArrayList<Purchase>()
    /**
     * Sum of the order value field of every kept record, for example 1500 + 2500 = 4000.
     */
    private var grandTotal = 0
    private var pendingPaidCallback: ((check: Boolean, data: PaymentDebt?) -> Unit)? = null


    /**
     * Only userDoesNotAcceptDebt changes this, and nothing in this class sets it back to true.
     */
    private var acceptDebt: Boolean = true

    //Buscar deudas del usuario
    fun checkDebtorsClientByEmail(
        emailQuery: String,
        pendingPaidCallback: ((check: Boolean, data: PaymentDebt?) -> Unit)
    ) {
        this.pendingPaidCallback = pendingPaidCallback
        // The caller is told "no debt" at once, before the query runs, and gets a second call once
        // the answer arrives.
        pendingPaidCallback.invoke(false, null)
        val query: Query =
            dataBaseReference.orderByChild("transaction/orderh_stremail")
                .equalTo(emailQuery.toLowerCase())
        // Reads the matching records once instead of staying subscribed to changes.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                //No hay deudas
                if (!dataSnapshot.hasChildren()) {
                    pendingPaidCallback.invoke(false, null)
                }
                //Hay deudas
                else {
                    // State is cleared only on this branch, so an empty result leaves the lists
                    // from an earlier lookup in place.
                    listDebtors.clear()
                    keys.clear()
                    listPurchase = ArrayList<Purchase>()
                    grandTotal = 0
                    for (snapshot in dataSnapshot.children) {
                        val debtor: Debtor? = snapshot.getValue(Debtor::class.java)
                        val key: String? = snapshot.key
                        // Records that are already paid or were declined are skipped, so they add
                        // nothing to the total.
                        if ((debtor != null) && (key != null) && debtor.transaction.pending_payment && debtor.transaction.debt_accepted) {
                            keys.add(key)
                            listDebtors.add(debtor)
                        }
                    }
                    calculateOutstandingBalance()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                pendingPaidCallback.invoke(false, null)
            }
        })
    }

    /**
     * True when a debt was found or when the user declined to pay it.
     */
    fun checkUserHasDebt(): Boolean {
        return isUserHasDebt || !acceptDebt
    }

    //Calcular deudas del usuario
    fun calculateOutstandingBalance() {
        // Adds onto listPurchase and grandTotal without clearing them, so a call outside the
        // lookup adds to what is already there.
        for (debtor in listDebtors) {
            // A header line per record that carries the last-updated date, with zero quantity and
            // zero amount.
            listPurchase.add(Purchase(debtor.transaction.orderh_dtmlastupdated, 0, 0.0))
            //ticket
            val ticketList: List<Ticket>? = debtor.tickets
            if (ticketList != null) {
                calculateTickets(ticketList)
            }

            //productos
            val productList: List<Concession>? = debtor.concessions
            if (productList != null) {
                calculatePurchases(productList)
            }
            totalSum(debtor.transaction.orderh_intordervalueincents)
        }
        checkFinalOperation()
    }

    private fun checkFinalOperation() {
        // A total of zero or less is reported as no debt.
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
     * Groups one record's tickets by type description; tickets "Adult" 10, "Adult" 10 and "Child"
     * 7 give Adult (2, 20.0) and Child (1, 7.0), in HashMap order.
     */
    private fun calculateTickets(listTicket: List<Ticket>) {
        val purchaseHashMap: HashMap<String, Purchase> = HashMap<String, Purchase>()
        for (ticket in listTicket) {
            val key: String = ticket.ttype_strdescription
            val t: Purchase? = purchaseHashMap[key]
            if (t != null) {
                t.amount += ticket.total.toDouble()
                t.quantity++
            } else {
                purchaseHashMap[key] = Purchase(key, 1, ticket.total.toDouble())
            }
        }
        listPurchase.addAll(purchaseHashMap.values)
    }

    /**
     * Groups products by item id, labelled with the description of the first product seen for that
     * id.
     */
    private fun calculatePurchases(productList: List<Concession>) {
        val productHashMap: HashMap<Int, Purchase> = hashMapOf()
        for (product in productList) {
            val key: Int = product.item_stritemid
            val p = productHashMap[key]
            if (p != null) {
                p.amount += product.total.toDouble()
                p.quantity++
            } else {
                productHashMap[key] =
                    Purchase(
                        product.item_stritemdescription,
                        1,
                        product.total.toDouble()
                    )
            }
        }
        listPurchase.addAll(productHashMap.values)
    }

    private fun totalSum(item_max_orderh_intordervalueincents: Int) {
        grandTotal += item_max_orderh_intordervalueincents
    }

    /**
     * Declining writes every kept record back with an empty transaction id.
     */
    fun userDoesNotAcceptDebt() {
        acceptDebt = false
        isUserHasDebt = false
        notifyPaid("")
    }

    fun notifyPaid(payUTransactionId: String) {
        var index = 0
        if (acceptDebt) {
            for (debtor in listDebtors) {
                debtor.transaction.pending_payment = false
                debtor.transaction.payu_transaction_id = payUTransactionId
                debtor.transaction.debt_accepted = acceptDebt
                debtor.transaction.payment_date = DateUtils.getDateReportDebtor()
                // setValue replaces the whole record stored at that key with the updated object.
                dataBaseReference.child(keys[index]).setValue(debtor)
                dataBaseReference.push()
                index++
            }
        } else {
            for (debtor in listDebtors) {
                // In this branch acceptDebt is false, so records stay pending but are marked as
                // not accepted.
                debtor.transaction.pending_payment = !acceptDebt
                debtor.transaction.payu_transaction_id = payUTransactionId
                debtor.transaction.debt_accepted = acceptDebt
                debtor.transaction.payment_date = DateUtils.getDateReportDebtor()
                dataBaseReference.child(keys[index]).setValue(debtor)
                dataBaseReference.push()
                index++
            }
        }
    }

}
