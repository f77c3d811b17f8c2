package pe.brisalin.cinemark.ui.activities.base

import android.app.ProgressDialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

import pe.brisalin.cinemark.R
import pe.brisalin.cinemark.application.CinemarkApplication
import pe.brisalin.cinemark.module.LoginHelper
import pe.brisalin.cinemark.net.CinemarkApi

/**
 * Base for the Kotlin account screens: injects itself in onCreate (subclasses set their own
 * layout), owns a non-cancelable loading dialog and sends analytics events. It declares no
 * setToolbarTitle: the screens that have a toolbar title declare their own.
 */
abstract class BaseActivityKt : AppCompatActivity() {

    @Inject
    lateinit var mAnalytics: FirebaseAnalytics

    @Inject
    lateinit var mLoginHelper: LoginHelper

    /**
     * The service. Callers use both `retrofit` and `getRetrofit()`, so the property's own getter
     * is renamed on the JVM and getRetrofit() is a function.
     */
    @Inject
    @get:JvmName("retrofitProperty")
    lateinit var retrofit: CinemarkApi

    /**
     * Retries offered so far after server errors; subclasses count it up.
     */
    var count = 0

    private var pd: ProgressDialog? = null
    private var activityIsVisible = false
    private var activityIsCreated = false

    fun getRetrofit(): CinemarkApi = retrofit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityIsCreated = true
        CinemarkApplication.getComponent().inject(this)
        pd = ProgressDialog(this, R.style.AppCompatAlertDialogStyle).apply {
            // Back cannot close the loading dialog; dismissLoading has to.
            setCancelable(false)
        }
    }

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false
    }

    override fun onDestroy() {
        activityIsCreated = false
        dismissLoading()
        super.onDestroy()
    }

    fun showLoading(message: String) {
        pd?.setMessage(message)
        pd?.show()
    }

    fun dismissLoading() {
        if (pd?.isShowing == true) {
            pd?.dismiss()
        }
    }

    /**
     * Adds the dialog allowing state loss, so it can be shown from a network callback after the
     * state was saved; after onDestroy nothing is committed.
     */
    fun showDialogOnTop(dialog: DialogFragment) {
        val transaction = supportFragmentManager.beginTransaction().add(dialog, null)
        if (activityIsVisible || activityIsCreated) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Logs the event with the bundle, adding the interaction type under "Tipo".
     */
    fun sendAnalytics(bundle: Bundle, event: String, type: String) {
        bundle.putString("Tipo", type)
        mAnalytics.logEvent(event, bundle)
    }
}
