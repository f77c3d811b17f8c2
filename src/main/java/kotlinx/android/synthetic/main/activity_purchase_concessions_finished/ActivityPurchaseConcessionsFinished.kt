// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_purchase_concessions_finished that
// ActivityPurchaseConcessionsFinished uses.
package kotlinx.android.synthetic.main.activity_purchase_concessions_finished

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val Activity.rv_concessions_detail: RecyclerView
    get() = findViewById(R.id.rv_concessions_detail)

val Activity.lab_finish_concessions: TextView
    get() = findViewById(R.id.lab_finish_concessions)

val Activity.lab_see_qr_concessions: TextView
    get() = findViewById(R.id.lab_see_qr_concessions)

val Activity.lab_show_text: TextView
    get() = findViewById(R.id.lab_show_text)

val Activity.lab_total_concessions_payed: TextView
    get() = findViewById(R.id.lab_total_concessions_payed)

val Activity.lab_tax: TextView
    get() = findViewById(R.id.lab_tax)
