/*
 * Shows a popup with an illustration for one seat type. newInstance stores the type string in the
 * arguments bundle, and onCreate reads it back. onViewCreated compares it with the
 * FilmsFormats.SeatsType names, picks a drawable and loads it through Glide. For one of those
 * types it also shakes a panel and vibrates the device. onResume sizes the window each time the
 * dialog comes back to the foreground, and both the continue label and the close icon dismiss the
 * dialog.
 */
package pe.brisalin.cinemark.ui.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.FilmsFormats

class SeatDetailDialogFragment : DialogFragment() {

    /**
     * Compared against the toString() of the SeatsType values, so the caller must pass exactly
     * that text.
     */
    private var mSeatType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.seat_dialog_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Throws if the fragment was created without newInstance, because then there is no
        // arguments bundle.
        mSeatType = args!!.getString(PARAM_SEAT_TYPE)

        // Must run in onCreate, before the dialog is built, for the no-title style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onResume() {
        super.onResume()

        val window = dialog?.window
        val size = Point()

        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)

        val width = size.x
        val height = size.y

        // The window takes 90% of the display width and 65% of its height; a 1080x1920 display
        // gives 972 x 1248 px.
        window.setLayout((width * 0.9).toInt(), (height * 0.65).toInt())
        window.setGravity(Gravity.CENTER)
        // With a transparent window background, only what the inflated layout draws is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.lab_continue_seat).setOnClickListener { v -> dismiss() }
        requireView().findViewById<ImageView>(R.id.img_close_layout_seat).setOnClickListener { dismiss() }

        // Stays 0 when the type matches none of the four branches, and that 0 is still passed to
        // Glide.
        var imgTipo = 0
        if (mSeatType == FilmsFormats.SeatsType.GENERAL.toString()) {
            imgTipo = R.drawable.ic_popup_general
        } else if (mSeatType == FilmsFormats.SeatsType.BISTRO.toString()) {
            imgTipo = R.drawable.ic_popup_bistro
        } else if (mSeatType == FilmsFormats.SeatsType.DBOX.toString()) {
            imgTipo = R.drawable.ic_popup_newdbox

            // Shake the panel and vibrate the device for D-BOX seats
            val pattern = longArrayOf(0, 500, 500)
            // Moves the panel sideways with shrinking offsets (50, 30, 12) over 1000 ms and ends
            // back at 0.
            ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.panel_format),
                "translationX", 0f, 50f, -50f, 50f, -50f, 30f, -30f, 12f, -12f, 0f)
                .setDuration(1000)
                .start()

            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A repeat index of -1 plays the pattern once: no delay, 500 ms on, then 500 ms off.
            vibrator.vibrate(pattern, -1)
        } else if (mSeatType == FilmsFormats.SeatsType.PREMIER.toString()) {
            imgTipo = R.drawable.ic_popup_premier
        }


        Glide.with(requireContext()).load(imgTipo).into(requireView().findViewById<ImageView>(R.id.img_seat_type))
    }

    companion object {

        /**
         * The same key is used to write the type in newInstance and to read it in onCreate.
         */
        private val PARAM_SEAT_TYPE = "PARAM.SEAT.TYPE"

        /**
         * Keeping the type in the arguments bundle lets it be restored when the system recreates
         * the fragment.
         */
        fun newInstance(type: String): SeatDetailDialogFragment {
            val args = Bundle().apply {
                putString(PARAM_SEAT_TYPE, type)
            }

            return SeatDetailDialogFragment().apply { arguments = args }
        }
    }
}
