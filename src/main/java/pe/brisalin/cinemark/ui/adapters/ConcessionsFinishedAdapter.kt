/*
 * Shows the summary of chosen concessions, one row per item with name and quantity, optional
 * description and picture, and a line total. When a nonzero totalFeeConcessions in cents is given,
 * the fee is split across rows by integer division and each share is added to its row's total. The
 * last row absorbs the remainder, so the shares add up to the whole fee.
 */
package pe.brisalin.cinemark.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_concession_finished.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.lib.base.ImageLoader
import pe.brisalin.cinemark.util.Util

class ConcessionsFinishedAdapter(
    var context: Context,
    var mConcessionsList: ArrayList<Concession>,
    var showPics: Boolean,
    val imageLoader: ImageLoader,
    private val totalFeeConcessions: Int = 0
) : RecyclerView.Adapter<ConcessionsFinishedAdapter.ConcessionSelectedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionSelectedViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_concession_finished, parent, false)
        return ConcessionSelectedViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConcessionSelectedViewHolder, position: Int) {
        val item = mConcessionsList[position]
        holder.bindItem(item, showPics, imageLoader, mConcessionsList, totalFeeConcessions)
    }

    override fun getItemCount(): Int {
        return mConcessionsList.count()
    }

    class ConcessionSelectedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(
            concession: Concession,
            showPics: Boolean,
            imageLoader: ImageLoader,
            mConcessionsList: ArrayList<Concession>,
            totalFeeConcessions: Int = 0
        ) = with(itemView) {

            // Integer division: a fee of 1000 over 3 rows gives 333 per row.
            var fee = totalFeeConcessions / mConcessionsList.size

            // The last item takes the remainder of the integer fee split
            if (concession == mConcessionsList.last()) {
                // Continuing the example, the last row gets 1000 - 2 * 333 = 334. The match uses
                // equals, so an earlier item equal to the last one also receives this larger
                // share.
                fee = totalFeeConcessions - ((mConcessionsList.size - 1) * fee)
            }

            if (concession.extendedDescription.isEmpty()) {
                lab_concession_description.visibility = View.GONE
            } else {
                lab_concession_description.visibility = View.VISIBLE
            }
            // Visibility is set only when showPics is true; otherwise the image keeps whatever
            // visibility the layout or a previous bind left.
            if (showPics) {
                imageLoader.load(img_concession_finished, concession.picUrl)
                img_concession_finished.visibility = View.VISIBLE
            }

            lab_concession_description.text = concession.extendedDescription
            lab_concession_name_finished.text =
                lab_concession_name_finished.context
                    .getString(
                        R.string.lab_concession_with_qty,
                        concession.description,
                        concession.qtySelected.toString()
                    )

            // Without a fee the total is unit price times quantity. With one, the row's fee share
            // in cents is converted and added, so 1500 cents times 2 plus 334 gives 33.34.
            lab_total_item_concession_finished.text =
                if (totalFeeConcessions == 0)
                    Util.removeDecimals((concession.priceInCents / 100.0 * concession.qtySelected))
                else
                    Util.removeDecimals(((concession.priceInCents / 100.0) * concession.qtySelected)
                            + fee.toFloat() / 100)

        }
    }
}
