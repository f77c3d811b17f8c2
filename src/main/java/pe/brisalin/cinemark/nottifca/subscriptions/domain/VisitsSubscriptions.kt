/*
 * Visits subscription whose id puts fixed text before getName() and fills both Group arguments.
 */
package pe.brisalin.cinemark.nottifca.subscriptions.domain

class VisitsSubscriptions(nameMovie : String) : SubscriptionsType(nameMovie) {
    override fun getGroup(): Group {
        return Group(getWordId(), getWordId())
    }

    override fun getWordId(): String {
        return "Visitas a ".plus(getName())
    }
}
