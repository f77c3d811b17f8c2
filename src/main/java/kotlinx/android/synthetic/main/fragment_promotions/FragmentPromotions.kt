// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout fragment_promotions that PromotionsFragment uses.
package kotlinx.android.synthetic.main.fragment_promotions

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView

val Fragment.lab_current_theater: TextView
    get() = requireView().findViewById(R.id.lab_current_theater)

val Fragment.tab_layout: TabLayout
    get() = requireView().findViewById(R.id.tab_layout)

val Fragment.pager: ViewPager
    get() = requireView().findViewById(R.id.pager)
