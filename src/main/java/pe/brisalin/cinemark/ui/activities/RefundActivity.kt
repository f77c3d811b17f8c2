/*
 * Shows a refund request form as a web page inside the app. The base class gets its layout from
 * getLayoutResource and a back arrow from displayHomeAsUp, and onCreate sets up the WebView's
 * storage, file, image and JavaScript settings before it loads the fixed page held in URL_REFUND.
 */
package pe.brisalin.cinemark.ui.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings

import kotlinx.android.synthetic.main.activity_refund.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity

class RefundActivity : NewBaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_refund

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.title_refund_activity))
        val webSettings = webview_refund.settings
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.databaseEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true

        webSettings.loadsImagesAutomatically = true
        // Turning the cache off applies only above API level 18; older devices keep the default
        // cache mode.
        if (Build.VERSION.SDK_INT > 18) {
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webview_refund.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webview_refund.settings.javaScriptEnabled = true
        webview_refund.webChromeClient = WebChromeClient()
        // The page loads last, so it starts with every setting above already in place.
        webview_refund.loadUrl(URL_REFUND)
    }

    override fun displayHomeAsUp(): Boolean = true

    companion object {
        const val URL_REFUND = "https://preguntas.cinemark-peru.com/hc/es-mx/requests/new?ticket_form_id=360000245994"
    }
}
