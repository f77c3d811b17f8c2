/*
 * Renders the selected concessions, each row showing name with quantity, unit price and a line
 * total. When a total fee in cents is given, each row adds its share of that fee to its line
 * total. The adapter passes the whole list and the fee to each view holder, and the holder works
 * out its own share. Deleting a row is left to the optional listener, which receives the bound
 * position.
 */
package pe.brisalin.cinemark.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_concession_selected.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Concession
import pe.brisalin.cinemark.util.Util

/**
 * totalFeeConcessions is in cents; with the default of 0, no fee is added to any row.
 */
class ConcessionsSelectedAdapter(private val mDeleteListener: OnDeleteItemListener?,
                                 var mConcessionsList: ArrayList<Concession>,
                                 var totalFeeConcessions: Int = 0) : RecyclerView.Adapter<ConcessionsSelectedAdapter.ConcessionSelectedViewHolder>() {

    interface OnDeleteItemListener {
        fun deleteItem(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionSelectedViewHolder {
        return ConcessionSelectedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_concession_selected, parent, false))
    }

    override fun getItemCount(): Int {
        return mConcessionsList.size
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent.
     */
    fun updateItems(list:ArrayList<Concession>){
        this.mConcessionsList = list
        notifyDataSetChanged()
    }

    /**
     * Rows whose qtySelected is zero or less never reach bindItem.
     */
    override fun onBindViewHolder(holder: ConcessionSelectedViewHolder, position: Int) {
        if(mConcessionsList[position].qtySelected>0){
            holder.bindItem(position,mConcessionsList[position], mDeleteListener, mConcessionsList, totalFeeConcessions)
        }
    }



    class ConcessionSelectedViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(pos:Int, concession: Concession, mDeleteListener: OnDeleteItemListener?, mConcessionsList: ArrayList<Concession>, totalFeeConcessions: Int = 0){

            // The fee is split evenly; the last item takes the remainder of the integer division
            var fee:Int = totalFeeConcessions/mConcessionsList.size
            // Example: 1000 cents over 3 items gives 333 each, and the last item gets 1000 - 666 =
            // 334, so the shares add up to the total. The divisor is the full list size, including
            // zero-quantity items.
            if(concession == mConcessionsList.last()){
                fee = totalFeeConcessions-(fee*(mConcessionsList.size-1))
            }
            if(mDeleteListener == null){
                itemView.img_delete_concession.visibility = View.GONE
            }

            itemView.lab_concession_name.text = itemView.lab_concession_name.context
                    .getString(R.string.lab_concession_with_qty,concession.description,concession.qtySelected.toString())

            if(totalFeeConcessions == 0){
                // Example: a priceInCents of 1250 with a qtySelected of 2 gives 12.5 * 2 = 25.0
                // before Util.removeDecimals formats it.
                itemView.lab_total_item_concession.text = Util.removeDecimals((concession.priceInCents.toDouble() / 100.0) * concession.qtySelected.toDouble())
            }else{
                // fee is in cents, so it is divided by 100 before being added to the
                // price in currency units.
                itemView.lab_total_item_concession.text = Util.removeDecimals(((concession.priceInCents.toDouble() / 100.0) * concession.qtySelected.toDouble())+(fee.toFloat()/100))
            }

            itemView.lab_unit_price_concession.text = itemView.lab_unit_price_concession.context.getString(R.string.lab_unit_price_concession,
                    Util.removeDecimals(concession.priceInCents.toDouble() / 100.0))
            // pos is captured when the row is bound, so the listener gets the position the row had
            // at its last bind.
            itemView.img_delete_concession.setOnClickListener {
                mDeleteListener?.deleteItem(pos)
            }
        }
    }
}
