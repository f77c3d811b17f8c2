/*
 * Shows the complaints book page in a WebView below a toolbar with up navigation. onCreate sets
 * the title, sets up the WebView settings, turns on JavaScript and a WebChromeClient, and then
 * loads a URL read from a stored key through Util.getKeyFromDatabase, so the page shown depends on
 * that stored value.
 */
package pe.brisalin.cinemark.ui.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import kotlinx.android.synthetic.main.activity_complaints_book.*
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity
import pe.brisalin.cinemark.util.Util

class ComplaintsBookActivity : NewBaseActivity() {

    override fun displayHomeAsUp(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.activity_complaints_book

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.title_complaintsbook_activity))

        val webSettings = webview_complaintsbook.settings
        // run uses the settings object as its receiver, so each assignment below changes
        // webSettings: file access, including access from file URLs, is turned off, while content
        // access, DOM storage and database storage are turned on.
        webSettings.run {
            domStorageEnabled = true
            setAppCacheEnabled(true)
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
            databaseEnabled = true
            allowFileAccess = false
            allowContentAccess = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            loadsImagesAutomatically = true
            // The cache mode is set only on API levels above 18; LOAD_NO_CACHE makes the WebView
            // load from the network instead of its cache.
            if (Build.VERSION.SDK_INT > 18) {
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
        }

        webview_complaintsbook.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // JavaScript is turned on before loadUrl, so scripts run on the page's first load.
        webview_complaintsbook.settings.javaScriptEnabled = true
        webview_complaintsbook.webChromeClient = WebChromeClient()
        val url = Util.getKeyFromDatabase("url_complaints_book")
        webview_complaintsbook.loadUrl(url)
    }
}
