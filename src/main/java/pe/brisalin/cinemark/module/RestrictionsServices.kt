/*
 * Checks whether a film carries a restriction notice. It fetches the restriction posts on an IO
 * thread and scans their tags on the main thread. The callback gets true with the first matching
 * post's description, or false with an empty string when no post matches or the request fails.
 */
package pe.brisalin.cinemark.module

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pe.brisalin.cinemark.domain.restrictions.Post
import pe.brisalin.cinemark.net.CinemarkApi
import pe.brisalin.cinemark.net.Endpoints

class RestrictionsServices(private val client: CinemarkApi) {

    /**
     * Each request reports to the callback passed with it.
     */
    fun ifMovieHasRestriction(corporateFilmId: String, callBack: ((isVisible: Boolean, description: String) -> Unit)?) {
        client.getRestrictions(Endpoints.getUrlRestrictions())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    checkTags(it.posts,corporateFilmId,callBack)
                },{
                    callBack?.invoke(false,"")
                })
    }

    private fun checkTags(listPost: List<Post>, corporatefilmid: String, callbackDescription: ((isVisible: Boolean, description: String) -> Unit)?) {
        listPost.forEach {
            if (it.tags.contains(corporatefilmid)){
                callbackDescription?.invoke(true,it.description)
                // Returning here stops the no-match callback below from also firing.
                return
            }
        }
        callbackDescription?.invoke(false,"")
    }
}
