/*
 * Builds the profile screen, where each panel opens another screen, logs out, or reports a lost
 * card. Reporting runs in a fixed order: a panel click opens a confirmation dialog, and its
 * continue button calls reportCard. reportCard shows a loading indicator, reads the stored member
 * id and card, and sends an asynchronous replace-card request with this activity as the callback.
 * onResponse or onFailure then closes the indicator and shows the outcome. When the close timer
 * finishes, the user is logged out.
 */
package pe.brisalin.cinemark.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import butterknife.ButterKnife
import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.ReplaceCard
import pe.brisalin.cinemark.net.responses.BaseResponseVista
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt
import pe.brisalin.cinemark.ui.dialog.CloseTimerDialogFragment
import pe.brisalin.cinemark.ui.dialog.CommonDialogFragment
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.Util
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Being its own Retrofit callback lets reportCard enqueue with this activity, and the timer
 * interface sends finishTimer to logout.
 */
class MyProfileActivity : BaseActivityKt(), Callback<BaseResponseVista>, CloseTimerDialogFragment.onFinishPresed {

    override fun finishTimer() {
        logout()
    }

    /**
     * Called when no HTTP response arrived at all, so only the generic error toast is shown.
     */
    override fun onFailure(call: Call<BaseResponseVista>?, t: Throwable?) {
        dismissLoading()
        Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<BaseResponseVista>?, response: Response<BaseResponseVista>?) {
        // Dismissed before any branching so the indicator from reportCard closes on every
        // response, even a null one.
        dismissLoading()
        if (response != null) {
            // Only a result of 0 shows the post-report message. Any other result, or an error
            // status (no body), just closes the loading indicator.
            if (response.body()?.result == 0) {
                InfoDialogFragment.newInstance(Util.getKeyFromDatabase("msgCardLostAfterConfirmation"), this)
                        .show(supportFragmentManager, "warning_fragment")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The Up arrow enabled in onCreate behaves exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        ButterKnife.bind(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        // The `!!` throws if the layout's toolbar was not installed as the action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        initViews()
    }

    private fun goToMyCards() {
        // Request code 202 identifies this launch when its result is delivered back.
        startActivityForResult(Intent(this, MyCardsActivity::class.java), 202)
    }

    private fun openFacebookPage() {
        startActivity(Intent(this, WebViewActivity::class.java))
    }

    private fun logout() {
        // Also removes the member id and card that reportCard reads, so a report sent later finds
        // neither value.
        SharedPreferencesHelper.clearPreferences()
        val intent = Intent(this, HomeActivity::class.java)
        // If HomeActivity is already in the task, every activity above it, including this one, is
        // finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun goToEditProfile() {
        startActivity(Intent(this, UpdateProfileActivity::class.java))
    }

    private fun confirmReportCard() {

        // reportCard runs only from the continue button; the null third argument passes nothing
        // further.
        val fragment: CommonDialogFragment = CommonDialogFragment.newInstance(Util.getKeyFromDatabase("msgCardLostConfirmation"), object: CommonDialogFragment.onContinuePressed {
            override fun onContinueClickPressed() {
                reportCard()
            }
        }, null)
        fragment.show(this.supportFragmentManager, "dialog_fragment")
    }

    fun reportCard() {

        val message: String = getString(R.string.reporting_card)
        // The indicator stays up until onResponse or onFailure dismisses it.
        showLoading(message)

        val uuid: String? = SharedPreferencesHelper.loadString("com.android.android.member_id")
        val card: String? = SharedPreferencesHelper.loadString("com.android.android.card")
        // For example, the card "1234" becomes "1234007". If no card is stored, Kotlin's
        // concatenation yields "null007".
        val cardWithExtraNumber: String = card + "007"

        getRetrofit().replaceCard(
            "application/json",
            "YOUR_API_KEY",
            Util.getUrlReplaceCard(),
            ReplaceCard(uuid, cardWithExtraNumber)
        ).enqueue(this@MyProfileActivity)
    }

    /**
     * Initial appearance of view.
     */
    private fun initViews() {

        val labTitle = getString(R.string.lab_my_profile)
        setToolbarTitle(labTitle)

        val panelReportCard : RelativeLayout = findViewById(R.id.panel_reportcard)
        panelReportCard.setOnClickListener { this@MyProfileActivity.confirmReportCard() }

        val panelLogout : RelativeLayout = findViewById(R.id.panel_logout)
        panelLogout.setOnClickListener { logout() }

        val panelEditProfile : RelativeLayout = findViewById(R.id.panel_edit_profile)
        panelEditProfile.setOnClickListener { goToEditProfile() }

        val panelMyCards : RelativeLayout = findViewById(R.id.panel_my_cards)
        panelMyCards.setOnClickListener { goToMyCards() }

        findViewById<TextView>(R.id.lab_fb).setOnClickListener { openFacebookPage() }
    }

    /**
     * Set toolbar content.
     *
     * @param title Title to show in toolbar.
     */
    fun setToolbarTitle(title: String) {
        // The `!!` throws if the layout has no toolbar_title view.
        val labTitle = findViewById<TextView>(R.id.toolbar_title)!!
        labTitle.text = title
    }

}
