// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_new_register that NewSignUpActivity uses.
package kotlinx.android.synthetic.main.activity_new_register

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val Activity.txt_name: EditText
    get() = findViewById(R.id.txt_name)

val Activity.txt_lastname: EditText
    get() = findViewById(R.id.txt_lastname)

val Activity.txt_id: EditText
    get() = findViewById(R.id.txt_id)

val Activity.txt_mail: EditText
    get() = findViewById(R.id.txt_mail)

val Activity.txt_phone: EditText
    get() = findViewById(R.id.txt_phone)

val Activity.txt_password: EditText
    get() = findViewById(R.id.txt_password)

val Activity.txt_birthday: EditText
    get() = findViewById(R.id.txt_birthday)

val Activity.txt_genre: EditText
    get() = findViewById(R.id.txt_genre)

val Activity.radio_password: CheckBox
    get() = findViewById(R.id.radio_password)

val Activity.lab_terms: TextView
    get() = findViewById(R.id.lab_terms)

val Activity.lab_signup: TextView
    get() = findViewById(R.id.lab_signup)
