/*
 * Logs a member in through two chained asynchronous network calls. The first cancels the session's
 * open orders, and the second validates the user and saves the returned loyalty profile to shared
 * preferences. doLogin must be the entry point, because it sets the listener that both callbacks
 * report to; calling validateLogin first would reach an uninitialized lateinit listener when its
 * callback fires. Outcomes go to the listener as either onLoginSuccess or a failure code from the
 * companion constants. The listener is a single field on this singleton, so a second login started
 * before the first finishes also receives the first one's results.
 */
package pe.brisalin.cinemark.module

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import pe.brisalin.cinemark.domain.UserSession
import pe.brisalin.cinemark.domain.ValidateUser
import pe.brisalin.cinemark.net.responses.BaseResponseVista
import pe.brisalin.cinemark.net.responses.ValidateUserResponse
import pe.brisalin.cinemark.util.AESCrypt
import pe.brisalin.cinemark.util.SharedPreferencesHelper
import pe.brisalin.cinemark.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class LoginHelper @Inject constructor(var networkModule: NetworkModule) {


    /**
     * Failure codes passed to DoLoginListener.onLoginFailure.
     */
    companion object {
        const val CODE_SERVICE_FAILURE = 0
        const val CODE_USER_NO_ACTIVATED = 1
        const val CODE_USER_ERROR_GRAL = 2
        const val CODE_USER_LOGIN_WRONG = 3
        const val CODE_USER_OPEN_LOGIN = 4
        const val CODE_USER_TO_UPDATE = 5
    }

    interface DoLoginListener {
        fun onLoginFailure(code: Int)
        fun onLoginSuccess()
    }

    /**
     * This field is written by doLogin and read from inside the network callbacks, so it always
     * points at the most recent caller.
     */
    lateinit var mListener: DoLoginListener


    // Cancels any open orders of the session, then validates the login
    private fun cancelOrdersOpen(user: ValidateUser?) {
        // The session id is read from the user with !!, so a null user throws here before any
        // request is sent.
        networkModule.provideRetrofit().cancelOrders(Util.getUrlCancelOrders(), UserSession(user!!.UserSessionId))
                .enqueue(object : Callback<BaseResponseVista> {
                    override fun onResponse(call: Call<BaseResponseVista>, response: Response<BaseResponseVista>) {
                        // Any HTTP response, error statuses included, moves on to validation. A
                        // transport failure is reported to the listener.
                        validateLogin(user)
                    }

                    override fun onFailure(call: Call<BaseResponseVista>, t: Throwable) {
                        mListener.onLoginFailure(CODE_SERVICE_FAILURE)
                    }
                })
    }

    fun doLogin(listener: DoLoginListener, user: ValidateUser?) {
        // A null argument falls back to the current user stored in preferences.
        val loginUser = user ?: SharedPreferencesHelper.getCurrentUser()
        // The listener is assigned before the chain starts because both network callbacks report
        // to it.
        mListener = listener
        cancelOrdersOpen(loginUser)
    }

    fun validateLogin(user: ValidateUser?) {
        networkModule.provideRetrofit().validateUser(Util.getValidateUserUrl(), user!!)
                .enqueue(object : Callback<ValidateUserResponse> {

                    override fun onResponse(call: Call<ValidateUserResponse>,
                                            response: Response<ValidateUserResponse>) {
                        // Retrofit leaves body() null for non-2xx statuses. That case and a body
                        // without LoyaltyMember both end as CODE_USER_OPEN_LOGIN, and both clear
                        // the stored preferences.
                        if (response.body() != null) {
                            var member = response.body()?.LoyaltyMember
                            if (member != null) {
                                val dpi: String
                                // The saved ID is nationalID, or suburb when nationalID is the
                                // empty string.
                                if (member.nationalID == "") {
                                    dpi = member.suburb
                                } else {
                                    dpi = member.nationalID
                                }
                                try {
                                    // The digits are read as epoch seconds, e.g. "1500" gives 1500 *
                                    // 1000 = 1,500,000 ms. An expiry without digits is reported as
                                    // CODE_USER_LOGIN_WRONG.
                                    val expiryDate = Util.stripNonDigits(member.ExpiryDate)
                                    val expiryFormatted = Date(expiryDate.toLong() * 1000)
                                    // The active flag is saved as true only when the expiry lies
                                    // after the current time and the member is flagged activated.
                                    // The password goes through AESCrypt.encrypt before saving,
                                    // and the raw ExpiryDate string is saved alongside the parsed
                                    // result.
                                    SharedPreferencesHelper.saveUserPreferencesVista(
                                            member.gender,
                                            member.dateOfBirth,
                                            dpi,
                                            member.clubID.toString(),
                                            member.memberLevelId,
                                            member.memberId,
                                            expiryFormatted.after(Date()) && member.isMembershipActivated,
                                            member.email,
                                            AESCrypt.encrypt(user.memberPassword),
                                            user.userSessionId,
                                            member.mobilePhone,
                                            member.firstName,
                                            member.lastName,
                                            member.cardNumber,
                                            member.ExpiryDate)
                                    // The profile has already been saved at this point, yet a
                                    // member whose address1 equals this literal is reported as
                                    // CODE_USER_TO_UPDATE instead of success.
                                    if (member?.address1 == "ACTi") {
                                        mListener.onLoginFailure(CODE_USER_TO_UPDATE)
                                    } else {
                                        mListener.onLoginSuccess()
                                    }
                                } catch (e: Exception) {
                                    // Any exception thrown while parsing, saving or notifying the
                                    // listener inside the try ends as CODE_USER_LOGIN_WRONG.
                                    mListener.onLoginFailure(CODE_USER_LOGIN_WRONG)
                                    e.printStackTrace()
                                }
                            } else {
                                mListener.onLoginFailure(CODE_USER_OPEN_LOGIN)
                                SharedPreferencesHelper.clearPreferences()
                            }
                        } else {
                            mListener.onLoginFailure(CODE_USER_OPEN_LOGIN)
                            SharedPreferencesHelper.clearPreferences()
                        }
                    }

                    // Transport failures leave the stored preferences untouched, unlike the
                    // missing-member paths above.
                    override fun onFailure(call: Call<ValidateUserResponse>, t: Throwable) {
                        mListener.onLoginFailure(CODE_SERVICE_FAILURE)
                    }
                })
    }

}
