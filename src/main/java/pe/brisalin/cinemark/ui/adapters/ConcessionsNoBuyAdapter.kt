/*
 * Displays a fixed list of Product entries passed in with a context through the constructor. Each
 * row shows the product's first cover image loaded through Glide, an HTML description rendered by
 * Util.getHtml and a capitalized title.
 */
package pe.brisalin.cinemark.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_concession_no_buy.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Product
import pe.brisalin.cinemark.util.Util

class ConcessionsNoBuyAdapter (
        val mContext: Context,
        private val mConcessionList: ArrayList<Product>
) : RecyclerView.Adapter<ConcessionsNoBuyAdapter.ConcessionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionViewHolder {
        // Inflates with the constructor's context rather than the parent's.
        val view = LayoutInflater
            .from(mContext)
            .inflate(R.layout.item_concession_no_buy, parent, false)
        return ConcessionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mConcessionList.count()
    }

    override fun onBindViewHolder(holder: ConcessionViewHolder, position: Int) {
        val item = mConcessionList[position]
        holder.loadItem(item,mContext)
    }

    class ConcessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun loadItem(
            concession: Product,
            ctx: Context
        ) =
            with(itemView) {
                Glide
                        .with(ctx)
                        .load(concession.covers.first())
                        .into(img_concession)
                lab_item_description_concession.text = Util.getHtml(concession.description)
                // capitalize only uppercases the first character and leaves the rest as given.
                lab_item_title_concession.text = concession.title.capitalize()
            }


    }
}
