/*
 * Shows the concessions step of a ticket purchase and sends the chosen items as an order. Once the
 * view exists, one chained request loads the product catalogue and then the theater's concession
 * list, which is filtered and shown in a list whose quantity changes are reported to the host
 * activity. When the host calls orderConcessions, fee items from the fee controller are added to
 * the chosen items and the combined list is posted as one order. The result goes back through the
 * activity's listener. Pending requests share one disposable container that is cleared when the
 * view is destroyed.
 */
package pe.brisalin.cinemark.ui.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.viewpagerindicator.CirclePageIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_concessions.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.domain.ConcessionItemOrder
import pe.brisalin.cinemark.domain.ConcessionOrder
import pe.brisalin.cinemark.domain.FilmByCity
import pe.brisalin.cinemark.domain.Product
import pe.brisalin.cinemark.domain.ProductCategory
import pe.brisalin.cinemark.net.Endpoints
import pe.brisalin.cinemark.service.concessions.FeeConcessionController
import pe.brisalin.cinemark.ui.adapters.BannerAdapter
import pe.brisalin.cinemark.ui.adapters.ConcessionsAdapter
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.ConcessionsViewHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.Util

/**
 * Both the film and the listener must be in place before any request runs: mFilmSelected is set
 * only through newInstance, and mListener only in onAttach.
 */
class ConcessionsInPurchaseFragment : BaseFragment(), ConcessionsAdapter.OnQuantityConcessionsChangeListener {
    lateinit var mConcessionsAdapter: ConcessionsAdapter
    lateinit var mFilmSelected: FilmByCity
    private lateinit var feeConcessionController: FeeConcessionController

    var mListener: PurchaseTariffFragment.onProcessFinished? = null
    private var totalFeeConcessions: Int = 0

    /**
     * Keeps only rows with a positive quantity, so quantities 2, 0 and 1 yield two orders. Each
     * order holds the quantity and the concession id.
     */
    fun getConcessionItemsOrder(): ArrayList<ConcessionItemOrder> {
        val concessionItemsOrder = ArrayList<ConcessionItemOrder>()
        mConcessionsAdapter.mConcessionList.forEach {
            if (it.qtySelected > 0) {
                concessionItemsOrder.add(ConcessionItemOrder(it.qtySelected, it.id))
            }
        }
        return concessionItemsOrder
    }

    /**
     * addDeals shows the same loading message again.
     */
    fun orderConcessions() {
        showLoading(getString(R.string.msg_process_add_concessions))
        addDeals()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement the listener, or attaching fails with the rethrown
            // exception.
            mListener = activity as PurchaseTariffFragment.onProcessFinished
        } catch (e: ClassCastException) {
            throw ClassCastException(activity!!.toString() + " must implement PurchaseTariffFragment.onProcessFinished")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }


    /**
     * Called by the adapter whenever a quantity changes. The activity gets the full current
     * selection each time, not just the changed row.
     */
    override fun onQuantityChanged() {
        val concessionSelected = ArrayList<Concession>()
        mConcessionsAdapter.mConcessionList.forEach {
            if (it.qtySelected > 0) {
                concessionSelected.add(it)
            }
        }

        mListener?.onConcessionsAdded(concessionSelected)

        mConcessionsAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        val images = Util.getBannerImages("Banner-concessions")
        // The page indicator is hidden when there is exactly one banner image.
        view!!.findViewById<CirclePageIndicator>(R.id.indicator_concessions).setVisibility(if (images.size == 1) View.GONE else View.VISIBLE)
        view!!.findViewById<ViewPager>(R.id.pager_concessions).setAdapter(BannerAdapter(context, images))
        view!!.findViewById<CirclePageIndicator>(R.id.indicator_concessions).setViewPager(view!!.findViewById<ViewPager>(R.id.pager_concessions))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        showLoading(getString(R.string.getting_concessions_loading))
        return inflater.inflate(R.layout.fragment_concessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results come back through observeOn on the main thread, so they run after this method
        // returns. By then the adapter and fee controller below have been assigned, even though
        // they are created after the request starts.
        getConcessions()
        mConcessionsAdapter = ConcessionsAdapter(this, imageLoader)
        feeConcessionController = FeeConcessionController(networkModule)
    }

    var mCompositeDisposable = CompositeDisposable()
    var mConcessionList = ArrayList<Concession>()
    private var mProductList = ArrayList<Product>()

    /**
     * Buckets products by the second segment of their slash-separated category. For example,
     * "food/snacks" goes under "snacks". Every category must contain at least one slash. It builds
     * one view group per bucket, and only while a context is attached.
     */
    private fun groupProductsByCategory() {

        val productCategoriesMap = HashMap<String, ArrayList<Product>>()
        for (product in mProductList) {
            val category = product.category.split("/")[1]
            if (!productCategoriesMap.containsKey(category)) {
                val productList = java.util.ArrayList<Product>()
                productList.add(product)
                productCategoriesMap[category] = productList
            } else {
                val productsList = productCategoriesMap[category]
                productsList?.add(product)
            }
        }

        val productCategoriesList = ArrayList<ProductCategory>()

        productCategoriesMap.entries.mapTo(productCategoriesList) { ProductCategory(it.value, it.key) }

        productCategoriesList.forEach {
            context?.let { context -> ConcessionsViewHelper.buildProductViews(it, context) }
        }
    }

    private fun processConcessions() {
        // Iterates over a copy so that removing entries from mConcessionList does not disturb the
        // loop. An item is kept only if its class code is "0018" and its upper-cased description
        // has no "FEE". For example, a "0018" item described as "Combo fee" is dropped.
        mConcessionList.toList().forEach {
            if (it.itemClassCode != "0018" || it.itemClassCode == "0018" && it.description.toUpperCase().contains("FEE")) {
                //removing fee
                mConcessionList.remove(it)
            } else {
                //else take picUrl
                val itemsOfProduct = mProductList.filter { product -> product.sku == it.id }
                // A kept item takes the first cover of the first product whose sku equals its id.
                // It keeps its existing picture when no product matches.
                itemsOfProduct.firstOrNull()?.let { product ->
                    it.picUrl = product.covers.first()
                }
            }
        }

        mConcessionsAdapter.setItems(mConcessionList)
        recycler_concessions.adapter = mConcessionsAdapter

        val mLayoutManager = LinearLayoutManager(context)
        recycler_concessions.layoutManager = mLayoutManager
        recycler_concessions.itemAnimator = DefaultItemAnimator()

        dismissLoading()
    }

    /**
     * The concessions request starts only after the products have arrived, so mProductList is
     * filled before processConcessions reads it. If either call fails, the toast and the log in
     * the error branch handle both.
     */
    private fun getConcessions() {
        showLoading(getString(R.string.getting_concessions_loading))
        val modyoProductsUrl = Endpoints.modyoProductsUrl
        mCompositeDisposable.add(mCinemarkApi.getModyoProducts(modyoProductsUrl)
                .flatMap {
                    mProductList = it.products
                    val urlVistaConcessions = Endpoints.getUrlVistaConcessions(mFilmSelected.theater.id)
                    mCinemarkApi.getConcessions(urlVistaConcessions)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mConcessionList = it.concessionItems
                    processConcessions()
                }, {
                    showToast(getString(R.string.error_msg_general_error))
                    dismissLoading()
                    Log.v(TAG_WS, it.localizedMessage)
                }, {
                    Log.v(TAG_WS, "Chains Completed")
                }))
    }

    /**
     * The warning dialog shows the server's or the exception's message as given.
     */
    fun onOrderConcessionsError(message: String) {
        dismissLoading()
        showDialogOnTop(WarningDialogFragment.newInstance(message, 0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes pending requests so their callbacks do not touch the destroyed view. clear()
        // leaves the container reusable for the next view's requests.
        mCompositeDisposable.clear()
    }

    companion object {
        const val SCREEN_NAME = "ConcessionsInPurchaseFragment"
        const val TAG_WS = "GetConcessions"
        fun newInstance(film: FilmByCity): ConcessionsInPurchaseFragment {
            val concessionsInPurchaseFragment = ConcessionsInPurchaseFragment()
            concessionsInPurchaseFragment.mFilmSelected = film
            return concessionsInPurchaseFragment
        }
    }

    /**
     * On success, the fee controller's extra item orders are appended to the user's items, and its
     * fee total is kept so it can be attached to the final order. On failure, nothing is sent.
     */
    private fun addDeals(){
        showLoading(getString(R.string.msg_process_add_concessions))
        val concessionsItemOrders = getConcessionItemsOrder()
        feeConcessionController.executeDeals(concessionsItemOrders) { isNoError, response ->
            if (isNoError) {
                totalFeeConcessions = response!!.bookingFeeConcessionTotal
                concessionsItemOrders.addAll(response.itemsOrders)
                sendOrderOfConcessions(concessionsItemOrders)
            } else {
                showToast(getString(R.string.error_msg_general_error))
                dismissLoading()
            }
        }
    }


    private fun sendOrderOfConcessions(itemConcessions: ArrayList<ConcessionItemOrder>) {
        val concessionOrder = ConcessionOrder()
        concessionOrder.optionalClientId = "203.0.113.125"
        concessionOrder.cinemaId = mFilmSelected.theater.id
        // Accounts without a login use the stored guest session; logged-in accounts use the stored
        // user session.
        if (!mFilmSelected.isHasAccount) {
            concessionOrder.userSessionId = SharedPreferencesHelper.loadString("com.android.android.guest_user_session")
        } else {
            concessionOrder.userSessionId = SharedPreferencesHelper.loadString("com.android.android.user_session")
        }
        concessionOrder.concessions = itemConcessions

        val urlAddConsessions = Endpoints.getUrlAddConsessions()
        mCompositeDisposable.add(mCinemarkApi.orderConcessions("application/json", urlAddConsessions, concessionOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A result of 0 counts as success. The returned order is given the stored fee
                    // total before it is passed to the activity. Any other value shows the
                    // server's error description.
                    if (it.result == 0) {
                        dismissLoading()
                        mListener?.onOrderConcessionSuccess(it.order.apply {
                            totalFeeConcessions = this@ConcessionsInPurchaseFragment.totalFeeConcessions
                        })
                    } else {
                        dismissLoading()
                        onOrderConcessionsError(it.errorDescription)
                    }
                }, {
                    dismissLoading()
                    onOrderConcessionsError(it.message.toString())
                }))

    }


}
