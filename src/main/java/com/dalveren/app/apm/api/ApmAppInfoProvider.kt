/*
 * Supplies the APM library with app-side data and hooks: React bundle and plugin manifest details,
 * device and user IDs, the current React context, an HTTP client factory and rules for repeat LCP
 * tab reports. Manifest queries go through the React manager's push store on each call, so results
 * match whatever manifest is loaded at that moment. onCmsConfiguration and onToggleConfiguration
 * let app toggles override the library's sample rates, and turn on FPS monitoring and a debug
 * window when the local fluency test is on.
 */
package com.dalveren.app.apm.api

import android.app.Activity
import android.content.Context
import android.view.View
import com.beeasy.toppay.R
import com.facebook.react.bridge.ReactContext
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.ccms.CcmsToggles
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.okhttpclient.PlainOkHttpClient
import com.dalveren.app.network.util.NetworkClientProvider
import com.dalveren.app.react.ReactActivity3
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.provider.AppInfoProvider
import com.dalveren.luban.toggle.ApmToggle
import com.dalveren.react.sdkv2.activity.ReactActivity
import okhttp3.OkHttpClient

internal class ApmAppInfoProvider(private val application: ShopeeApplication) : AppInfoProvider {
    companion object {
        /**
         * Read from the feature toggle once, on first use, defaulting to true; later toggle
         * changes are not seen in this process.
         */
        private val repeatLcpTabEnabled: Boolean by lazy {
            FeatureToggle2.getToggleValue("enable_repeat_report_Lcp_tab", true)
        }
    }

    /**
     * Counts manifest plugins; a null anywhere in the chain yields 0.
     */
    override fun getBundleCount(): Int =
        ReactManager.getInstance()?.reactComponent?.reactPushStore?.manifest?.plugins?.size
            ?: 0

    override fun getBundleVersion(): String {
            val manifest = ReactManager.getInstance().reactComponent.reactPushStore.manifest
            // Without a loaded manifest, the version comes from the prepackaged manifest version
            // string resource via o0.t.
            return manifest?.version ?: o0.t(R.string.rn_prepackaged_manifest_version)
        }

    override fun getDeviceFingerprint(): String =
        application.userComponent?.deviceStore()?.appName ?: super.getDeviceFingerprint()

    override fun getDeviceId(): String =
        application.userComponent?.deviceStore()?.deviceId ?: super.getDeviceId()

    override fun getReactContext(activity: Activity): ReactContext? {
        // Each of these activity types gets the same current context from the manager's React
        // instance; any other activity gets null.
        return when (activity) {
            is ReactActivity3,
            is ReactActivity,
            is HomeActivity,
            is com.facebook.react.ReactActivity,
            -> ReactManager.getInstance().reactComponent.reactInstanceManager.currentReactContext
            else -> null
        }
    }

    override fun getReactManifestInfo(): AppInfoProvider.ReactManifestInfo {
        val manifest = ReactManager.getInstance().reactComponent.reactPushStore.manifest
        // bundle
        val bundles = manifest?.bundles
        val bundleList = if (manifest != null && bundles != null) {
            bundles.map {
                AppInfoProvider.ManifestInfo(it.name, it.url, it.strongHashing)
            }
        } else {
            null
        }
        // plugin
        val plugins = manifest?.plugins
        val pluginList = if (manifest != null && plugins != null) {
            plugins.map {
                // Plugins may lack a bundle URL or hash; missing values become empty strings so
                // ManifestInfo gets non-null fields.
                val bundleUrl = it.bundleUrl ?: ""
                val strongHashing = it.bundleStrongHashing ?: ""
                AppInfoProvider.ManifestInfo(it.plugin, bundleUrl, strongHashing)
            }
        } else {
            null
        }
        // A missing manifest, bundle list or plugin list gives an empty list rather than null.
        return AppInfoProvider.ReactManifestInfo(bundleList ?: emptyList(), pluginList ?: emptyList())
    }

    override fun onCmsConfiguration(cdc: CcmsDataClass) {
        runCatching {
            // When startup logging is on, LCP sampling is forced to these fixed rates; runCatching
            // means a failure here leaves the remaining fields as the CMS set them.
            if (FeatureToggle2.getToggleValue("android_record_startup_log", false)) {
                cdc.lcpMonitor.sampleRate = 100
                cdc.lcpMonitor.sequencePeriodEnable = true
                cdc.lcpMonitor.sequenceSampleRate = 100
                cdc.lcpMonitor.extraSampleRate = 10000
            }
        }
        if (CcmsToggles.fluencyTestEnabled) {
            cdc.uiMonitor.sampleRate = 100
        }
        // looper sample rate
        val looperSampleRate = CcmsToggles.looperSampleRate
        // -1 is the default when nothing is configured, so only a non-negative configured rate
        // replaces the library's value.
        if (looperSampleRate >= 0) {
            cdc.looperMonitor.messageSampleRate = looperSampleRate
        }
    }

    override fun onToggleConfiguration(toggle: ApmToggle) {
        if (CcmsToggles.fluencyTestEnabled) {
            // The float-window flag comes from the persisted apm_sg preferences; a missing context
            // or any read error leaves it false.
            LaunchHelper.floatWindowEnabled = runCatching {
                AppContext.context?.getSharedPreferences(
                    "apm_sg",
                    Context.MODE_PRIVATE,
                )?.getBoolean("sp_key_float_window_toggle", false) ?: false
            }.getOrDefault(false)

            runCatching {
                if (LaunchHelper.floatWindowEnabled) {
                    UiModuleHolder.uiModule?.showDebugWindow(null, true)
                }
            }
            // FPS monitoring is enabled whenever the fluency test is on, even if showing the debug
            // window failed.
            toggle.enableFpsMonitor()
        }
    }

    override fun shouldTabLcpRepeatReport(pageName: String): Boolean {
        if (!repeatLcpTabEnabled) {
            return false
        }
        val currentActivity = ShopeeApplication.getInstance().userComponent.navigationBus().currentActivity
        // Repeat reports are allowed only while the current activity is the home activity and it
        // has handled its resume; pageName is not consulted.
        return currentActivity != null && currentActivity is HomeActivity && currentActivity.isResumeHandled
    }

    /**
     * Returns a factory rather than a client, so the shared client is built only on the first call
     * and reused afterwards.
     */
    override fun getHttpClient(): () -> OkHttpClient = {
        // Create the shared client on first use
        if (PlainOkHttpClient.client == null) {
            PlainOkHttpClient.client = NetworkClientProvider.getInstance().createOkHttpClient()
        }
        PlainOkHttpClient.client!!
    }

    override fun getUserId(): String {
        return SppAuthManager2.userId.toString()
    }

    /**
     * No view is excluded from LCP measurement.
     */
    override fun isExcludeViewInLcp(activity: Activity, view: View): Boolean {
        return false
    }
}
