// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_concession_finished that ConcessionsFinishedAdapter uses.
package kotlinx.android.synthetic.main.item_concession_finished.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val View.lab_concession_description: TextView
    get() = findViewById(R.id.lab_concession_description)

val View.img_concession_finished: ImageView
    get() = findViewById(R.id.img_concession_finished)

val View.lab_concession_name_finished: TextView
    get() = findViewById(R.id.lab_concession_name_finished)

val View.lab_total_item_concession_finished: TextView
    get() = findViewById(R.id.lab_total_item_concession_finished)
