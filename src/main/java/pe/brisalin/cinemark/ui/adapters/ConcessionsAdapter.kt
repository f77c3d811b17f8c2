/*
 * Lists concessions the user can buy, each row showing name, optional description, price and a
 * QuantityView stepper, and caps the total quantity across all rows at ten. The adapter owns the
 * list, replaced wholesale by setItems, and passes each holder the countItemSelected lambda so
 * every row sees the shared total. When a stepper changes, the holder writes the accepted quantity
 * back into the Concession object and then calls the listener.
 */
package pe.brisalin.cinemark.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_concession_to_buy.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.lib.base.ImageLoader
import pe.brisalin.cinemark.ui.views.QuantityView
import pe.brisalin.cinemark.util.Util

class ConcessionsAdapter(
    val mListener: OnQuantityConcessionsChangeListener,
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<ConcessionsAdapter.ConcessionViewHolder>() {

    /**
     * Replaced by reference in setItems; holders change qtySelected on these same objects.
     */
    var mConcessionList = arrayListOf<Concession>()

    // Total quantity selected across all concessions
    var countItemSelected: () -> Int = {
        var count = 0
        mConcessionList.forEach { e ->
            if (e.qtySelected > 0) {
                count += e.qtySelected
            }
        }
        count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_concession_to_buy, parent, false)
        return ConcessionViewHolder(view)
    }

    fun setItems(concessions: ArrayList<Concession>) {
        mConcessionList = concessions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mConcessionList.count()
    }

    override fun onBindViewHolder(holder: ConcessionViewHolder, position: Int) {
        val item = mConcessionList[position]
        holder.loadItem(item, mListener, imageLoader, countItemSelected)
    }


    interface OnQuantityConcessionsChangeListener {
        fun onQuantityChanged()
    }

    class ConcessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Applies to the summed quantity of all rows, not to a single concession.
         */
        private val MAXIMUM_AMOUNT_ITEMS = 10

        fun loadItem(
            concession: Concession,
            listener: OnQuantityConcessionsChangeListener,
            imageLoader: ImageLoader,
            countItemSelected: () -> Int
        ) =
            with(itemView) {

                val price = concession.priceInCents
                val description = concession.extendedDescription

                if (description.isEmpty()) {
                    lab_item_description.visibility = View.GONE
                } else {
                    lab_item_description.visibility = View.VISIBLE
                    lab_item_description.text = concession.extendedDescription
                }

                // Cents are converted to currency units before formatting, so 1250 becomes 12.5
                // before Util.removeDecimals.
                lab_item_price.text = Util.removeDecimals(price / 100.toDouble())
                lab_item_name.text = concession.description
                qty_concession.setQuantity(concession.qtySelected)
                imageLoader.load(img_concession_item, concession.picUrl)


                // Only a total of exactly ten disables this row's buttons, and the check runs at
                // bind time, so rows already on screen keep their state until they are rebound.
                if (countItemSelected() == (MAXIMUM_AMOUNT_ITEMS)) {
                    qty_concession.disableButtons()
                } else {
                    qty_concession.enableButtons()
                }

                qty_concession.setOnQuantityChangeListener(object :
                    QuantityView.OnQuantityChangeListener {
                    override fun onLimitReached() {
                    }

                    override fun onQuantityChanged(
                        oldQuantity: Int,
                        newQuantity: Int,
                        programmatically: Boolean
                    ) {
                        // When the step would exceed the cap, the stored quantity stays at
                        // oldQuantity; the listener is called either way.
                        if (checkLimitItem(oldQuantity, newQuantity, countItemSelected)) {
                            concession.qtySelected = newQuantity
                        } else concession.qtySelected = oldQuantity
                        listener.onQuantityChanged()
                    }
                })



            }

        private fun checkLimitItem(
            oldQuantity: Int,
            newQuantity: Int,
            countItemSelected: () -> Int
        ): Boolean {
            var allowed = true
            // Any change counts as one unit whatever its size: a total of 10 plus an increment
            // gives 11 and is rejected, while a decrement always passes.
            val step = if (newQuantity > oldQuantity) 1 else -1
            val count = countItemSelected() + step
            if (count > MAXIMUM_AMOUNT_ITEMS) {
                allowed = false
            }
            return allowed
        }
    }
}
