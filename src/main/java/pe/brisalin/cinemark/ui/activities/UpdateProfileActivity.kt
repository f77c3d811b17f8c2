/*
 * Collects a birthday, an ID and a favourite theater for the signed-in member, sends a profile
 * update, then logs the member in again. A tap on the update label runs validData, which marks the
 * first invalid field or calls update. update builds the request mostly from stored preferences
 * plus mBirthday, shows loading and enqueues the call with this activity as its callback. A
 * successful response leads to validateUser, and the login result ends in onLoginSuccess, which
 * returns RESULT_OK and closes, or in onLoginFailure.
 */
package pe.brisalin.cinemark.ui.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_update_profile.*

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.domain.LoyaltyMemberUpdate
import pe.brisalin.cinemark.domain.UpdateUser
import pe.brisalin.cinemark.module.LoginHelper
import pe.brisalin.cinemark.net.responses.CreateUserResponse
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt
import pe.brisalin.cinemark.util.AESCrypt
import pe.brisalin.cinemark.util.DateUtils
import pe.brisalin.cinemark.util.IntentHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileActivity : BaseActivityKt(), LoginHelper.DoLoginListener, DatePickerDialog.OnDateSetListener, Callback<CreateUserResponse> {

    /**
     * Created in setupDatePicker during initViews and shown by the birthday field's click
     * listener.
     */
    lateinit var datePickerDialog: DatePickerDialog
    /**
     * Request code for the favourite theater screen; onActivityResult reads that screen's answer
     * only under this code.
     */
    val CODE_CHOOSE_FAV = 1002
    /**
     * Set only by onDateSet, so validData rejects the form until a date has been picked.
     */
    var mBirthday = ""

    override fun onLoginSuccess() {
        dismissLoading()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onLoginFailure(code: Int) {
        dismissLoading()
        Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
    }

    override fun onFailure(call: Call<CreateUserResponse>?, t: Throwable?) {
        dismissLoading()
        Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
    }

    /**
     * Only result 0 counts as success, and it starts a fresh login. Any other code, or an error
     * status (no body), is treated like a transport failure: loading ends and the general error is
     * shown.
     */
    override fun onResponse(call: Call<CreateUserResponse>?, response: Response<CreateUserResponse>?) {
        // The response itself is assumed non-null and the !! throws otherwise; only its body may
        // be missing.
        val result = response!!.body()
        if (result?.result == 0) {
            validateUser()
        } else {
            dismissLoading()
            Toast.makeText(this, getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show()
        }
    }

    fun validateUser() {
        // Passing this as the listener sends the outcome to onLoginSuccess or onLoginFailure.
        mLoginHelper.doLogin(this, null)
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so they pass through unchanged:
     * picking the 5th of March in year Y gives month 2 and the field shows 05-03-Y.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val myCalendar = Calendar.getInstance()
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, month)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        val date = sdf.format(myCalendar.time)
        // The field shows day-month-year, while mBirthday keeps the form from
        // DateUtils.convertBirthday that goes into the request.
        mBirthday = DateUtils.convertBirthday(myCalendar.timeInMillis)
        println(mBirthday)
        txt_birthday_update.setText(date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(getString(R.string.title_activity_elite_gold_user))

        initViews()

    }

    /**
     * If today is day D of month M in year Y, the picker both opens at and is capped at D/M/(Y-9).
     */
    fun setupDatePicker() {
        var myCalendar = Calendar.getInstance()
        val year = myCalendar.get(Calendar.YEAR)
        val month = myCalendar.get(Calendar.MONTH)
        val day = myCalendar.get(Calendar.DAY_OF_MONTH)

        // the latest selectable birthday is nine years ago
        datePickerDialog = DatePickerDialog(this, R.style.DialogTheme, this, year - 9, month, day)
        myCalendar = Calendar.getInstance()
        // set(year, month, day) keeps the current time of day, so the cap is this moment nine
        // years ago.
        myCalendar.set(year - 9, month, day)
        val picker = datePickerDialog.datePicker
        picker.maxDate = myCalendar.timeInMillis
    }

    fun initViews() {
        setupDatePicker()
        txt_birthday_update.setOnClickListener({
            datePickerDialog.show()
        })

        txt_fav_theater.setOnClickListener({
            val bundle = Bundle()
            // The same UPDATE_DATA key is read back from the result extras in onActivityResult.
            bundle.putBoolean("UPDATE_DATA", true)
            IntentHelper.goToChooseFavTheaters(this, bundle, CODE_CHOOSE_FAV)
        })

        lab_update.setOnClickListener({
            validData()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the theater request fills the field; the !! calls throw if that
        // result carries no extras.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CODE_CHOOSE_FAV) {
                txt_fav_theater.setText(data!!.extras!!.getString("UPDATE_DATA"))
            }
        }
    }

    private fun validData() {
        // The checks run in order and only the first failing field gets an error, so update runs
        // only when all three pass.
        if (mBirthday.length == 0) {
            txt_birthday_update.setError("")
        } else if (txt_id_update.text.toString().isBlank()||txt_id_update.text.toString().length<=5) {
            txt_id_update.setError(getString(R.string.msg_required_id))
        } else if (txt_fav_theater.text.toString().isBlank()) {
            txt_fav_theater.setError(getString(R.string.lab_choose_theaterfav))
        } else {
            update()
        }
    }

    private fun update() {
        val message = getString(R.string.updating_user_loading_message)
        showLoading(message)

        val updateUser = UpdateUser()
        val updated = LoyaltyMemberUpdate()

        // Every field except the birthday comes from values stored in SharedPreferencesHelper or
        // the app settings.
        updated.setMemberId(SharedPreferencesHelper.loadString("com.android.android.member_id"))
        // A stored club id is parsed as an integer, which throws on a non-number; without one the
        // club id is 2.
        if (SharedPreferencesHelper.loadString("com.android.android.club_id") != null)
            updated.setClubID(Integer.parseInt(SharedPreferencesHelper.loadString("com.android.android.club_id")))
        else
            updated.setClubID(2)
        updated.setAddress1("Don3")
        updated.setFirstName(SharedPreferencesHelper.loadString("com.android.android.name"))
        updated.setSuburb(SharedPreferencesHelper.loadString("com.android.android.document"))
        updated.setGender(SharedPreferencesHelper.loadString("com.android.android.gender"))
        updated.setDateOfBirth(mBirthday)
        updated.setNationalID(SharedPreferencesHelper.loadString("com.android.android.document"))
        updated.setMemberLevelId(SharedPreferencesHelper.loadInt("com.android.member_level_id"))
        updated.setLastName(SharedPreferencesHelper.loadString("com.android.android.lastname"))
        updated.setFullName(updated.getFirstName() + " " + updated.getLastName())
        updated.setMemberLogin(SharedPreferencesHelper.loadString("com.android.android.mail"))
        // The stored password is decrypted with AESCrypt before it goes into the request.
        updated.setPassword(AESCrypt.decrypt(SharedPreferencesHelper.loadString("com.android.android.password")))
        // Preferred complex is the first comma-separated entry of the loyalty setting; for example
        // "12,7" gives 12, and a non-numeric first entry throws.
        updated.setPreferredComplex(Integer.parseInt(SharedPreferencesHelperAppSettings.loadString("com.android.android.loyalty").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]))

        updateUser.setLoyaltyMember(updated)
        updateUser.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.user_session"))

        val service = getRetrofit()
        val call = service.updateUser(Util.getUrlUpdateUser(), updateUser)
        // enqueue returns at once; onResponse or onFailure on this activity later ends the loading
        // shown above.
        call.enqueue(this)
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setToolbarTitle(title: String) {
        toolbar_title!!.setText(title)
    }

    companion object {
        /**
         * A request code that other screens can use when they start this one.
         */
        const val UPDATE_PROFILE = 1001
    }
}
