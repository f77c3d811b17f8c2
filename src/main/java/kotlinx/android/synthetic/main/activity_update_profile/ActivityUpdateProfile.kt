// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_update_profile that UpdateProfileActivity uses.
package kotlinx.android.synthetic.main.activity_update_profile

import android.app.Activity
import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.toolbar_title: TextView
    get() = findViewById(R.id.toolbar_title)

val Activity.txt_birthday_update: EditText
    get() = findViewById(R.id.txt_birthday_update)

val Activity.txt_id_update: EditText
    get() = findViewById(R.id.txt_id_update)

val Activity.txt_fav_theater: EditText
    get() = findViewById(R.id.txt_fav_theater)

val Activity.lab_update: TextView
    get() = findViewById(R.id.lab_update)
