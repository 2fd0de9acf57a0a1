/*
 * Tracks whether the app is in the foreground from activity lifecycle events and runs work at each
 * transition. A count of started activities turns its first start into a foreground move (plugins
 * told, MOVING_TO_FOREGROUND) and its last stop into a background move, which may force a CCMS
 * refetch, tells plugins, cleans disk files and sets MOVING_TO_BACKGROUND. A resume posts the
 * switch to FOREGROUND through mainHandler, and the background move clears that handler first, so
 * a queued switch cannot land after it. Creating most activities also initializes plugins.
 */
package com.dalveren.app.application.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.deeplink.SplashOverlayViewManager
import com.dalveren.app.diskusagemanager.DiskUsageManagerProvider
import com.dalveren.app.diskusagemanager.deleteFiles
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.react.ReactActivity3
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.ui.webview.WebContainerActivity
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.web.WebRegister
import com.dalveren.diskusagemanager.DiskUsageManagerImpl
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.merge_common.utils.EnvUtils
import java.util.concurrent.TimeUnit

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Activities started and not yet stopped; the app counts as foreground while this is above
     * zero.
     */
    var activityCount = 0
    /**
     * Carries only the posted switch to FOREGROUND, and all its pending callbacks are dropped on
     * each move to background.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var state: ForegroundState

    init {
        state = ForegroundState.MOVING_TO_FOREGROUND
    }

    /**
     * HomeActivity, ProxyActivity, ReactActivity3 and WebContainerActivity never trigger plugin
     * initialization here; each early return closes the trace so begin and end stay paired.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
        if (activity !is HomeActivity && activity !is ProxyActivity) {
            if (activity is ReactActivity3) {
                Tracer.end("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
                return
            }
            if (activity is WebContainerActivity) {
                Tracer.end("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
                return
            }
            val pluginInitHelper = PluginInitHelper

            val ccmsConfig: CcmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfig
            // Missing config or a missing "pages" key yields an empty list, so every other
            // activity then initializes plugins.
            val skipPluginInitPages = ccmsConfig.getMapListStrConfig(
                "spp_platform-android",
                "skipPluginInitPages"
            )

            val skipClassnameList = skipPluginInitPages?.get("pages") ?: emptyList()

            // Matches the fully qualified class name, so list entries must be written in that
            // form.
            if (activity.javaClass.name !in skipClassnameList) {
                pluginInitHelper.initPlugins(activity)
            }
        }
        Tracer.end("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // nothing
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
        // The switch is posted, not set directly, so it lands on a later main-loop turn; if the
        // last activity stops first, removeCallbacksAndMessages drops it.
        if (state != ForegroundState.FOREGROUND) {
            mainHandler.post {
                state = ForegroundState.FOREGROUND
            }
        }
        Tracer.end("onActivityResumed", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
    }

    override fun onActivityPaused(activity: Activity) {
        // nothing
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
        // Only the start that lifts the count from zero counts as entering the foreground.
        if (activityCount == 0) {
            PluginManager2.onAppInForeground()
            state = ForegroundState.MOVING_TO_FOREGROUND
        }
        activityCount++
        Tracer.end("onActivityStarted", "com/dalveren/app/application/lifecycle/AppLifecycleTracker", "lifecycle")
    }

    override fun onActivityStopped(activity: Activity) {
        // Decrements first, so only the stop that takes the count to zero runs the background
        // work.
        if (--activityCount == 0) {
            // The setting is in minutes; for example, 30 gives 1800000 ms, and a refetch happens
            // only when the last update is older than that.
            val intervalMs = TimeUnit.MINUTES.toMillis(SettingConfigStore.getInstance().ccmsForceUpdateInterval)
            if (System.currentTimeMillis() - CcmsConfigManager.lastUpdateTime > intervalMs) {
                val ccms: CcmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfig
                ccms.forceFetch()
                // The timestamp moves forward after the fetch is requested, which holds off the
                // next refetch for a full interval.
                CcmsConfigManager.lastUpdateTime = System.currentTimeMillis()
            }
            PluginManager2.onAppInBackground()
            run {
                val application = activity.application
                // The cleanup job runs on every move to background while the disk usage manager is
                // enabled.
                if (DiskUsageManagerProvider.isDiskUsageManagerEnabled()) {
                    val manager = DiskUsageManagerProvider.getDiskUsageManager(ShopeeApplication.getInstance().coreContext) as DiskUsageManagerImpl
                    manager.runCleanupJob(application.applicationContext)
                }
            }
            // The flag is static, so the listed files are cleaned at most once per process; it is
            // set only after the toggle reads true, so a false toggle is checked again on the next
            // move to background.
            if (DiskUsageManagerProvider.initialized) {
                SpLoggerHelper.log("cleanFilesByCCMS already cleaned this launch")
            } else {
                // The toggle defaults to on only in the Thailand and Vietnam environments.
                val enabled = FeatureToggle2.getToggleValue("android_clean_disk_enabled", EnvUtils.isThailand() || EnvUtils.isVietnam())
                SpLoggerHelper.log("cleanFilesByCCMS get android_clean_disk_enabled: $enabled")
                if (enabled) {
                    // cleanFilesByCCMS
                    val defaultConfigStr = "{\"internal\":[\"files/release_rn\",\"app_webview\",\"files/BBMobileNumber.js\",\"files/azoth\"],\"external\":[\"files/airpay/images\"]}"
                    var defaultConfig = JsonObject()
                    // Elsewhere the default stays an empty JsonObject, which has neither key, so
                    // nothing is deleted unless remote config supplies a list.
                    if (EnvUtils.isThailand() || EnvUtils.isVietnam()) {
                        // only run this env
                        try {
                            defaultConfig = WebRegister.gson.fromJson(defaultConfigStr, JsonObject::class.java)
                            SpLoggerHelper.log("cleanFilesByCCMS parse defaultConfig result: $defaultConfigStr")
                        } catch (e: Exception) {
                            SpLoggerHelper.log("cleanFilesByCCMS parse defaultConfig error: $e")
                        }
                    }
                    val component = ShopeeApplication.getInstance().userComponent
                    // A null user component gives a null config, which skips deletion but still
                    // marks the cleaning as done below.
                    val config =
                        component?.ccmsConfig?.getJsonElementConfig("spp_toggle-android", "android_clean_disk_file_list", defaultConfig)
                    SpLoggerHelper.log("cleanFilesByCCMS get android_clean_disk_file_list: $config")
                    if (config != null) {
                        try {
                            if (config.has("internal")) {
                                val filteredPaths: JsonArray = config.getAsJsonArray("internal")
                                // Internal entries such as "files/release_rn" are handed to
                                // deleteFiles with the parent of filesDir as the base.
                                val internalPath: String? = activity.filesDir.parent
                                deleteFiles(filteredPaths, internalPath)
                            }
                            if (config.has("external")) {
                                val filteredPaths: JsonArray = config.getAsJsonArray("external")
                                // externalCacheDir is null when external storage is unavailable,
                                // and then a null base is passed.
                                val externalPath: String? = activity.externalCacheDir?.parent
                                deleteFiles(filteredPaths, externalPath)
                            }
                        } catch (e: Throwable) {
                            SpLoggerHelper.log("cleanFilesByCCMS error: $e")
                        }
                    }
                    DiskUsageManagerProvider.initialized = true
                }
            }
            // Passing null removes every pending callback and message, including a queued switch
            // to FOREGROUND.
            mainHandler.removeCallbacksAndMessages(null)
            state = ForegroundState.MOVING_TO_BACKGROUND
            // Set on every move to background.
            SplashOverlayViewManager.blockOverlay = true
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        bundle: Bundle
    ) {
        // nothing
    }

    /**
     * MOVING_TO_FOREGROUND is the initial value and is set on the first start, FOREGROUND is set
     * by the posted resume, and MOVING_TO_BACKGROUND is set on the last stop.
     */
    enum class ForegroundState {
        MOVING_TO_FOREGROUND, FOREGROUND, MOVING_TO_BACKGROUND
    }
}
