// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_complaints_book that ComplaintsBookActivity uses.
package kotlinx.android.synthetic.main.activity_complaints_book

import android.app.Activity
import android.webkit.WebView

import pe.brisalin.cinemark.R

val Activity.webview_complaintsbook: WebView
    get() = findViewById(R.id.webview_complaintsbook)
