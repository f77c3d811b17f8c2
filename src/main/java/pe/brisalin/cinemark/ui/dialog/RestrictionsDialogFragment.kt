/*
 * Shows restriction text, given as an HTML fragment, inside a WebView in a dialog 80% of the
 * screen wide. newInstance unescapes the string and stores it both in a field and in the
 * arguments, and onCreate reads the arguments back. initViews wraps the fragment in a full page
 * with table styles before loading it.
 */
package pe.brisalin.cinemark.ui.dialog

import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment
import pe.brisalin.cinemark.ui.views.TextView

class RestrictionsDialogFragment : BaseDialogFragment() {

    /**
     * Body markup inserted into the modal-body div; when it is empty the page shows only its
     * styles.
     */
    var htmlString: String = ""

    companion object {
        @JvmStatic
        fun newInstance(htmlString: String): RestrictionsDialogFragment {
            val fragment = RestrictionsDialogFragment()
            // Drops the two-character sequences backslash-r, backslash-t and backslash-n first,
            // then any backslash left. Order matters: the text a\"b\n becomes a\"b after the first
            // steps and a"b at the end, whereas removing backslashes first would leave a stray n.
            var html = htmlString.replace("\\r", "")
            html = html.replace("\\t", "")
            html = html.replace("\\n", "")
            html = html.replace("\\", "")
            fragment.htmlString = html
            fragment.arguments = Bundle().apply { putString("html", html) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_restrictions, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        // Read back from the arguments, so a fragment the system recreates shows it too.
        htmlString = arguments?.getString("html") ?: htmlString
    }

    override fun onResume() {
        super.onResume()

        //        dialog width at 80% of the screen
        val window: Window? = dialog?.window
        val size = Point()
        if (window == null)
            throw NullPointerException()
        val windowManager = window.windowManager
        windowManager.defaultDisplay.getSize(size)
        // The width is 80% of the display width, and the height wraps the content.
        window.setLayout((size.x * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Touching outside dismisses the dialog, as does the continue label.
        dialog?.setCanceledOnTouchOutside(true)
        val window: Window = dialog?.window
                ?: throw NullPointerException()
        window.setBackgroundDrawableResource(android.R.color.transparent)

        initViews()
    }

    fun initViews() {
        requireView().findViewById<TextView>(R.id.lab_continue).setOnClickListener { this.dismiss() }

        val webSettings = requireView().findViewById<WebView>(R.id.webviewRestrictions).settings
        // JavaScript is on so that scripts in the page, including those pulled in by its script
        // tags, can run; the default encoding matches the page's charset meta.
        webSettings.javaScriptEnabled = true
        webSettings.displayZoomControls = true
        webSettings.defaultTextEncodingName = "utf-8"

        // The page wraps htmlString in a div with class modal-body so the embedded rules style its
        // tables. Header rows get a red background with white centered text, cells get a light
        // border, and every column but the first is centered.
        var html = "<Html><head><!DOCTYPE html>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /><head>\n" +
                "    <!DOCTYPE html>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                "    <script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />\n" +
                "\n" +
                "    <style>\n" +
                "        .modal-body tr.header {\n" +
                "            background: rgb(181, 18, 28);\n" +
                "            color: #fff;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "\n" +
                "        .modal-body table .header th {\n" +
                "            padding: 10px;\n" +
                "        }\n" +
                "\n" +
                "        .modal-body table td {\n" +
                "            border: 1px solid #eee;\n" +
                "            padding: 5px 10px;\n" +
                "        }\n" +
                "\n" +
                "        .modal-body table tr td:first-child {\n" +
                "            text-align: left;\n" +
                "        }\n" +
                "\n" +
                "        .modal-body table tr td {\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "    </style>\n" +
                "\n" +
                "</head><body><div class=\"modal-body\">" + htmlString + "</div>\n" +
                "</body>"

        // Logs the whole page at debug level.
        Log.d("HTML_jeje", html)

        requireView().findViewById<WebView>(R.id.webviewRestrictions).loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

}
