/*
 * Shows an infographic and an HTML description for a film format code. newInstance sets the code,
 * and onViewCreated calls loadText. loadText maps the code to an image name and a database key.
 * The image URL is built by Util.getPictureUrlNottifica and loaded through the imageLoader
 * inherited from BaseFragment, and the key's stored text is rendered with Util.getHtml.
 */
package pe.brisalin.cinemark.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.Util

class FormatInformationFragment : BaseFragment() {

    /**
     * Set directly on the instance by newInstance, not through the arguments bundle; expected
     * values are "3D", "XD", "BIS", "PRE" and "DBOX".
     */
    private var formatSelected: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_information, container, false)
    }

    private fun loadText() {
        // Any other or null code leaves both the image name and the key as empty strings, and they
        // are still used below.
        var imagen = ""
        var key = ""
        // For example, "BIS" gives the image "infographics_bistro" and the key "info_bistro".
        when (formatSelected) {
            "3D" -> {
                imagen = "infographics_3d"
                key = "info_3d"
            }
            "XD" -> {
                imagen = "infographics_xd"
                key = "info_xd"
            }
            "BIS" -> {
                imagen = "infographics_bistro"
                key = "info_bistro"
            }
            "PRE" -> {
                imagen = "infographics_premier"
                key = "info_premier"
            }
            "DBOX" -> {
                imagen = "infographics_dbox"
                key = "info_dbox"
            }
        }

        val url = Util.getPictureUrlNottifica(imagen)
        imageLoader.load(
            requireView().findViewById<ImageView>(R.id.img_information),
            url)

        // The key's value is looked up in the database and turned into styled text for the label.
        requireView().findViewById<TextView>(R.id.lab_available).text = Util.getHtml(Util.getKeyFromDatabase(key))

        if (Util.getKeyFromDatabase(key) != null) {
            requireView().findViewById<TextView>(R.id.lab_available).text = Util.getHtml(Util.getKeyFromDatabase(key))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView because loadText needs requireView() to return
        // the inflated view.
        loadText()
    }

    companion object {

        fun newInstance(format: String): FormatInformationFragment {
            return FormatInformationFragment().apply { formatSelected = format  }
        }
    }
}
