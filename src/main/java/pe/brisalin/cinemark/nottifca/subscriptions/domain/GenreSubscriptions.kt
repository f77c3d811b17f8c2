/*
 * Genre subscription that passes getName() unchanged as the id for Group's first two arguments.
 */
package pe.brisalin.cinemark.nottifca.subscriptions.domain

class GenreSubscriptions(genreName: String) : SubscriptionsType(genreName) {
    override fun getGroup(): Group {
        return Group(getWordId(), getWordId())
    }

    override fun getWordId(): String {
        return getName()
    }
}
