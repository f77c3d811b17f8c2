/*
 * Adds this device to push notification groups and removes it from them through CinemarkApi,
 * reporting each outcome to a callback the caller supplies. Each subscribe call appends
 * SubscriptionsType items to a pending list. toSubscribe then turns the whole list into groups
 * inside a request body built from stored token values. Requests run on the io scheduler and
 * results arrive on the Android main thread, where the pending list is cleared and the callback
 * runs.
 */
package pe.brisalin.cinemark.nottifca.subscriptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pe.brisalin.cinemark.net.CinemarkApi
import pe.brisalin.cinemark.net.Endpoints
import pe.brisalin.cinemark.nottifca.subscriptions.domain.AutomaticPushRegistryRequest
import pe.brisalin.cinemark.nottifca.subscriptions.domain.Group
import pe.brisalin.cinemark.nottifca.subscriptions.domain.SubscriptionsType
import pe.brisalin.cinemark.nottifca.subscriptions.domain.UnsubscribeRequest
import pe.brisalin.cinemark.util.SharedPreferencesHelperAppSettings

class SubscribeGroup(private val client: CinemarkApi) {

    /**
     * Every public call replaces this, so a reply goes to whichever callback was set last; when it
     * is null, results are dropped.
     */
    private var callbackAnswer : ((isSuccess : Boolean,msg : String) -> Unit)?=null
    /**
     * Pending subscriptions that the next toSubscribe sends; the list is emptied only when a
     * subscribe reply or error arrives.
     */
    private var listSubscriptionsType: MutableList<SubscriptionsType> = mutableListOf()


    fun subscribeToAGroup(subscriptionsType: SubscriptionsType,callback : ((isSuccess : Boolean,msg : String) -> Unit)?){
        this@SubscribeGroup.callbackAnswer = callback
        this@SubscribeGroup.listSubscriptionsType.add(subscriptionsType)

        toSubscribe()
    }

    fun subscribeToGroups(listSubscriptionsType: List<SubscriptionsType>, callback: ((isSuccess: Boolean, msg: String) -> Unit)?){
        this@SubscribeGroup.callbackAnswer = callback
        this@SubscribeGroup.listSubscriptionsType.addAll(listSubscriptionsType)

        toSubscribe()
    }

    private fun toSubscribe() {
        client.subscribeGroup(
            "YOUR_PUSH_API_KEY",
            Endpoints.getUrlPush(),
            buildBody()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { nottifica ->
                    clearItems()
                    // Success needs both checks: isSuccess true with status 201 still reports
                    // failure with the server message.
                    if (nottifica.isSuccess && nottifica.status == 200) {
                        this@SubscribeGroup.callbackAnswer?.invoke(true, "Successful")
                    } else {
                        this@SubscribeGroup.callbackAnswer?.invoke(false, nottifica.message)
                    }

                },
                { error ->
                    clearItems()
                    // A throwable with no localized message reports an empty string.
                    this@SubscribeGroup.callbackAnswer?.invoke(false , error.localizedMessage ?: "")
                })
    }

    fun toUnsubscribe(listGroups: List<String>,  callback: ((isSuccess: Boolean, msg: String) -> Unit)?){
        this@SubscribeGroup.callbackAnswer = callback

        // Unsubscribing sends the group names as given and leaves the pending subscription list
        // untouched.
        client.unubscribeGroup(
            "YOUR_PUSH_API_KEY",
            Endpoints.getUrlRemoveDeviceOfGroup(),
            buildBodyUnsubscribe(listGroups)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { nottifica ->
                    if (nottifica.isSuccess && nottifica.status == 200) {
                        this@SubscribeGroup.callbackAnswer?.invoke(true, "Successful")
                    } else {
                        this@SubscribeGroup.callbackAnswer?.invoke(false, nottifica.message)
                    }
                },
                { error ->
                    this@SubscribeGroup.callbackAnswer?.invoke(false , error.localizedMessage ?: "")
                })
    }

    private fun clearItems() {
        this@SubscribeGroup.listSubscriptionsType.clear()
    }

    /**
     * This runs when toSubscribe starts, so the groups sent are the ones pending at that moment;
     * the token and installation id are reread from preferences each time.
     */
    private fun buildBody() = AutomaticPushRegistryRequest().apply {
        appIdentifier = "YOUR_PUSH_APP_ID"
        cloudMessagingToken = SharedPreferencesHelperAppSettings.loadString(
            "com.android.android.gcmToken"
        )
        installationId = SharedPreferencesHelperAppSettings.loadString(
            "com.android.android.installation"
        )
        groups = getGroups()
    }

    /**
     * Builds a new list with one Group per pending item, using its getGroup override, in insertion
     * order.
     */
    private fun getGroups(): List<Group> {
        val list = mutableListOf<Group>()
        this@SubscribeGroup.listSubscriptionsType.forEach {
            list.add(it.getGroup())
        }
        return list
    }

    private fun buildBodyUnsubscribe(listGroups: List<String>) = UnsubscribeRequest().apply {
        cloudMessagingToken = SharedPreferencesHelperAppSettings.loadString(
            "com.android.android.gcmToken"
        )
        installationId = SharedPreferencesHelperAppSettings.loadString(
            "com.android.android.installation"
        )
        groups = listGroups
    }

}
