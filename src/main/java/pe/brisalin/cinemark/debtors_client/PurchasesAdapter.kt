/*
 * Binds a fixed list of Purchase items to item_purchase rows in a RecyclerView. onBindViewHolder
 * passes the item at each position to its holder, which fills the labels based on the quantity.
 */
package pe.brisalin.cinemark.debtors_client

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.util.Util

class PurchasesAdapter (private val purchases: List<Purchase>) : RecyclerView.Adapter<PurchasesAdapter.PurchaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_purchase, parent, false)
        return PurchaseViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return purchases.size
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        holder.loadItem(purchases[position])
    }

    class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun loadItem(purchase: Purchase) {
            // For example, Popcorn with quantity 2 shows "Popcorn x2" with its amount. A quantity
            // of zero or less shows a bold pending row with an empty value.
            if(  purchase.quantity > 0 ) {
                itemView.findViewById<TextView>(R.id.lab_purchase_description).text = "${purchase.description} x${purchase.quantity}"
                itemView.findViewById<pe.brisalin.cinemark.ui.views.TextView>(R.id.lab_purchase_value).text = Util.removeDecimals(purchase.amount)
                // Both branches set the text and the typeface because RecyclerView reuses holders.
                // Otherwise the bold style or empty value of one row would carry over to the next
                // item bound.
                itemView.findViewById<TextView>(R.id.lab_purchase_description).typeface = Typeface.DEFAULT
            }else{
                val label = itemView.context.getString(R.string.debtors_txt_pending)
                val description = purchase.description
                itemView.findViewById<TextView>(R.id.lab_purchase_description).text = "$label: $description"
                itemView.findViewById<pe.brisalin.cinemark.ui.views.TextView>(R.id.lab_purchase_value).text = ""
                itemView.findViewById<TextView>(R.id.lab_purchase_description).typeface = Typeface.DEFAULT_BOLD
            }
        }

    }

}
