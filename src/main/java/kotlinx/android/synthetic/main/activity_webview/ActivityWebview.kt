// Written by hand in the form of the Kotlin Android Extensions output (the plugin cannot run
// here): the views of layout activity_webview that WebViewActivity uses.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity

import androidx.appcompat.widget.Toolbar

import pe.brisalin.cinemark.R

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)
