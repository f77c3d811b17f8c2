/*
 * Runs a sign-up form: the fields are validated, a LoyaltyMember is built from them, and the
 * create-user request is sent with this activity as its Retrofit callback. A result code of 0
 * starts a login with the same mail and password, and a successful login opens the success dialog,
 * whose continue button leaves the screen. Non-zero codes and failed HTTP responses open warning
 * or server-error dialogs. The unsuccessful-response path allows a retry only while count is below
 * 3. Birthday and gender are picked in dialogs and kept in fields until signUpUser reads them, and
 * a separate cinemas request groups theaters by city.
 */
package pe.brisalin.cinemark.ui.activities

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_new_register.*

import org.jetbrains.anko.selector

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.application.CinemarkApplication
import pe.brisalin.cinemark.domain.CreateUser
import pe.brisalin.cinemark.domain.LoyaltyMember
import pe.brisalin.cinemark.domain.Theater
import pe.brisalin.cinemark.domain.ValidateUser
import pe.brisalin.cinemark.module.LoginHelper
import pe.brisalin.cinemark.net.responses.CreateUserResponse
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt
import pe.brisalin.cinemark.ui.dialog.CinemarkAlertDialogFragmentLarge
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment
import pe.brisalin.cinemark.ui.dialog.ServerErrorDialog
import pe.brisalin.cinemark.ui.dialog.WarningDialogFragment
import pe.brisalin.cinemark.util.DateUtils
import pe.brisalin.cinemark.util.IntentHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewSignUpActivity : BaseActivityKt()
        , LoginHelper.DoLoginListener
        , DatePickerDialog.OnDateSetListener
        , ServerErrorDialog.onServerError
        , InfoDialogFragment.onContinue
        , Callback<CreateUserResponse>
        , CompoundButton.OnCheckedChangeListener
        , CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener {

    // Built in initViews, called from onCreate, so it exists before the birthday field can be
    // clicked.
    lateinit var datePickerDialog: DatePickerDialog
    // Assigned a new map on every theatersByCity call, so reading it before that call throws.
    internal lateinit var mHmTheaterByCity: HashMap<String, ArrayList<Theater>>
    internal lateinit var mTheaterList: ArrayList<Theater>

    // Stays empty until a date is picked, and signUpUser then leaves dateOfBirth unset.
    var mBirthday: String = ""
    // Holds "Male" or "Female" once chosen; empty means signUpUser leaves gender unset.
    var mGender: String = ""

    // Reached only after a create-user result of 0, so the success dialog is shown once the
    // account exists and the login has finished.
    override fun onLoginSuccess() {
        dismissLoading()
        showDialogRegister()
    }

    override fun onLoginFailure(code: Int) {
        dismissLoading()
        Toast.makeText(this,  getString(R.string.error_msg_general_error)   , Toast.LENGTH_SHORT).show()
    }

    // The month argument is zero-based, as Calendar expects, so picking the fifth of March passes
    // month 2 and the field shows 05-03-<year>. The shown text and the stored mBirthday are built
    // separately.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val selectedDate = Calendar.getInstance()
        selectedDate.set(Calendar.YEAR, year)
        selectedDate.set(Calendar.MONTH, month)
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val tempDate = outputFormat.format(selectedDate.time)

        mBirthday = DateUtils.convertBirthday(selectedDate.timeInMillis)
        println(mBirthday)
        txt_birthday.setText(tempDate)
    }

    // Callback for the success dialog's continue button. When the intent carries neither
    // FROM_DIALOG_NO_USER nor FROM_SCHEDULES, the main screen opens; otherwise this screen
    // finishes and returns to its caller.
    override fun continuePressed() {
        if (!(intent.extras!!.containsKey(FROM_DIALOG_NO_USER) ||
                intent.extras!!.containsKey(FROM_SCHEDULES))) {
            IntentHelper.goToMainActivity(this)
        } else {
            finish()
        }
    }

    override fun onFinishApp() {
        finishAffinity() // finishing all activities
    }

    // A checked password toggle removes the transformation so the password shows as plain text,
    // and unchecking masks it again.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            txt_password!!.transformationMethod = null
        } else {
            txt_password!!.transformationMethod = PasswordTransformationMethod()
        }
    }

    // Only which == 0 acts, dismissing the dialog tagged "dialog_fragment_cinemark" if it is
    // showing.
    override fun onNeutralClick(which: Int) {
        if (which == 0) {
            val fragment = supportFragmentManager.findFragmentByTag("dialog_fragment_cinemark")
            if (fragment != null) {
                (fragment as DialogFragment).dismiss()
            }
        }
    }

    override fun onNegativeClick(which: Int) {
    }

    override fun onPositiveClick(which: Int) {

    }

    fun showDialogRegister() {
        val infoDialog = InfoDialogFragment.newInstance(this, getString(R.string.msg_signup_success))
        infoDialog.show(supportFragmentManager, "warning_fragment")
    }

    override fun onRetryServerConnection() {
    }

    // A successful HTTP response still carries a result code, where 0 means the user was created.
    // Codes 20, 3 and 43 map to mail, ID and user conflicts, and any other code gets the undefined
    // message.
    override fun onResponse(call: Call<CreateUserResponse>?, response: Response<CreateUserResponse>?) {
        dismissLoading()

        var message: String
        if (response!!.isSuccessful) {
            if (response.body()!!.result != 0) {
                when (response.body()!!.result) {
                    20 -> {
                        message = getString(R.string.msg_error_mail_already_exists)
                        showDialogGral(message)
                    }
                    3 -> {
                        message = getString(R.string.msg_error_id_already_exists)
                        showDialogGral(message)
                    }
                    43 -> {
                        message = getString(R.string.msg_error_user_already_exists)
                        showDialogGral(message)
                    }
                    else -> {
                        message = getString(R.string.msg_error_undefined)
                        showDialogGral(message)
                    }
                }
            } else {
                val loadingMessage = getString(R.string.logging_in_loading_message)
                showLoading(loadingMessage)
                // The session id is a GUID with its hyphens stripped, and the login reuses the
                // mail and password just registered.
                val validateUser = ValidateUser(Util.GUID().replace("-", ""),
                        txt_password.text.toString(), txt_mail.text.toString(), true)
                mLoginHelper.doLogin(this, validateUser)
            }
        } else {
            // Each unsuccessful response below count 3 offers a retry and increments count. Once
            // count reaches 3, the dialog is shown with retry false.
            var retry = true
            if (count < 3) {
                message = getString(R.string.msg_try_again)
                count++
            } else {
                message = getString(R.string.msg_no_work)
                retry = false
            }
            showServerErrorDialog(message, retry)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_register)
        CinemarkApplication.getComponent().inject(this)
        initViews()
    }

    fun showServerErrorDialog(errorMsg: String, retry: Boolean) {
        val dialogFragmentNoInternet = ServerErrorDialog.newInstance(this, errorMsg, retry)
        val fragmentManager = supportFragmentManager
        dialogFragmentNoInternet.show(fragmentManager, "dialog_no_internet")
    }

    // Transport failures show the general error and do not touch the retry counter.
    override fun onFailure(call: Call<CreateUserResponse>?, t: Throwable?) {
        dismissLoading()
        val message = getString(R.string.error_msg_general_error)
        showDialogGral(message)
    }

    fun showGenderDialog() {
        val gender = listOf("Masculino", "Femenino")
        // The index chooses the stored value: the first option shows "Masculino" and stores
        // "Male", and any other shows "Femenino" and stores "Female".
        selector(getString(R.string.lab_choose_gender), gender, { dialogInterface, i ->
            txt_genre.setText(gender[i])
            mGender = if(i==0) "Male" else "Female"
        })
    }

    // Loading is shown before validation, so it must be dismissed when validation fails. On
    // success it stays until onResponse or onFailure dismisses it.
    fun validateFields() {
        val signingLoadingMessage = getString(R.string.registering_user_loading_message)
        showLoading(signingLoadingMessage)
        if (validData()) {
            signUpUser()
        } else {
            dismissLoading()
        }
    }

    // Checks run in field order and stop at the first failure, so only that field gets an error.
    // Minimum lengths are 3 for name and last name, 8 for ID, 7 for phone and 4 for password. For
    // example, a two-letter name such as "Al" fails before the mail is looked at.
    fun validData(): Boolean {
        if (txt_name.text.isNullOrBlank() || txt_name.text.length < 3) {
            txt_name.error = getString(R.string.msg_invalid_name)
            return false
        }
        if (txt_lastname.text.isNullOrBlank() || txt_lastname.text.length < 3) {
            txt_lastname.error = getString(R.string.msg_invalid_lastname)
            return false
        }

        if (txt_id.text.isNullOrBlank() || txt_id.text.length < 8) {
            txt_id.error = getString(R.string.msg_invalid_dni)
            return false
        }
        if (txt_mail.text.isNullOrBlank() || !Util.isValidEmail(txt_mail.text.toString())) {
            txt_mail.error = getString(R.string.msg_required_email)
            return false
        }
        if (txt_phone.text.isNullOrBlank() || txt_phone.text.length < 7) {
            txt_phone.error = getString(R.string.msg_required_phone)
            return false
        }
        if (txt_password.text.isNullOrBlank() || txt_password.text.length < 4) {
            txt_password.error = getString(R.string.msg_required_password)
            return false
        }
        return true
    }

    private fun goToPolicyDataManagement() {
        val intent = Intent(this, ActivityPolicyDataManagement::class.java)
        startActivity(intent)
    }

    fun showDialogGral(message: String) {
        val dialog = WarningDialogFragment.newInstance(message, 0)
        showDialogOnTop(dialog)
    }

    fun initViews(){
        this.txt_genre.setOnClickListener{
            this.showGenderDialog()
        }
        this.txt_birthday.setOnClickListener{
            datePickerDialog.show()
        }
        this.radio_password.setOnCheckedChangeListener(this)
        lab_terms.setOnClickListener {
            goToPolicyDataManagement()
        }
        lab_signup.setOnClickListener{
            validateFields()
        }
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The picker opens on the date nine years before today, which is also its latest
        // selectable date.
        datePickerDialog = DatePickerDialog(this, R.style.DialogTheme, this, year - 9, month, day)

        // latest selectable birthday is nine years before today
        val maxBirthday = Calendar.getInstance()
        maxBirthday.set(year-9, month, day)
        datePickerDialog.datePicker.maxDate = maxBirthday.timeInMillis
    }

    fun signUpUser() {
        val createUser = CreateUser()
        // The second argument is the full name, made from name, a space and last name, so "Ana"
        // and "Diaz" give "Ana Diaz".
        var loyaltyMember                = LoyaltyMember(txt_name.text.toString(), txt_name.text.toString() + " " +
                txt_lastname.text, txt_lastname.text.toString(), "9997000000")

        loyaltyMember.email              = txt_mail.text.toString()
        // The mail doubles as the user name, which matches the login built in onResponse from the
        // mail field.
        loyaltyMember.userName           = txt_mail.text.toString()

        loyaltyMember.password           = txt_password.text.toString()
        loyaltyMember.mobilePhone        = txt_phone.text.toString()
        loyaltyMember.homePhone          = txt_phone.text.toString()

        loyaltyMember.nationalID         = txt_id.text.toString()
        loyaltyMember.suburb             = txt_id.text.toString()

        loyaltyMember.clubID             = clubID

        // Gender and birthday are optional and are sent only when chosen in their dialogs.
        if (mGender.length > 0) loyaltyMember.gender = mGender
        if (mBirthday.length > 0) loyaltyMember.dateOfBirth = mBirthday

        // the preferred complex is the first entry of the stored comma-separated list
        val favs: String = SharedPreferencesHelperAppSettings.loadString("com.android.android.loyalty") ?: ""
        // Trailing empty entries are dropped and the first entry is parsed as the complex id. For
        // example, "12,7," gives ["12", "7"], so the preferred complex is 12. With no list stored
        // it stays 0.
        val datos = favs.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (datos.isNotEmpty()) loyaltyMember.preferredComplex   = datos[0].toInt()

        loyaltyMember.memberLevelId      = 1

        createUser.loyaltyMember         = loyaltyMember

        createUser.userSessionId         = Util.GUID().replace("-", "")
        createUser.optionalClientId      = "203.0.113.125"

        // Passing this routes the asynchronous result to this activity's onResponse or onFailure.
        retrofit.createUser(Util.getUrlCreateUser(), createUser).enqueue(this)
    }

    fun getCinemas() {
        retrofit.getCinemas(Util.getCinemasUrl()).enqueue(object : Callback<VistaCinemasResponse> {
            override fun onResponse(call: Call<VistaCinemasResponse>?, response: Response<VistaCinemasResponse>) {
                onCinemasResponse(response)
            }
            override fun onFailure(call: Call<VistaCinemasResponse>?, t: Throwable) {
                failure(t)
            }
        })
    }

    fun failure(t: Throwable) {
    }

    fun onCinemasResponse(response: Response<VistaCinemasResponse>) {
        mTheaterList = response.body()!!.value
        theatersByCity(mTheaterList)
    }

    fun theatersByCity(theaterList: ArrayList<Theater>) {
        // Each call rebuilds the map from scratch, and each theater is appended to its city's list
        // in input order. For example, A in Lima, B in Cusco and C in Lima give Lima to [A, C] and
        // Cusco to [B].
        mHmTheaterByCity = hashMapOf()
        for (item in theaterList) {
            var tempListOfTheaters: ArrayList<Theater>
            if(!mHmTheaterByCity.containsKey(item.cityname)) {
                tempListOfTheaters = arrayListOf()
                tempListOfTheaters.add(item)
            }
            else {
                tempListOfTheaters = mHmTheaterByCity.getValue(item.cityname)
                mHmTheaterByCity.remove(item.cityname)
                tempListOfTheaters.add(item)

            }
            mHmTheaterByCity.put(item.cityname, tempListOfTheaters)
        }
    }

    companion object {
        /**
         * Sent as the loyalty member's clubID in signUpUser.
         */
        const val clubID = 2
        /**
         * This key and FROM_SCHEDULES are the intent extras that decide in continuePressed whether
         * the screen finishes or opens the main activity.
         */
        const val FROM_DIALOG_NO_USER = "com.cmkpe.signup.usernocard"
        const val FROM_SCHEDULES      = "com.cmkpe.signup.schedules"
        const val SIGN_UP             = "com.cmkpe.signup.method"
    }
}
