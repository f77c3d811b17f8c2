// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_refund that RefundActivity uses.
package kotlinx.android.synthetic.main.activity_refund

import android.app.Activity
import android.webkit.WebView

import pe.brisalin.cinemark.R

val Activity.webview_refund: WebView
    get() = findViewById(R.id.webview_refund)
