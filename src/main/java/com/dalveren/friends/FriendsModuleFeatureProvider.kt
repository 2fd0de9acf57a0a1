/*
 * Connects the friends feature to the host app's startup, lifecycle, login and bridge hooks.
 * Startup stores the contexts, registers service routes, initialises FriendsModule and subscribes
 * this object to login changes. Later lifecycle callbacks record whether contact permission is
 * granted on an IO thread and hand off to the status, campaign and relation helpers. It also
 * supplies React Native packages and web bridge modules. A process-wide cold-start flag is kept in
 * the companion object.
 */
package com.dalveren.friends

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.util.SparseArray
import com.facebook.react.ReactPackage
import com.dalveren.base.AppInitializer
import com.dalveren.base.app.AppLifecycleCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.event.ShopeeEventObserver
import com.dalveren.friends.base.event.observer.LoginObserver
import com.dalveren.friends.base.event.observer.LoginStatusListener
import com.dalveren.friends.base.track.DataTrackHelper
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.BaseContextUtil
import com.dalveren.friends.bridge.rn.ContactManagerPackage
import com.dalveren.friends.bridge.web.AddContactModule
import com.dalveren.friends.bridge.web.GetContactListModule
import com.dalveren.friends.bridge.web.SyncContactsModule
import com.dalveren.friends.external.ServiceRouteRegisterHelper
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.FriendCampaignService
import com.dalveren.friends.status.service.FriendStatusHandler
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.util.FriendUtil
import com.dalveren.sz.bizcommon.BizCommonReactPackage
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces
import com.dalveren.sz.szwidget.roboto.download.Downloader
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class FriendsModuleFeatureProvider : AppInitializer(), ReactPackageProvider, WebBridgeProvider,
    AppLifecycleCallback, LoginStatusListener {
    /**
     * All setup steps share one try block, so a throw skips the remaining steps and is only logged
     * rather than crashing app startup.
     */
    override fun init(app: Application) {
        super.init(app)
        try {
            BaseContextUtil.setBaseContext(pluginContext, false)
            FriendInitializer.baseContext = pluginContext
            ContextHolder.context = app
            ServiceRouteRegisterHelper.registerServiceRoute()
            FriendsModule.initWith(app)
            LoginObserver.LoginEventListener = this
            ShopeeEventObserver.instance.registerObservers()
        } catch (t: Throwable) {
            Logger.e(t, TAG)
        }
    }

    override fun onAppInBackground() {
        try {
            // Background work needs FriendsModule, so nothing is done until initWith has
            // completed.
            if (!FriendsModule.hasInit()) {
                Logger.log(TAG, "FriendsModule has not been created yet")
                return
            }
            // The permission check runs on an IO thread so the lifecycle callback can return
            // without waiting for it.
            runOnIoThread {
                DataTrackHelper.trackContactPermissionStatus(FriendUtil.hasContactPermission())
            }
            FriendStatusHandler.onAppBackground()
        } catch (t: Throwable) {
            Logger.e(t, TAG)
        }
    }

    override fun onAppInForeground() {
        try {
            // The first foreground event after creation records nothing, so permission is tracked
            // only on later returns to the foreground.
            if (!isFirstTime) {
                runOnIoThread {
                    DataTrackHelper.trackContactPermissionStatus(FriendUtil.hasContactPermission())
                }
            }
            updateColdStartState()
        } catch (t: Throwable) {
            Logger.e(t, "onAppInForeground has failed.")
        }
    }

    private var isFirstTime = true
    /**
     * Traces: the first foreground call only clears isFirstTime, and the second sets isColdStart
     * to false, so isColdStart stays true until the app comes back from the background once.
     */
    private fun updateColdStartState() {
        if (isFirstTime) {
            isFirstTime = false
        } else if (!isFirstTime) {
            isColdStart = false
        }
    }

    companion object {
        const val TAG = "FriendsModuleFeatureProvider"
        /**
         * Shared with other code through the companion object; it starts true and is only ever set
         * to false, on the second foreground event.
         */
        var isColdStart = true
    }

    override fun onLoginStatusChanged(
        isLogin: Boolean,
        isLoginEvent: Boolean,
        isSwitchAccount: Boolean
    ) {
        // Acts only on a logged-in state caused by a login or an account switch; logouts and plain
        // status reports with both flags false do nothing.
        if (isLogin && (isLoginEvent || isSwitchAccount)) {
            if (Logger.isDebugPkg()) {
                Logger.log("FriendCampaign", "login or switch account")
            }
            FriendCampaignService.doUpdateCampaignInfo()
            StatusBubbleService.updateBubbleDisplayInfo(RedDotEventSourceType.ColdStart)
        }
    }

    override fun provideReactPackages(): List<ReactPackage> {
        return listOf<ReactPackage>(ContactManagerPackage(), BizCommonReactPackage())
    }

    override fun onPostLaunchTask() {
        try {
            if (Logger.isDebugPkg()) {
                Logger.log(TAG, "onPostLaunchTask")
            }
            val downloader = Downloader.INSTANCE
            val context = app
            // Download the Roboto font archive into the app's files directory
            if (context != null) {
                // The archive URL is the environment's base URL with the file name appended; it is
                // saved as fonts.zip under filesDir/sz_live_roboto.
                val url = Downloader.baseUrlFor(Downloader.currentEnv()) + "android_fonts.zip"
                val typefaces: SparseArray<Typeface> = RobotoTypefaces.cache
                downloader.download(url, context.filesDir.path + "/sz_live_roboto", "fonts.zip")
            }
        } catch (e: Throwable) {
            // Failures are logged with a message only, so post-launch work never throws to the
            // caller.
            Logger.log(TAG, "onPostLaunchTask exception")
        }
    }

    override fun onWarmUpHeavyObjects() {}
    override fun onHomePageRendered() {
        try {
            // Permission tracking needs both contact features enabled, while the status, campaign
            // and red-dot updates below run regardless of these flags.
            if (FeatureEnableHelper.isFriendsContactListEnabled() &&
                FeatureEnableHelper.isFriendsContactsByAccountEnabled()
            ) {
                runOnIoThread {
                    DataTrackHelper.trackContactPermissionStatus(FriendUtil.hasContactPermission())
                }
            }
            FriendStatusHandler.onHomePageRendered()
            FriendCampaignService.onHomePageRendered()
            FriendRelationHelper.updateChatRedDotCount()
        } catch (t: Throwable) {
            Logger.e(t, TAG)
        }
    }

    fun onPerformHeavyInitializationTask() {}

    /**
     * Each call builds one registry whose three modules are new instances bound to the given
     * activity.
     */
    override fun provideWebBridgePackages(activity: Activity): List<ModuleRegistry> {
        return listOf<ModuleRegistry>(
            object : ModuleRegistry() {
                override fun getModules(): List<BridgeModule<*, *>> {
                    return listOf<BridgeModule<*, *>>(
                        GetContactListModule(activity),
                        SyncContactsModule(activity),
                        AddContactModule(activity)
                    )
                }
            }
        )
    }
}
