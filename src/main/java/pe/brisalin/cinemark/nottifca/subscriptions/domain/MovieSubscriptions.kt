/*
 * Movie subscription built from a FilmByCity; its group carries the prefixed id twice, the
 * corporate film id and a scheduled release notification.
 */
package pe.brisalin.cinemark.nottifca.subscriptions.domain

import pe.brisalin.cinemark.domain.FilmByCity
import pe.brisalin.cinemark.util.DateUtils
import pe.brisalin.cinemark.util.Util

class MovieSubscriptions(val filmByCity: FilmByCity) :
    SubscriptionsType(Util.getTitle(filmByCity.title)) {

    override fun getGroup(): Group {
        val nameSubs = getWordId()
        val title = Util.getTitle(filmByCity.title)
        // DateUtils derives the notification time from the film's opening date.
        val dateTime = DateUtils.getTimeOpeningMovie(filmByCity.openingDate)

        return Group(
            nameSubs,
            nameSubs,
            filmByCity.corporateFilmId,
            ScheduledNotification(
                "Estreno película",
                "Hoy se estrena $title",
                dateTime
            )
        )
    }

    override fun getWordId(): String {
        return "Suscripciones a " + getName()
    }
}
