// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_concession_to_buy that ConcessionsAdapter uses.
package kotlinx.android.synthetic.main.item_concession_to_buy.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.QuantityView
import pe.brisalin.cinemark.ui.views.TextView

val View.lab_item_description: TextView
    get() = findViewById(R.id.lab_item_description)

val View.lab_item_price: TextView
    get() = findViewById(R.id.lab_item_price)

val View.lab_item_name: TextView
    get() = findViewById(R.id.lab_item_name)

val View.qty_concession: QuantityView
    get() = findViewById(R.id.qty_concession)

val View.img_concession_item: ImageView
    get() = findViewById(R.id.img_concession_item)
