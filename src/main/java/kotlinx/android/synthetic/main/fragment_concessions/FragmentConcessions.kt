// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout fragment_concessions that ConcessionsInPurchaseFragment uses.
package kotlinx.android.synthetic.main.fragment_concessions

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import pe.brisalin.cinemark.R

val Fragment.recycler_concessions: RecyclerView
    get() = requireView().findViewById(R.id.recycler_concessions)
