/*
 * Runs a heavy startup task that brings up an SDK and plugins, runs the shared warm-up action
 * unless it is marked done, loads config, syncs feature toggles and installs a log delegate. It
 * then prepares login and landing-guide data according to whether the region API is ready. For
 * Indonesia with that API ready, it decides whether to upload unread-notification data for the
 * logged-in user and launches the upload as a coroutine. The companion holds the warm-up state and
 * a bundle-name helper.
 */
package com.dalveren.app.application.shopeetask

import android.text.TextUtils
import com.renreren.common.thread.ThreadManager2
import com.facebook.common.logging.FLog
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.idrefactor.noti.UnreadNotiKeys
import com.dalveren.app.idrefactor.noti.UploadExceptionHandler
import com.dalveren.app.idrefactor.noti.UploadUnreadNotiAction
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.react.util.RnLogger
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.tongdun.SPSSDKDelegate
import com.dalveren.core.datastore.StoreValue
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository as LandingGuideCache
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import text.LogHelper

class HeavyObjectTask(application: ShopeeApplication) : BaseConfigTask(
    "ShopeeHeavyObjectTask",
    true,
    application
) {

    override fun execute(s: String) {

        Logger2.log(TAG, "heavy object task start run")

        SPSSDKDelegate.initSDK()
        PluginManager2.onWarmUpHeavyObjects()

        // isInitialized never sets initialized to true itself, so the warm-up action runs here
        // unless the flag has been set true elsewhere.
        if (!isInitialized()) {
            warmUpAction.run()
        }

        // The user component must exist by now; the !! throws NullPointerException and ends the
        // task otherwise.
        ShopeeApplication.getInstance().userComponent!!.ccmsConfigManager.loadConfig()

        val featureToggle = LaunchConfigStore.getInstance(ShopeeApplication.getInstance())

        // Toggle sync failures are swallowed so the remaining steps still run.
        try {
            featureToggle.syncFeatureToggles()
        } catch (e: Exception) {
            // ignore
        }

        try {
            FLog.setLoggingDelegate(RnLogger())
        } catch (throwable: Throwable) {
        }

        if (!RegionDiffApiHolder.api.isReady) {
            LoginRemote.preAppLoginCheck()
        }

        // The landing guide is fetched when the OTP toggle (default true) is off or the region API
        // is not ready; it is skipped only when both the toggle is on and the API is ready.
        if (!FeatureToggle2.getToggleValue("enable_otp_landing_guide_data", true) || !RegionDiffApiHolder.api.isReady) {
            LandingGuideCache.getLandingGuideData(true, null)
        }

        val uploadKeysLazy = UnreadNotiKeys.unreadKeysLazy
        if (EnvUtils.isIndonesia() && RegionDiffApiHolder.api.isReady) {
            val userId = LoginPrefs.getInstance().userId.get(-1L) as Long
            // -1 means no stored login, so the task logs and stops without touching the upload
            // flag.
            if (userId == -1L) {
                LogHelper.logInfoTagged(
                    "RefactorUploadUnreadNoti",
                    "uploadIfNeed, invalid userId"
                )
                return
            }

            // With the feature off the per-user flag is reset to false, so a later run with it on
            // will start the upload again.
            if (!RefactorConfig.isEnableSppNoti()) {
                val uploadKey = UnreadNotiKeys.getUnreadUploadKey(userId)
                uploadKeysLazy.value.putValue(uploadKey, StoreValue(false))
                return
            }

            val uploadKey = UnreadNotiKeys.getUnreadUploadKey(userId)
            // A missing key reads as false, so the upload is launched unless the flag is already
            // true.
            if (!uploadKeysLazy.value.getBoolean(uploadKey, false)) {
                LogHelper.logInfo("RefactorUploadUnreadNoti", "uploadIfNeed, start")
                // The coroutine runs on a dispatcher over the business handler, with
                // UploadExceptionHandler in the context as the handler for failures of the upload
                // action.
                CoroutineScope(
                    ThreadManager2.getBusinessHandler()
                        .asCoroutineDispatcher("RefactorUploadUnreadNoti") +
                        UploadExceptionHandler(CoroutineExceptionHandler.Key)
                ).launch(block = UploadUnreadNotiAction(userId, null))
            }
        }
    }

    companion object {
        private const val TAG = "ShopeeHeavyObjectTask"

        @JvmField
        var initialized: Boolean? = null

        @JvmField
        var warmUpAction = StartupTask(0)

        /**
         * Turns "/main.bundle" into "main"; empty names and names lacking either the leading slash
         * or the .bundle ending come back unchanged.
         */
        @JvmStatic
        fun stripBundleSuffix(bundleName: String): String {
            if (TextUtils.isEmpty(bundleName)) {
                return bundleName
            }
            if (bundleName.startsWith("/") && bundleName.endsWith(".bundle")) {
                return bundleName.substring(1, bundleName.length - ".bundle".length)
            }
            return bundleName
        }

        /**
         * On first call it fetches the LaunchConfigStore instance and sets the flag to false; it
         * never sets it to true.
         */
        @JvmStatic
        fun isInitialized(): Boolean {
            if (initialized == null) {
                LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
                initialized = false
            }
            return initialized!!
        }
    }
}
