/*
 * Purchase subscription whose id is getName() with a fixed prefix, used for both Group arguments.
 */
package pe.brisalin.cinemark.nottifca.subscriptions.domain

class PurchasesSubscriptions(nameMovie: String) : SubscriptionsType(nameMovie) {
    override fun getGroup(): Group {
        return Group(getWordId(), getWordId())
    }

    override fun getWordId(): String {
        return "Compras de " + getName()
    }
}
