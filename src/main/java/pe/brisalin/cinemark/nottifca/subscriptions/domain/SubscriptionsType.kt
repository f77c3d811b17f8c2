package pe.brisalin.cinemark.nottifca.subscriptions.domain

/**
 * A kind of push group (theater, movie, genre, purchases, visits). Each subclass turns its name
 * into a group id through getWordId and into the Group sent to the push admin through getGroup.
 */
abstract class SubscriptionsType(private val name: String) {

    fun getName(): String = name

    abstract fun getGroup(): Group

    abstract fun getWordId(): String
}
