/*
 * Runs as a startup configuration task that wires up performance monitoring and UI error hooks,
 * then reads the end-to-end telemetry settings from the remote config store. Each setting is read
 * from the spp_e2e_config_android namespace with a fallback default passed in. CyberEyeManager is
 * initialized with those settings only when cybereye_init_enable is true, and that flag defaults
 * to false. The HTTP whitelist, the gateway blacklist, the lifecycle callback and the message
 * handler are set up on every run, whatever that flag holds.
 */
package com.dalveren.app.application.shopeetask

import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.network.E2eApiWhitelist
import com.dalveren.app.network.GatewayBlackListInterceptor
import com.dalveren.app.react.ReactManager
import com.dalveren.app.tracking.trackingv3.NavigationTrackCallbacks
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.ConstraintLayoutErrorHandler
import com.dalveren.react.sdk.LoggerHolder
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.CybereyeConfig
import com.ixbevo.cybereye.network.BaseInfo
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.message_center.handler.LiveActivityCmdHandler

class ApmUiConfigTask(application: ShopeeApplication) : BaseConfigTask("ShopeeApmUIConfigTask", false, application) {
    override fun execute(processName: String) {
        // The ANR toggle chooses between two LuBanMgr entry points, and exactly one of them runs
        // on each startup.
        if (AnrConfigHelper.AnrLubanToggle.lubanInitEnabled) {
            LuBanMgr.initMainMonitor(ShopeeApplication.get())
        } else {
            LuBanMgr.onAppCreate(ShopeeApplication.get())
        }

        androidx.constraintlayout.widget.c.Hook.callback = ConstraintLayoutErrorHandler()

        ShopeeApplication.get().registerActivityLifecycleCallbacks(NavigationTrackCallbacks())

        // cybereye config
        val userComponent = ShopeeApplication.get().userComponent
        val ccmsConfig = userComponent.ccmsConfig

        val metricBatchMaxRecord: Int = ccmsConfig.getIntConfig("spp_e2e_config_android", "metric_batch_max_record", 50)
        val metricExportTimeInterval: Int = ccmsConfig.getIntConfig("spp_e2e_config_android", "metric_export_time_interval", 5)
        // The default evaluates to 2 * 60 * 60 = 7200.
        val metricMaxDurationTime: Int = ccmsConfig.getIntConfig("spp_e2e_config_android", "metric_max_duration_time", 2 * 60 * 60)
        val metricRecordEnable: Boolean = ccmsConfig.getBooleanConfig("spp_e2e_config_android", "metric_record_enable", true)
        val metricExportEnabled: Boolean = ccmsConfig.getBooleanConfig("spp_e2e_config_android", "metric_export_enabled", true)
        val cybereyeInitEnable: Boolean = ccmsConfig.getBooleanConfig("spp_e2e_config_android", "cybereye_init_enable", false)
        val networkConnectTimeout: Int = ccmsConfig.getIntConfig("spp_e2e_config_android", "network_connect_time", 10)
        // getListStrConfig can return null, so the elvis operator falls back to the built-in
        // whitelist instead of leaving the reference null; the blacklist below follows the same
        // pattern with its empty default.
        E2eApiWhitelist.apiPathWhitelistRef = ccmsConfig.getListStrConfig("spp_e2e_config_android", "http_white_list", E2eApiWhitelist.apiPathWhitelist) ?: E2eApiWhitelist.apiPathWhitelist
        GatewayBlackListInterceptor.blackList = ccmsConfig.getListStrConfig("spp_e2e_config_android", "http_gateway_black_list", GatewayBlackListInterceptor.emptyBlackList) ?: GatewayBlackListInterceptor.emptyBlackList

        val baseUrl: String? = ccmsConfig.getStringConfig("spp_e2e_config_android", "report_url", "https://telemetry.example/api/v2/telemetry")
        // Both a null and an empty stored value fall back to the built-in report URL, so reportUrl
        // is never null or empty when it reaches CybereyeConfig.
        val reportUrl = if (baseUrl.isNullOrEmpty()) "https://telemetry.example/api/v2/telemetry" else baseUrl

        if (cybereyeInitEnable) {
            // CybereyeConfig takes its arguments by position, so swapping two of the Ints or two
            // of the Booleans would still compile but would misconfigure the exporter.
            CyberEyeManager.initialize(
                CybereyeConfig(
                    metricBatchMaxRecord,
                    metricExportTimeInterval,
                    metricRecordEnable,
                    metricExportEnabled,
                    networkConnectTimeout,
                    metricMaxDurationTime,
                    reportUrl,
                    MetricRecordUtil.networkClient
                ),
                BaseInfo(
                    SppAuthManager2.userId.toString(),
                    "VN",
                    "live",
                    app = "SampleWallet",
                    appVersion = "5.49.05",
                    rnVersion = ReactManager.getInstance().getBundleVersion(),
                    deviceId = userComponent.deviceStore.deviceId
                )
            )

            // The React SDK logger is replaced only inside this branch; when cybereye is off,
            // LoggerHolder keeps whatever logger it held before.
            LoggerHolder.logger = SpLoggerAdapter()
        }

        // This registration runs outside the cybereye branch, so the callback is installed even
        // when CyberEyeManager was never initialized.
        ShopeeApplication.get().userComponent.lifecycleCallbackRegistry.register(E2eLifecycleCallback())

        MessageCenterManager.instance.registerHandler(LiveActivityCmdHandler())
    }
}
