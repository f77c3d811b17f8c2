/*
 * Theater subscription that uses getName() unchanged as the id for both Group arguments.
 */
package pe.brisalin.cinemark.nottifca.subscriptions.domain

class TheaterSubscriptions(theaterName: String) : SubscriptionsType(theaterName) {
    override fun getGroup(): Group {
        return Group(getWordId(), getWordId())
    }

    override fun getWordId(): String {
        return getName()
    }
}
