/*
 * Builds the view for one product category. It inflates item_concession, sets the category title
 * and attaches a horizontal RecyclerView that shows the category's products through
 * ConcessionsNoBuyAdapter.
 */
package pe.brisalin.cinemark.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.ProductCategory
import pe.brisalin.cinemark.ui.adapters.ConcessionsNoBuyAdapter

object ConcessionsViewHelper {
    fun buildProductViews(item: ProductCategory, ctx: Context): View {

        // Because the parent is null, the layout's root layout params are ignored, so the
        // container that later adds this view decides its sizing.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_concession, null)

        val titleView : TextView = view.findViewById(R.id.lab_title_category)
        // capitalize uppercases only the first character, so "combos dulces" becomes "Combos
        // dulces".
        titleView.text = item.title.capitalize()

        val manager = LinearLayoutManager(ctx)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val rvConcessions : RecyclerView = view.findViewById(R.id.rv_concessions)
        rvConcessions.layoutManager = manager

        rvConcessions.adapter = ConcessionsNoBuyAdapter(ctx, item.products)

        return view
    }
}
