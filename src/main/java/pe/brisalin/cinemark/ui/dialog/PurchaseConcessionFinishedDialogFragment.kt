/*
 * Shows a finished concession purchase as a QR code of its vistaBookingId, with the theater name
 * and the id as text. newInstance stores the purchase in the arguments and onCreate reads it back.
 * onResume sizes the window, and onViewCreated prepares the window before initViews fills the
 * layout.
 */
package pe.brisalin.cinemark.ui.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.ConcessionPurchase
import pe.brisalin.cinemark.ui.fragments.base.BaseDialogFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.QRCodeEncoder

class PurchaseConcessionFinishedDialogFragment : BaseDialogFragment() {

    /**
     * Null when the arguments hold no purchase; initViews then leaves the layout unfilled.
     */
    var mConcessionPurchase: ConcessionPurchase? = null


    companion object  {
        fun newInstance(purchase: ConcessionPurchase): PurchaseConcessionFinishedDialogFragment {
            val fragment = PurchaseConcessionFinishedDialogFragment()
            fragment.arguments = Bundle().apply { putParcelable("purchase", purchase) }
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_qr_purchase_concession, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        // Read back from the arguments, so a fragment the system recreates shows it too.
        mConcessionPurchase = arguments?.getParcelable("purchase")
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
        // The width is 80% of the display width, truncated, so a 1080-pixel display gives 864; the
        // height follows the content.
        window.setLayout((size.x * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Touching outside the dialog dismisses it, besides the close label.
        dialog?.setCanceledOnTouchOutside(true)
        val window: Window = dialog?.window
                ?: throw NullPointerException()
        // A transparent window background means only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent)

        initViews()
    }


    fun initViews(){
        // Skipped entirely when no purchase was passed, so the image, labels and close listener
        // are then not set.
        if(mConcessionPurchase != null){
            // The QR content is the booking id text, encoded by QRCodeEncoder as a QR_CODE bitmap.
            val qrCodeEncoder = QRCodeEncoder(mConcessionPurchase!!.vistaBookingId, null,
                    "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300)

            val bitmap = qrCodeEncoder.encodeAsBitmap()
            requireView().findViewById<ImageView>(R.id.img_qr_concession).setImageBitmap(bitmap)
            // mTheaterSelected must be set, because a null theater throws here.
            requireView().findViewById<TextView>(R.id.lab_theater_concession_purchase).text = mConcessionPurchase!!.mTheaterSelected!!.name
            requireView().findViewById<TextView>(R.id.lab_close_dialog).setOnClickListener { dismiss() }
            requireView().findViewById<TextView>(R.id.lab_id_purchase_concession).text = mConcessionPurchase!!.vistaBookingId
        }
    }


}
