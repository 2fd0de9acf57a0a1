/*
 * Implements PfbManager as a single object. launch stores the caller's listener in the shared
 * callback field and opens PfbStatusActivity_ with an "action" extra. initStore creates a data
 * store instance, and setPfb writes a base URL into the login session. PfbStatusView later reads
 * callback to report success or failure, so it holds whichever listener the last launch with a
 * non-null activity stored.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.dalveren.addon.pfbmanager.PfbCallback
import com.dalveren.addon.pfbmanager.PfbManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LoginStoreDataStore
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.react.ReactManager
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.sz.picuploadsdk.SdkLogger

object PfbManagerHelper : PfbManager {

    @JvmField
    var callback: PfbCallback? = null


    private val TAG = "PfbManagerProvider"

    override fun launch(currentActivity: Activity?, isRemoveAccount: Boolean, pfbStatusListener: PfbCallback) {
        // With a null activity nothing happens, and callback keeps its previous value.
        currentActivity?.also {
            callback = pfbStatusListener
            if (!isRemoveAccount) {
                NetworkUtils2.checkNetworkStatus()
            }
            // "reload" is chosen when removing the account, or when the session has no email or is
            // not a LoginStoreDataStore; otherwise "select" is started with request code -1, and a
            // negative code means no result is delivered back.
            return if (isRemoveAccount || (ShopeeApplication.getInstance()?.userComponent?.userSession() as? LoginStoreDataStore)?.email.isNullOrEmpty()) {
                val intent = Intent(it, PfbStatusActivity_::class.java)
                intent.putExtra("action", "reload")
                it.startActivity(intent)
            } else {
                val intent = Intent(it, PfbStatusActivity_::class.java)
                intent.putExtra("action", "select")
                ActivityCompat.startActivityForResult(it, intent, -1, null)
            }
        }
    }

    override fun initStore() {
        val context = ShopeeApplication.getInstance().coreContext
        val factory = DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")
        // Throws if DataStoreProvider has no factory yet, or if create returns null.
        factory.create(context, InstanceConfig("MANIFEST_PFB_NAME_MAP_STORE", 1, null, null))!!

        ReactManager.getInstance().reactComponent.reactPushStore
    }

    override fun setPfb(displayName: String?, baseUrl: String?) {
        // Both values are logged, but only baseUrl is stored, as the session nickname, with an
        // empty string when it is null.
        SdkLogger.log(TAG, "setPfb displayName: $displayName, baseUrl: $baseUrl")
        (ShopeeApplication.getInstance()?.userComponent?.userSession() as? LoginStoreDataStore)?.setNickname(baseUrl ?: "")
    }
}
