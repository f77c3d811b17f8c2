// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_concession_selected that ConcessionsSelectedAdapter uses.
package kotlinx.android.synthetic.main.item_concession_selected.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val View.img_delete_concession: ImageView
    get() = findViewById(R.id.img_delete_concession)

val View.lab_concession_name: TextView
    get() = findViewById(R.id.lab_concession_name)

val View.lab_total_item_concession: TextView
    get() = findViewById(R.id.lab_total_item_concession)

val View.lab_unit_price_concession: TextView
    get() = findViewById(R.id.lab_unit_price_concession)
