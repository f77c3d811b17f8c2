// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout item_voucher_ticket that VouchersAdapter uses.
package kotlinx.android.synthetic.main.item_voucher_ticket.view

import android.view.View
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val View.labTicketTypeName: TextView
    get() = findViewById(R.id.labTicketTypeName)

val View.labVoucherCode: TextView
    get() = findViewById(R.id.labVoucherCode)

val View.img_seat_type: ImageView
    get() = findViewById(R.id.img_seat_type)

val View.img_delete_concession: ImageView
    get() = findViewById(R.id.img_delete_concession)
