/*
 * Shows each ticket as a voucher row with its description, bar code and a seat image chosen from
 * the description text. Taps on the row's delete icon go to an optional callback with that ticket.
 * The adapter only reads the list it was given, by position.
 */
package pe.brisalin.cinemark.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_voucher_ticket.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.Ticket

class VouchersAdapter(private val vouchers:List<Ticket>,
                      val context: Context?,
                      private val listenerItem:((Ticket) -> Unit)?): RecyclerView.Adapter<VouchersAdapter.VoucherViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        return VoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voucher_ticket, parent, false))
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bindItem(position,vouchers[position], listenerItem)
    }

    class VoucherViewHolder(view: View):  RecyclerView.ViewHolder(view) {

        /**
         * Runs in the scope of itemView, so context and the view fields below refer to this row's
         * view.
         */
        fun bindItem(pos: Int, voucher: Ticket, listenerItem:((Ticket) -> Unit)?) : Unit = with(itemView){
            labTicketTypeName.text = voucher.description
            labVoucherCode.text = context.getString(R.string.vouchers_la_voucher_code, voucher.barCode)

            // The checks run in order and are case-sensitive. A description containing both BISTRO
            // and DBOX gets the bistro image, and one containing none of the three gets the
            // general image.
            val typeSeatImg = when {
                voucher.description.contains("BISTRO") -> R.drawable.img_silla_bistro
                voucher.description.contains("DBOX") -> R.drawable.img_silla_dbox
                voucher.description.contains("PREMIER") -> R.drawable.img_silla_premier
                else -> R.drawable.img_silla_general
            }

            Glide.with(context)
                    .load(typeSeatImg)
                    .into(img_seat_type)

            // When listenerItem is null, the tap does nothing.
            img_delete_concession.setOnClickListener {
                listenerItem?.invoke(voucher)
            }
        }

    }

}
