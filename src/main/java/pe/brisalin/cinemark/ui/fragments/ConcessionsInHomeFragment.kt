/*
 * Shows the concession items sold at one chosen theater and lets the user pick quantities and go
 * on to payment. Theaters arrive through the fragment arguments, the saved state or an event-bus
 * event. Each time they arrive, initLoadTheaterDefault picks theaterFavId and getConcessions
 * fetches the product catalog and then that theater's concession list, which processConcessions
 * filters into the adapter. Quantity changes update mTotal and the cart badge. The continue button
 * passes through login (request code 100) to goToPayConcessions, and a theater change (request
 * code 300) sets a new theaterFavId and fetches again.
 */
package pe.brisalin.cinemark.ui.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Subscribe

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.application.CinemarkApplication
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.domain.Product
import pe.brisalin.cinemark.domain.Theater
import pe.brisalin.cinemark.events.Event
import pe.brisalin.cinemark.module.LoginHelper
import pe.brisalin.cinemark.net.Endpoints
import pe.brisalin.cinemark.net.responses.ProductsResponse
import pe.brisalin.cinemark.ui.adapters.ConcessionsAdapter
import pe.brisalin.cinemark.ui.dialog.KartConcessionsFragment
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.ui.views.TextviewBadge
import pe.brisalin.cinemark.util.IntentHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings
import pe.brisalin.cinemark.util.Util

/**
 * Serves as listener for the cart dialog, for the login helper and for quantity changes in the
 * adapter, so those three objects call back into this fragment.
 */
class ConcessionsInHomeFragment : BaseFragment(), KartConcessionsFragment.ConcessionsListKartListener, LoginHelper.DoLoginListener, ConcessionsAdapter.OnQuantityConcessionsChangeListener {

    /**
     * Built only inside goToPayConcessions, just before it is handed to the payment screen.
     */
    lateinit var mConcessionToPurchase: ConcessionPurchase
    /**
     * Assigned in onViewCreated. onQuantityChanged, processConcessions and getConcessionToBuy all
     * read it, so they must not run before then.
     */
    lateinit var mConcessionsAdapter: ConcessionsAdapter


    /**
     * Sum of price times quantity in currency units, not cents. A value above zero is the only
     * gate on the continue button.
     */
    var mTotal = 0.0
    /**
     * Makes the loading dialog appear only on the first fetch. Later theater changes reload
     * without it.
     */
    var isFirstLoad = true
    var mCompositeDisposable = CompositeDisposable()

    /**
     * Called back by the cart dialog. It refills the adapter from mConcessionList and recomputes
     * the total and the badge.
     */
    override fun setConcessionsList(list: ArrayList<Concession>) {
        mConcessionsAdapter.setItems(mConcessionList)
        onQuantityChanged()
    }

    override fun onLoginSuccess() {
        dismissLoading()
        // A refreshed login always continues as a registered user, not as a guest.
        goToPayConcessions(false)
    }

    override fun onLoginFailure(code: Int) {
        dismissLoading()
    }

    /**
     * Rebuilds mTotal from every adapter row with a quantity, e.g. rows at 1500 cents x2 and 800
     * cents x1 give 15.0*2 + 8.0 = 38.0.
     */
    override fun onQuantityChanged() {

        var items = arrayListOf<Concession>()
        var total = 0.0
        mConcessionsAdapter.mConcessionList.forEach {
            if (it.qtySelected > 0) {
                items.add(it)
                total += (it.priceInCents / 100.0) * it.qtySelected
            }
        }

        mTotal = total

        // The badge count comes from the adapter's own count, not from the loop above.
        val itemsTotal = mConcessionsAdapter.countItemSelected()

        view?.findViewById<TextviewBadge>(R.id.lab_qty_kart)?.setBadgeCount(itemsTotal, true)
        view?.findViewById<TextView>(R.id.lab_total_kart_concessions)?.text = Util.removeDecimals(mTotal)
        // Redraws every row so quantity edits appear in the list.
        mConcessionsAdapter.notifyDataSetChanged()

    }

    var mTheatersList = ArrayList<Theater>()
    var mConcessionList = ArrayList<Concession>()

    companion object {

        const val THEATERS_LIST = "theaters_list"
        const val TAG_WS = "GetConcessions"
        const val SCREEN_NAME = "ConcessionsInPurchaseFragment"

        // Puts the theater list under THEATERS_LIST, which onCreate reads back.
        fun newInstance(theaters: ArrayList<Theater>): ConcessionsInHomeFragment {

            val fragment = ConcessionsInHomeFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(THEATERS_LIST, theaters)
            fragment.arguments = bundle


            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so @Subscribe methods receive events for
        // the whole fragment lifetime.
        CinemarkApplication.getEventBus().register(this)

        try {
            // Saved state, when present, overrides the arguments. A missing key makes !! throw,
            // and the catch keeps whatever list was already assigned.
            arguments?.let { args ->
                mTheatersList = args.getParcelableArrayList(THEATERS_LIST)!!
            }
            if(null != savedInstanceState) {
                mTheatersList = savedInstanceState.getParcelableArrayList(THEATERS_LIST)!!
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_concessions_home, container, false)
    }

    @Subscribe
    fun onFilmsResponse(event: Event.onTheatersResponse) {
        mTheatersList = event.mlist
        initLoadTheaterDefault()
    }

    /**
     * Id of the theater whose concessions are shown. It stays empty while no theater can be
     * chosen.
     */
    private var theaterFavId = ""
    fun initLoadTheaterDefault() {
        // Sorts in place, so the default choice further down is alphabetical unless a distance
        // sort replaces the order.
        mTheatersList.sortBy { it.name }
        loadConcessionsTheater()
        getConcessions()
    }

    fun loadConcessionsTheater() {
        // The saved favorite is split on commas, and only its first field is used, as a theater
        // id.
        val savedTheater = SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav")

        if (savedTheater != null) {
            val theaterArr = savedTheater.split(","
                    .toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The saved favorite is kept only when that id is in the current theater list.
            if (isTheaterInCitySelected(theaterArr[0])) {
                theaterFavId = theaterArr[0]
            } else {
                // Fall back to the theater closest to the user, when the location is known
                val userLocation = CinemarkApplication.getInstance().getmUserLocation()
                // Each theater gets its distance to the user, and the list is re-sorted nearest
                // first, so first() below is the closest theater.
                if (userLocation != null) {
                    for (theater in mTheatersList) {
                        theater.kms = Util.distanceinKms(userLocation.latitude, userLocation.longitude,
                                theater.getLatitude().toDouble(), theater.getLongitude().toDouble())
                    }
                    mTheatersList.sortBy { it.kms }
                }
                // With an empty list, the saved id is kept even though it matched no theater.
                if ( !mTheatersList.isEmpty()) {
                    theaterFavId = mTheatersList.first().id
                } else {
                    theaterFavId = theaterArr[0]
                }
            }
        } else {
            // With no saved favorite, the default is the alphabetically first theater, from the
            // sort in initLoadTheaterDefault(), or none while the list is empty.
            theaterFavId = mTheatersList.firstOrNull()?.id ?: ""
        }
        // The header shows "name-cityname", or nothing when the id matches no theater.
        val theaterAndCity = getTheaterAndCityById(theaterFavId)
        view?.findViewById<TextView>(R.id.lab_theater_to_buy)?.text =  theaterAndCity
    }

    fun isTheaterInCitySelected(id: String): Boolean {
        for (theather in mTheatersList) {
            val theatherId = theather.id
            if (theatherId == id) {
                return true
            }
        }
        return false
    }

    /**
     * Linear search by id. A theater named A in city B gives "A-B", and an unknown id gives "".
     */
    fun getTheaterAndCityById(id: String): String {
        for (theather in mTheatersList) {
            val theatherId = theather.id
            if (theatherId == id) {
                return theather.name + "-" + theather.cityname
            }
        }
        return ""
    }

    /**
     * Returns a new default Theater instead of null when no id matches.
     */
    fun getTheaterById(id: String): Theater {
        for (theather in mTheatersList) {
            val theatherId = theather.id
            if (theatherId == id) {
                return theather
            }
        }
        return Theater()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the adapter exists. The fetch result is delivered through the main-thread
        // queue, so it arrives after this method has returned and the adapter has been assigned.
        initLoadTheaterDefault()

        mConcessionsAdapter = ConcessionsAdapter(this,imageLoader)

        view?.findViewById<RelativeLayout>(R.id.panel_choose_theater)?.setOnClickListener {
            changeTheater()
        }

        view?.findViewById<LinearLayout>(R.id.panel_kart)?.setOnClickListener {
            // The cart dialog opens only when at least one item has a quantity. Passing this as
            // the listener brings changes back through setConcessionsList.
            val items = getConcessionToBuy()
            if (items.isNotEmpty()) {
                showDialogOnTop(KartConcessionsFragment.newInstance(items, 0, this), "KartConcessionsFragment")
            }

        }

        // Badge styling: white 8sp text on the primary color.
        view?.findViewById<TextviewBadge>(R.id.lab_qty_kart)?.setTextColor(Color.WHITE)
        view?.findViewById<TextviewBadge>(R.id.lab_qty_kart)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        view?.findViewById<TextviewBadge>(R.id.lab_qty_kart)?.setBackgroundColor(resources.getColor(R.color.colorPrimary))

        view?.findViewById<TextView>(R.id.lab_continue)?.setOnClickListener {
            if (mTotal > 0) {
                // A stored logged-in flag triggers a silent re-login. Otherwise the login screen
                // opens.
                val isLoggedIn = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged")
                if (isLoggedIn) {
                    processInvisibleLogin()
                } else {
                    startLoginActivity()
                }
            }
        }
    }

    private fun processInvisibleLogin() {
        showLoading(getString(R.string.updating_user_loading_message))
        // The result arrives in onLoginSuccess or onLoginFailure. Both dismiss this loading
        // dialog.
        mLoginHelper.doLogin(this, null)
    }

    private fun startLoginActivity() {
        val loginBundle = Bundle()
        loginBundle.putString("com.cmkpe.signup.method", getString(R.string.purchase_flow))
        loginBundle.putBoolean("signup_from_purchase_flow", true)
        // Request code 100 is handled in onActivityResult.
        IntentHelper.goToNewLogin(activity, loginBundle, 100)

    }

    /**
     * Returns the adapter rows with a positive quantity, in adapter order.
     */
    private fun getConcessionToBuy(): ArrayList<Concession> {
        val items = ArrayList<Concession>()
        mConcessionsAdapter.mConcessionList.forEach {
            if (it.qtySelected > 0) {
                items.add(it)
            }
        }

        return items
    }

    private var mProductList = ArrayList<Product>()
    private fun processConcessions() {
        // Keep only class 0018 items that are not fees and attach their product cover
        mConcessionList.toList().forEach {
            // Keeps only items with that class code whose upper-cased description lacks "FEE".
            // Every other item is removed.
            if (it.itemClassCode == "0018" && !it.description.toUpperCase().contains("FEE")) {
               // The picture is the first cover of the first catalog product whose sku equals the
               // concession id. Items without a matching product keep their picUrl.
               val matchingProducts = mProductList.filter{ p -> p.sku == it.id }
                if (!matchingProducts.isNullOrEmpty()){
                    it.picUrl = matchingProducts.first().covers.first()
                }
            } else {
                mConcessionList.remove(it)
            }
        }

        // The adapter, layout manager and animator are set again on every fetch.
        mConcessionsAdapter.setItems(mConcessionList)
        view?.findViewById<RecyclerView>(R.id.recycler_concessions_home)?.adapter = mConcessionsAdapter
        val layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recycler_concessions_home)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.recycler_concessions_home)?.itemAnimator = DefaultItemAnimator()

        dismissLoading()
    }

    /**
     * Names of the theaters whose city equals the saved favorite city. They are passed to the
     * theater picker.
     */
    private fun getTheaters(): ArrayList<String> {
        val theatersNames = ArrayList<String>()
        val savedCity =SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav")
        mTheatersList.forEach {
            if (savedCity.equals(it.cityname)) {
                theatersNames.add(it.name)
            }
        }
        return theatersNames
    }

    private fun changeTheater() {
        val extras = Bundle()
        extras.putStringArrayList("ChooseCityActivity_CitiesList", getTheaters())
        // Request code 300 is handled in onActivityResult.
        IntentHelper.gotoChangeTheater(activity, extras, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A guest login stores a new GUID with its hyphens removed as the guest
                    // session before payment starts.
                    if (data.extras!!.getBoolean("com.cmkpe.signup.as_guest")) {
                        // Guest purchases get a fresh session id
                        val guid = Util.GUID()
                        SharedPreferencesHelper.saveString("com.android.android.guest_user_session", guid.replace("-", ""))
                    }

                    goToPayConcessions(data.extras!!.getBoolean("com.cmkpe.signup.as_guest"))
                }
            }

            300 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns the theater name under this key. The name is mapped back
                    // to an id, and an unmatched name leaves the id empty.
                    val theaterSelected = data.extras!!.get("IS_FROM_LOGIN")
                    theaterFavId = getIdTheater(theaterSelected as String)
                    val theaterAndCity = getTheaterAndCityById(theaterFavId)

                    view?.findViewById<TextView>(R.id.lab_theater_to_buy)?.text = theaterAndCity
                    // Fetches the concessions again for the new theater.
                    getConcessions()

                }
            }
        }
    }

    /**
     * Returns the id of the first theater with this exact name, or "" when none matches.
     */
    private fun getIdTheater(name: String): String {
        mTheatersList.forEach {
            if (it.name == name) {
                return it.id
            }
        }
        return ""
    }

    /**
     * Packs the selected theater, the guest flag and the selected items into the purchase. The
     * item list is also sent separately under its own key.
     */
    private fun goToPayConcessions(guest: Boolean) {
        val theather = getTheaterById(theaterFavId)

        mConcessionToPurchase = ConcessionPurchase(mTheaterSelected = theather)
        mConcessionToPurchase.guestUser = guest

        mConcessionToPurchase.mTheaterSelected = getTheaterById(theaterFavId)
        mConcessionToPurchase.concessionsToPay = getConcessionToBuy()

        val mExtras = Bundle()
        mExtras.putParcelable("concession.to.pay", mConcessionToPurchase)
        mExtras.putParcelableArrayList("concession.list", getConcessionToBuy())
        IntentHelper.goToPayConcessions(activity, mExtras)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any fetch still running, so its callbacks do not touch this fragment after
        // destruction.
        mCompositeDisposable.clear()
        CinemarkApplication.getEventBus().unregister(this)
    }

    /**
     * Chains two requests: the product catalog first, then the concessions of the theater in
     * theaterFavId at the moment the catalog arrives.
     */
    private fun getConcessions() {
        if (isFirstLoad) {
            showLoading(getString(R.string.getting_concessions_loading))
            isFirstLoad = false
        }

        val modyoProductsUrl = Endpoints.getModyoProductsUrl()
        val productsObservable: Observable<ProductsResponse> = mCinemarkApi.getModyoProducts(modyoProductsUrl)

        // A request still running for the previous theater is dropped.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(
                productsObservable.flatMap {
                    responseModyo ->
                    mProductList = responseModyo.products
                    val urlVistaConcessionsUrl = Endpoints.getUrlVistaConcessions(theaterFavId)
                    mCinemarkApi.getConcessions(urlVistaConcessionsUrl)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            mConcessionList= response.concessionItems
                            // Filtering and attaching pictures must come before the totals are
                            // recomputed from the adapter rows.
                            processConcessions()
                            onQuantityChanged()
                        },
                        { error ->
                            showToast(getString(R.string.error_msg_general_error))
                            // On failure the loading dialog closes and the previous list stays in
                            // place.
                            dismissLoading()
                            Log.v(TAG_WS, error.localizedMessage)
                        },
                        {
                            // Logs only when both requests finish without error.
                            Log.v(TAG_WS, "Chains Completed")
                        }
                )
        )
    }


}
