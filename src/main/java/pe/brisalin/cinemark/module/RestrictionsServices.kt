package pe.brisalin.cinemark.module

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pe.brisalin.cinemark.domain.restrictions.Post
import pe.brisalin.cinemark.net.CinemarkApi
import pe.brisalin.cinemark.net.Endpoints

class RestrictionsServices(private val client: CinemarkApi) {

    /**
     * Each call replaces this, so a slower earlier request reports to the newest callback.
     */
    private var callbackDescription:((isVisible: Boolean, description: String) -> Unit)? = null

    fun ifMovieHasRestriction(corporateFilmId: String, callBack: ((isVisible: Boolean, description: String) -> Unit)?) {
        callbackDescription = callBack
        client.getRestrictions(Endpoints.getUrlRestrictions())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    checkTags(it.posts,corporateFilmId)
                },{
                    // An error reports the same as no match: not visible, empty description.
                    callbackDescription?.invoke(false,"")
                })
    }

    private fun checkTags(listPost: List<Post>, corporatefilmid: String) {
        // Only the first matching post is reported.
        listPost.forEach {
            if (it.tags.contains(corporatefilmid)){
                callbackDescription?.invoke(true,it.description)
                return
            }
        }
        callbackDescription?.invoke(false,"")
    }
}
