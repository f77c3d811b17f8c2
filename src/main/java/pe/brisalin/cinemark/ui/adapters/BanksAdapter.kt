/*
 * Displays a list of image URLs fetched once from Util.getBannerImages with the key
 * "bank-images-promotions" when the adapter is built. Each row inflates item_bank_img and hands
 * its URL to the injected ImageLoader.
 */
package pe.brisalin.cinemark.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_bank_img.view.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.lib.base.ImageLoader
import pe.brisalin.cinemark.util.Util

class BanksAdapter(val imageLoader: ImageLoader): RecyclerView.Adapter<BanksAdapter.BankViewHolder>() {

    /**
     * Read only at construction, so the item count and contents stay fixed for this adapter's
     * lifetime; nothing here replaces the list or calls a notify method.
     */
    private val banks = Util.getBannerImages("bank-images-promotions")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_bank_img, parent, false)
        return BankViewHolder(view)

    }

    override fun getItemCount(): Int {
        return banks.count()
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val item = banks[position]
        holder.loadItem(item, imageLoader)
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun loadItem(bankUrl: String, imageLoader: ImageLoader) = with(itemView){
            imageLoader.load(imgBank, bankUrl)
        }
    }
}
