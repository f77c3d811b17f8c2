// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_concession_no_buy that ConcessionsNoBuyAdapter uses.
package kotlinx.android.synthetic.main.item_concession_no_buy.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val View.img_concession: ImageView
    get() = findViewById(R.id.img_concession)

val View.lab_item_title_concession: TextView
    get() = findViewById(R.id.lab_item_title_concession)

val View.lab_item_description_concession: TextView
    get() = findViewById(R.id.lab_item_description_concession)
