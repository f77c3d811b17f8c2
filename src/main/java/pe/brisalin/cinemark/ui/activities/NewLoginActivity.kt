/*
 * Login screen that checks an email and password against the server, stores the member's profile
 * on success, and then either returns a result to the purchase flow or opens the main screen.
 * initViews wires the buttons. onLoginClick validates the form and calls validateUser, whose
 * Retrofit callback lands in onLoginResponse or failure, and both of those first dismiss the
 * loading indicator. A successful login ends in continueAfterLogin, either directly or after the
 * update-data screen reports RESULT_OK through onActivityResult. The start intent's extras decide
 * the return path and the analytics label, so every path that reads them needs the intent to carry
 * extras.
 */
package pe.brisalin.cinemark.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.snackbar.Snackbar

import java.util.Date

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.application.CinemarkApplication
import pe.brisalin.cinemark.domain.ValidateUser
import pe.brisalin.cinemark.net.responses.ValidateUserResponse
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragmentLarge
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment
import pe.brisalin.cinemark.ui.dialog.RecoverPasswordDialog
import pe.brisalin.cinemark.ui.dialog.ServerErrorDialog
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment
import pe.brisalin.cinemark.ui.views.TextView
import pe.brisalin.cinemark.ui.views.TextViewLight
import pe.brisalin.cinemark.ui.widget.CustomFontEditText
import pe.brisalin.cinemark.util.AESCrypt
import pe.brisalin.cinemark.util.IntentHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewLoginActivity :BaseActivityKt(), ServerErrorDialog.onServerError,CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener,RecoverPasswordDialog.OnRecoverPasswordListener {

    /**
     * Intent extra keys: FROM_ACCOUNT and FROM_SPLASH are read from the start intent, and
     * CONTINUE_AS_GUEST is written into the result handed back to the purchase flow.
     */
    companion object {
        const val FROM_ACCOUNT = "com.cmkpe.login_from_account"
        const val CONTINUE_AS_GUEST = "com.cmkpe.signup.as_guest"
        const val FROM_SPLASH = "com.cmkpe.signup.from_splash"
    }

    /**
     * Called by the server error dialog's retry. It goes through onLoginClick again, so the form
     * is checked again and a new session id is made.
     */
    override fun onRetryServerConnection() = onLoginClick()

    override fun onFinishApp() {
        finish()
    }

    override fun onNegativeClick(requestCode: Int) = Unit
    override fun onPositiveClick(requestCode: Int){}

    /**
     * Dismisses the large alert dialog shown under the tag "dialog_fragment_cinemark". When no
     * fragment has that tag, nothing happens.
     */
    override fun onNeutralClick(requestCode: Int) {
        val fr = supportFragmentManager.findFragmentByTag("dialog_fragment_cinemark")
        if(fr != null)
        {
            (fr as DialogFragment).dismiss()
        }
    }

    /**
     * The recovery dialog reports success here, and the message is formatted with the email it
     * passed back.
     */
    override fun onRecoverPasswordSuccessful(email: String) {
        InfoDialogFragment.newInstance(getString(R.string.msg_successful_recover_password, email)).show(supportFragmentManager, "warning_fragment")
    }

    private fun createAnalyticsForgotPass()
    {
        var bundle = bundleOf(Pair("Tipo","press_clicked"))
    }
    fun showServerErrorDialog(message: String,flagException: Boolean)
    {
        // onLoginResponse passes true for flagException while retries remain and false once they
        // have run out.
        ServerErrorDialog.newInstance(this@NewLoginActivity,message, flagException).show(supportFragmentManager, "dialog_no_internet")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_login)
        // Injection runs before initViews, so members the component fills in are set before any
        // listener can fire.
        CinemarkApplication.getComponent().inject(this)
        initViews()
    }

    /**
     * Link span for the sign-up prompt: a tap opens sign-up, and the link is drawn white over the
     * colour that super applies.
     */
    private fun createSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSignupClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.WHITE)
            }
        }
    }

    fun initViews(){
        // The !! needs the start intent to carry extras and throws without them. When the screen
        // is opened from the account screen, the guest option is hidden.
        if (intent.extras!!.containsKey(FROM_ACCOUNT)) {
            findViewById<TextViewLight>(R.id.lab_continue_guest).setVisibility(View.GONE)
        }

        // The conditions text is read from a stored key and rendered as HTML.
        findViewById<TextView>(R.id.lab_message_conditions).setText(Util.fromHtml(Util.getKeyFromDatabase(this, "msgAboutSurchargeInfo")))

        //set views listeners
        findViewById<TextViewLight>(R.id.btn_login).setOnClickListener{
            onLoginClick()
        }
        findViewById<TextViewLight>(R.id.lab_forgot_password).setOnClickListener{
            onForgotPasswordClick()
        }
        findViewById<TextViewLight>(R.id.lab_signup_user).setOnClickListener{
            onSignupClick()
        }
        findViewById<TextViewLight>(R.id.lab_continue_guest).setOnClickListener{
            continueAfterLogin(true)
        }
        //set span for intent to signup
        val cs = SpannableString(getString(R.string.msg_new_account) + " " + getString(R.string.btn_create))
        // The span starts after the first string and its space, so only the create-button text is
        // clickable. For example, a first string of 10 characters gives a span from index 11 to
        // the end.
        cs.setSpan(createSpan(), getString(R.string.msg_new_account).length + 1, cs.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextViewLight>(R.id.lab_signup_user).setText(cs)
        // The ClickableSpan only receives taps with LinkMovementMethod set on the view.
        findViewById<TextViewLight>(R.id.lab_signup_user).setMovementMethod(LinkMovementMethod.getInstance())
    }

    private fun onLoginClick() {
        // The analytics event is sent on every press, even when the form then fails validation.
        sendAnalytics(bundleOf(), "Iniciar_Sesión", "press_clicked")
        if (isValidForm) validateUser()
        else showSnackbar(getString(R.string.msg_invalid_data_login_form))
    }

    private fun onForgotPasswordClick() {
        createAnalyticsForgotPass()
        // The dialog gets this activity as its listener, so a successful recovery comes back
        // through onRecoverPasswordSuccessful. commitAllowingStateLoss lets the dialog be added
        // even after the activity state has been saved.
        val dialog = RecoverPasswordDialog.newInstance(this, retrofit)
        supportFragmentManager.beginTransaction()
                .add(dialog, "dialog_fragment_recover_password")
                .commitAllowingStateLoss()
    }
    fun showSnackbar(message:String)
    {
        // The snackbar is anchored to the username field, and its background is repainted with the
        // primary colour.
        val snackbar = Snackbar.make(findViewById<CustomFontEditText>(R.id.txt_username), message, Snackbar.LENGTH_SHORT)
        val view = snackbar.view
        view.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        snackbar.show()
    }
    /**
     * 1. is empty
     * 2. is not valid email
     */
    private val isValidForm: Boolean get() {
            val username = findViewById<CustomFontEditText>(R.id.txt_username).text.toString()
            val password = findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString()

            return username.isNotEmpty() && password.isNotEmpty() && Util.isValidEmail(findViewById<CustomFontEditText>(R.id.txt_username).text.toString())
    }

    private fun validateUser()
    {
        val loadingMessage = getString(R.string.logging_in_loading_message)
        showLoading(loadingMessage)
        // A fresh session id is made for each attempt, with every dash removed. It is sent in the
        // request and later stored as the user's session id.
        val sessionId = Util.GUID().replace("-", "")
        val password = findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString()
        val user = findViewById<CustomFontEditText>(R.id.txt_username).text.toString()

        val userData = ValidateUser(sessionId, password, user, true)

        // The callback goes to onLoginResponse for any HTTP response, including error codes, and
        // to failure only when no response arrives.
        retrofit.validateUser(Util.getValidateUserUrl(), userData).enqueue(object : Callback<ValidateUserResponse> {
            override fun onResponse(call: Call<ValidateUserResponse>, response: Response<ValidateUserResponse>) {
                this@NewLoginActivity.onLoginResponse(response, userData)
            }

            override fun onFailure(call: Call<ValidateUserResponse>, t: Throwable) {
                this@NewLoginActivity.failure()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UPDATE_PROFILE is the code used for the update-data screen in onLoginResponse. Any other
        // outcome leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == UpdateProfileActivity.UPDATE_PROFILE) {
            continueAfterLogin(false)
        }
    }

    fun onLoginResponse(response: Response<ValidateUserResponse>,user: ValidateUser) {
        dismissLoading()
        if(response.isSuccessful)
        {
            // A successful HTTP response is taken to have a body, and a non-null LoyaltyMember is
            // what marks a valid login.
            val result = response.body()!!
            val member = result.LoyaltyMember
            if (member != null) {
                // The digits of the expiry field are read as seconds and multiplied into
                // milliseconds for Date, so the digits "5" become 5000 ms.
                val dateExpiration = Util.stripNonDigits(member.ExpiryDate).toLong() * 1000
                val expiryDate = Date(dateExpiration)
                try {
                    // An empty national ID falls back to the suburb field as the stored id.
                    val id = if(member.nationalID == "") member.suburb else member.nationalID
                    val gender = member.gender
                    val birthDate = member.dateOfBirth
                    val clubId = member.clubID.toString()
                    val memberLevelID = member.memberLevelId
                    val memberId = member.memberId
                    // True only when the expiry is still in the future and the membership is
                    // activated. If either check fails, the value is false.
                    val membershipValid = expiryDate.after(Date()) && member.isMembershipActivated
                    val email = member.email

                    // The password is read again from the field and stored encrypted, together
                    // with the session id used for this request.
                    SharedPreferencesHelper.saveUserPreferencesVista(gender, birthDate, id, clubId, memberLevelID, memberId,
                            membershipValid, email, AESCrypt.encrypt(findViewById<CustomFontEditText>(R.id.txt_password_login).text.toString()),
                            user.userSessionId,  member.mobilePhone, member.firstName, member.lastName,
                            member.cardNumber, member.expiryDate)
                    // An expired or inactive membership still logs in, but the member is told.
                    if (!membershipValid) Toast.makeText(this, if (member.isMembershipActivated) R.string.msg_membership_expired else R.string.msg_membership_inactive, Toast.LENGTH_LONG).show()

                    // A member whose address1 equals this literal goes to the update-data screen
                    // first. Its RESULT_OK then finishes the login in onActivityResult.
                    if (member.address1 == "ACTi") {
                        IntentHelper.goToUpdateData(this, UpdateProfileActivity.UPDATE_PROFILE)
                    } else {
                        continueAfterLogin(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if(result.Result ==17|| result.Result ==18) {//WRONG USER PASSWORD
                showDialogGral(getString(R.string.msg_crediantials_wrong), 0)
            } else {
                showDialogGral(getString(R.string.error_msg_general_error), 0)
            }
        }
        //HTTP ERROR
        else{
            val msg: String
            // count allows three retries. At 0, 1 and 2 the dialog offers a retry and count goes
            // up by one. From 3 on, the final message is shown with flagException false.
            val retry = count < 3
            if (retry) {
                msg = getString(R.string.msg_try_again)
                count++
            } else msg = getString(R.string.msg_no_work)
            showServerErrorDialog(msg, retry)

        }
    }

    /**
     * A network failure from validateUser only shows a generic snackbar, with no retry dialog.
     */
    fun failure() {
        dismissLoading()
        showSnackbar(getString(R.string.error_msg_general_error))
    }
    fun onSignupClick() {
        sendAnalytics(bundleOf(), "Ir_A_Inscribirse", "press_clicked")

        val intentBundle = bundleOf()

        // From the purchase flow, sign-up is flagged to return to schedules. The sign-up method
        // extra is passed through as given, even when it is null.
        if (this@NewLoginActivity.intent.extras!!.containsKey("signup_from_purchase_flow"))
            intentBundle.putBoolean("com.cmkpe.signup.schedules", true)

        intentBundle.putString("com.cmkpe.signup.method",this@NewLoginActivity.intent.extras!!.getString("com.cmkpe.signup.method"))
        IntentHelper.goToSignUp(this@NewLoginActivity, intentBundle)
    }
    fun showDialogGral(message: String,requestCode: Int)
    {
        val info = WarningDialogFragment.newInstance(message, requestCode)
        showDialogOnTop(info)
    }
    /**
     * isGuest is true only from the guest label. Logins pass false.
     */
    fun continueAfterLogin(isGuest: Boolean) {
        var eventName:String = ""
        var bundle = bundleOf()
        // In the purchase flow the result goes back to the caller with CONTINUE_AS_GUEST and this
        // screen finishes. Everywhere else the main screen is opened.
        if (this@NewLoginActivity.intent.extras!!.containsKey("signup_from_purchase_flow")) {
            val intent = Intent()
            val returnDataBundle = bundleOf()
            returnDataBundle.putBoolean(CONTINUE_AS_GUEST, isGuest)
            // An event name is set only for a guest in the purchase flow. Every other path sends
            // analytics with an empty event name.
            if(isGuest) eventName = "Continuar_Sin_Iniciar_Sesion"
            intent.putExtras(returnDataBundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            IntentHelper.goToMainActivity(this@NewLoginActivity)
        }

        // Flow label order: FROM_ACCOUNT wins over FROM_SPLASH, and when neither key is present
        // the label is schedule selection.
        if(this@NewLoginActivity.intent.extras!!.containsKey(NewLoginActivity.FROM_ACCOUNT))
            bundle.putString("Flujo_Navegación", "Perfil_Usuario")
        else if (this@NewLoginActivity.intent.extras!!.containsKey(NewLoginActivity.FROM_SPLASH))
            bundle.putString("Flujo_Navegación", "Primera_Vez")
        else
            bundle.putString("Flujo_Navegación", "Selección_Horario")
        sendAnalytics(bundle, eventName, "press_clicked")
    }
}
