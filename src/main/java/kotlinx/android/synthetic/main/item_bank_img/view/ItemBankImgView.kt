// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_bank_img that BanksAdapter uses.
package kotlinx.android.synthetic.main.item_bank_img.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R

val View.imgBank: ImageView
    get() = findViewById(R.id.imgBank)
