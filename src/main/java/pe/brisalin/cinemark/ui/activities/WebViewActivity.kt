/*
 * Shows a fixed social media page in a WebView under a collapsing toolbar. onCreate binds the
 * views, sets up the toolbar and its title behaviour, enables JavaScript and loads the page. The
 * back key first steps back through the WebView's history and closes the activity only when that
 * history is empty.
 */
package pe.brisalin.cinemark.ui.activities

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlinx.android.synthetic.main.activity_webview.*

import pe.brisalin.cinemark.R

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // call this method for collapsing toolbar
        initCollapsingToolbar()

        val webView = findViewById<WebView>(R.id.webview)
        webView.getSettings().setJavaScriptEnabled(true)

        findViewById<WebView>(R.id.webview)!!.loadUrl("https://www.facebook.com/cinemarkperu/")
        // A plain WebViewClient makes followed links load inside this view rather than in another
        // app.
        findViewById<WebView>(R.id.webview)!!.setWebViewClient(WebViewClient())
        findViewById<WebView>(R.id.webview)!!.setHorizontalScrollBarEnabled(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back press, so the default handling does not also finish the
        // activity.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if ((findViewById(R.id.webview) as WebView).canGoBack()) {
                (findViewById(R.id.webview) as WebView).goBack()
            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun initCollapsingToolbar() {
        val collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        // The title starts as a single space, so no text shows while the bar is expanded.
        collapsingToolbarLayout.title = " "
        (findViewById(R.id.appbar) as AppBarLayout).setExpanded(true)

        // hiding & showing the title when toolbar expanded & collapsed
        (findViewById(R.id.appbar) as AppBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // A value of -1 means the range is not measured yet; it is read on the first offset
            // event.
            internal var scrollRange = -1
            internal var isShow = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 when the bar is fully expanded down to minus the
                // scroll range when it is fully collapsed. With a range of 300, an offset of -300
                // sums to 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    (findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout).title = "Web View"
                    // isShow makes the title clear only once after the bar leaves the collapsed
                    // state, not on every later offset.
                    isShow = true
                } else if (isShow) {
                    (findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout).title = " "
                    isShow = false
                }
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
