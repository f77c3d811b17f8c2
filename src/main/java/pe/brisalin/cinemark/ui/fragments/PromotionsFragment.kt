/*
 * Shows promotions in two tabs, ticket office and concession, for one theater of the saved city.
 * On view creation it builds the pager, requests the all-theater list through a Retrofit callback
 * and picks the favourite theater. Success or failure of that request starts an RxJava request for
 * the chosen theater's promotions. Each reply is merged with the all-theater list into a shared
 * list, which is split by tags and pushed to both child fragments. A theater picked in the chooser
 * activity, or a city change event on the Otto bus, runs the per-theater fetch again.
 */
package pe.brisalin.cinemark.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_promotions.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.application.CinemarkApplication
import pe.brisalin.cinemark.domain.Promotion
import pe.brisalin.cinemark.domain.Theater
import pe.brisalin.cinemark.events.Event
import pe.brisalin.cinemark.net.responses.PromotionsResponse
import pe.brisalin.cinemark.ui.adapters.PagerAdapter
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.IntentHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings.loadString
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PromotionsFragment : BaseFragment(), Callback<PromotionsResponse> {
    /**
     * Id of the theater whose promotions are shown. It is empty until checkFavTheater runs, and it
     * stays empty when no theater matches.
     */
    private var theaterFavId: String = ""
    lateinit var mPromotionsTicketFragment: PromotionsTicketFragment
    lateinit var mPromotionsFoodFragment: PromotionsFoodFragment
    /**
     * Filled only by a successful all-theater reply. loadPromotions checks it for emptiness before
     * it fetches again.
     */
    var mListAllPromotions: List<Promotion> = ArrayList()
    /**
     * Rebuilt on every per-theater reply. handlePromotions reads only this list.
     */
    private val mGlobalPromotions = mutableListOf<Promotion>()
    /**
     * Set by newInstance rather than from arguments. Every name and id lookup searches this list.
     */
    var mTheaters: ArrayList<Theater> = ArrayList()
    var mCompositeDisposable: CompositeDisposable? = null

    /**
     * Names of the theaters whose city equals the saved city, in list order, passed to the
     * chooser. Duplicate names are kept.
     */
    private fun getTheaters(): ArrayList<String> {
        val theaters = arrayListOf<String>()
        val savedCity = loadString("com.android.android.city_fav")
        for (t in mTheaters) {
            if (savedCity == t.cityname) {
                theaters.add(t.name)
            }
        }
        return theaters
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser's result is handled, and a null data intent changes nothing.
        if (requestCode == REQUEST_CODE_THEATERS) {
            if (data != null) {
                val bundle = data.extras
                // The chooser sends back a theater name under this key, and it is mapped to an id
                // by name, giving an empty id when no name matches. Missing extras throw here.
                val id = getIdTheater(bundle!!["IS_FROM_LOGIN"] as String)
                // Picking the theater already shown skips the loading dialog and the reload.
                if (theaterFavId != id) {
                    theaterFavId = id
                    showLoading(getString(R.string.getting_promos_loading_message))
                    getPromotionsByTheater()
                    // The label shows the theater name, a comma and a space, then the city.
                    // Theater A in city B gives "A, B".
                    lab_current_theater.text =
                        String.format("%s%s%s", getIdTheater(theaterFavId, false), ", ",
                            loadString("com.android.android.city_fav"))
                }
            }
        }
    }

    private fun changeTheater() {
        val bundle = Bundle()
        bundle.putStringArrayList("ChooseCityActivity_CitiesList",
            getTheaters())
        // The request code lets onActivityResult recognise the chooser's answer.
        IntentHelper.gotoChangeTheater(activity, bundle, REQUEST_CODE_THEATERS)
    }

    /**
     * With returnid true, returns the id of the first theater in the given city. Otherwise it
     * treats the argument as an id and returns that theater's name. Either way it returns an empty
     * string when nothing matches.
     */
    private fun getIdTheater(theater : String, returnid : Boolean) : String{
        for (t in mTheaters) {
            if (returnid) {
                if (t.cityname == theater) {
                    return t.id
                }
            } else {
                if (t.id == theater) {
                    return t.name
                }
            }
        }
        return ""
    }

    /**
     * Name-to-id lookup: the first match wins, and the result is empty when nothing matches.
     */
    private fun getIdTheater(theater : String) : String{
        for (t in mTheaters) {
            if (t.name == theater) {
                return t.id
            }
        }
        return ""
    }
    /**
     * Takes the first comma-separated favourite if it belongs to the saved city, else the first
     * theater of that city. For "12,34," the trailing empty piece is dropped and 12 is tried.
     */
    private fun checkFavTheater(){
        val fav = loadString("com.android.android.theater_fav")
        var listFav = arrayOf<String>()
        if (fav != null) {
            listFav = fav.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        // An empty saved string splits into one empty piece, which dropLastWhile removes, so it
        // also ends up here.
        if (listFav.isEmpty()) {
            val savedCity = loadString("com.android.android.city_fav")
            theaterFavId = getIdTheater(savedCity, true)
        } else {
            if (belongToCity(listFav[0].toString()) ) {
                theaterFavId = listFav[0].toString()
            } else {
                val savedCity = loadString("com.android.android.city_fav")
                theaterFavId = getIdTheater(savedCity, true)
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_promotions, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and its child fragments must exist before any reply reaches handlePromotions,
        // which calls into them.
        setupViewPager()
        // The reply is queued on the main thread, so it arrives after checkFavTheater below has
        // set the theater id.
        mCinemarkApi.getPromotions(Util.getPromotionsUrl("all")).enqueue(this)
        checkFavTheater()
        lab_current_theater.setOnClickListener({(changeTheater())})

    }

    /**
     * True when the id belongs to a theater of the saved city. The id list is rebuilt on each
     * call.
     */
    private fun belongToCity(id : String) : Boolean{
        val ids = arrayListOf<String>()
        val savedCity = loadString("com.android.android.city_fav")
        for (t in mTheaters) {
            if (t.cityname == savedCity) {
                if (!ids.contains(t.id)) {
                    ids.add(t.id)
                }
            }
        }
        return ids.contains(id)
    }

    /**
     * Fetches the new theater's promotions, merged again with the all-theater list.
     */
    private fun loadPromotions() {
        lab_current_theater.text = String.format("%s,%s", getIdTheater(theaterFavId, false),
                                                        loadString("com.android.android.city_fav"))
        // Before the all-theater reply, onResponse or onFailure starts the fetch itself, using the
        // id just updated.
        if (mListAllPromotions.isNotEmpty()) {
            getPromotionsByTheater()
        }
    }

    /**
     * Undoes the registration and container set up in onCreate. A disposed container also drops
     * what a late reply of the first request would subscribe.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable?.dispose()
        CinemarkApplication.getEventBus().unregister(this)
    }

    private fun setupViewPager() {
        // Tab titles come from the array in order, matched to the ticket fragment first and the
        // food fragment second.
        val adapter = PagerAdapter(childFragmentManager, resources.getStringArray(R.array.tabs_promotions))
        mPromotionsTicketFragment = PromotionsTicketFragment.newInstance()
        mPromotionsFoodFragment = PromotionsFoodFragment.newInstance()
        adapter.addFragment(mPromotionsTicketFragment)
        adapter.addFragment(mPromotionsFoodFragment)
        pager.adapter = adapter
        tab_layout.setupWithViewPager(pager)
    }

    //================================================================================
    // Response Handling
    //================================================================================
    companion object {
        /**
         * Passed to the chooser and matched in onActivityResult.
         */
        const val REQUEST_CODE_THEATERS = 300

        const val SCREEN_NAME : String = "Promotions"

        /**
         * The theater list goes into a field, and the arguments bundle stays empty.
         */
        fun newInstance(list: ArrayList<Theater>) : PromotionsFragment {
            val args = Bundle()
            val fragment = PromotionsFragment()
            fragment.mTheaters = list
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResponse(call: Call<PromotionsResponse>, response: Response<PromotionsResponse>) {
        // A failed status or an empty body leaves the all-theater list unchanged and starts no
        // per-theater fetch.
        if (response.isSuccessful && response.body() != null) {
            val promotionsResponse = response.body()
            mListAllPromotions = promotionsResponse!!.promotions
            // The theater request starts only after this list is stored, so handleResponse merges
            // the full list.
            getPromotionsByTheater()
        }
    }

    /**
     * Without the all-theater list, only this theater's promotions are fetched; nothing is resent.
     */
    override fun onFailure(call: Call<PromotionsResponse>, t: Throwable) {
        getPromotionsByTheater()
    }

    private fun handleResponse(theaterResponse: PromotionsResponse) {
        dismissLoading()
        // Cleared first so that repeated replies replace the list instead of adding to it.
        // All-theater entries come before the theater's own.
        mGlobalPromotions.clear()
        mGlobalPromotions.addAll(mListAllPromotions)
        val promotionsPageList = theaterResponse.promotions
        mGlobalPromotions.addAll(promotionsPageList)
        handlePromotions()
    }

    /**
     * Ends the loading; nothing is resent.
     */
    private fun handleError(error : Throwable) {
        dismissLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before onViewCreated, so the first getPromotionsByTheater call finds a
        // container.
        mCompositeDisposable = CompositeDisposable()
        CinemarkApplication.getEventBus().register(this)
    }

    //================================================================================
    // Load Resources
    //================================================================================
    private fun getPromotionsByTheater() {
        // Before onCreate there is no container, so nothing is requested. Adding the subscription
        // here lets onDestroy cancel it (and after onDestroy it is dropped at once).
        val composite = mCompositeDisposable ?: return
        // The theater id becomes the URL argument. An empty id is passed on unchanged.
        val promotionsObservable = mCinemarkApi.getPromotionsrx(Util.getPromotionsUrl(theaterFavId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Results are observed on the main thread, because handleResponse updates views and child
        // fragments.
        composite.add(promotionsObservable.subscribe(
                { response: PromotionsResponse -> handleResponse(response) },
                { error: Throwable -> handleError(error) }
        ))
    }

    private fun handlePromotions() {
        lab_current_theater.text = String.format("%s,%s",getIdTheater(theaterFavId, false),
                                                loadString("com.android.android.city_fav"))
        val listTickets = arrayListOf<Promotion>()
        val listFood = arrayListOf<Promotion>()
        // A promotion is kept when any tag is "all" or the current theater id. It then goes to
        // tickets if tagged "boleteria" and to food if tagged "confiteria". Tags
        // ["all","boleteria","confiteria"] put it in both lists, while ["boleteria"] alone puts it
        // in neither.
        for (promotion in mGlobalPromotions) {
            var isPromotionFound = false
            var isPromotionTicketFound = false
            var isPromotionFoodFound = false
            for (tag in promotion.tags) {
                if (tag == "all" || theaterFavId == tag) {
                    isPromotionFound = true
                }
                if (tag == "boleteria") {
                    isPromotionTicketFound = true
                }
                if (tag == "confiteria") {
                    isPromotionFoodFound = true
                }
            }
            if (isPromotionFound) {
                 if (isPromotionTicketFound) {
                    listTickets.add(promotion)
                }
                if (isPromotionFoodFound) {
                    listFood.add(promotion)
                }
            }
        }
        // Both tabs are replaced every time, with empty lists when nothing matched.
        mPromotionsTicketFragment.updatePromotions(listTickets)
        mPromotionsFoodFragment.updatePromotions(listFood)
    }

    //================================================================================
    // Events
    //================================================================================
    @Subscribe
    fun onCityChanged(ev: Event.onCityChanged) {
        // The favourite is picked again for the new city first, so the label and the fetch use the
        // new id.
        checkFavTheater()
        loadPromotions()
    }
}
