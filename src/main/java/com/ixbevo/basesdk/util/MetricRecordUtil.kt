/*
 * Configures the cybereye metrics client from remote config and reports page, flow, event and
 * token-refresh metrics through CyberEyeManager. initCybereye reads the e2e_config settings,
 * builds the config and base info, and installs a log bridge. recordFlowStart stores an
 * elapsed-realtime start per flow name in flowStartTimes, and recordFlowEnd removes it to compute
 * a duration. Token refreshes are timed the same way in refreshStartTimes. SapRequestHandler is
 * the signer handed to the client config, and it adds headers from SHPSSDK.
 */
package com.ixbevo.basesdk.util

import android.os.SystemClock
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.shpssdk.SHPSSDK
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.CybereyeConfig
import com.ixbevo.cybereye.log.Logger2
import com.ixbevo.cybereye.network.BaseInfo
import com.ixbevo.cybereye.network.RequestSigner
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.cybereye.utils.MetricFactory.Status2
import com.ixbevo.network.gateway.util.UserAgentBuilder
import java.util.concurrent.ConcurrentHashMap
import okio.Buffer
import text.LogHelper

object MetricRecordUtil {
    private const val TAG = "MetricRecordUtil"

    // 存储正在进行的埋点流程开始时间
    private val flowStartTimes = ConcurrentHashMap<String, Long>()

    /**
     * Start times of token refreshes, keyed by key + path + "n_refresh_biz_token". They are kept
     * apart from flowStartTimes, so refresh keys cannot clash with flow names.
     */
    private val refreshStartTimes = ConcurrentHashMap<String, Long>()

    fun initCybereye() {
            // The third argument of each lookup is the default, e.g. batches of 50 records, an
            // export interval of 5 and a max duration of 7200 (2 * 60 * 60).
            val batchMaxRecord = RemoteConfig.getIntConfig("e2e_config", "metric_batch_max_record", 50)
            val exportTimeInterval = RemoteConfig.getIntConfig("e2e_config", "metric_export_time_interval", 5)
            val maxDuration = RemoteConfig.getIntConfig("e2e_config", "metric_max_duration_time", 2 * 60 * 60)
            val recordEnable = RemoteConfig.getBooleanConfig("e2e_config", "metric_record_enable", true)
            val exportEnable = RemoteConfig.getBooleanConfig("e2e_config", "metric_export_enabled", true)
            val cybereyeInitEnable = RemoteConfig.getBooleanConfig("e2e_config", "cybereye_init_enable", true)
            val networkConnectTime = RemoteConfig.getIntConfig("e2e_config", "network_connect_time", 10)
            // The environment enum name is lowercased, so a name of LIVE becomes "live" and
            // selects the production URL; any other name picks the test URL.
            val environment = DalneZo.appInfoProvider.environment.name.lowercase()
            val defaultReportUrl = if (environment == "live") {
                "https://api.telemetry.example/api/v2/telemetry"
            } else {
                "https://api.test.telemetry.example/api/v2/telemetry"
            }
            // The elvis fallback covers a null from getStringConfig even though the default was
            // already passed in.
            val reportUrl = RemoteConfig.getStringConfig(
                "e2e_config",
                "report_url",
                defaultReportUrl
            ) ?: defaultReportUrl

            LogHelper.info(TAG, "sppsdk initCybereyeInternal start, ccms cybereyeInitEnable: $cybereyeInitEnable")

            // When cybereye_init_enable is false, this returns after reading config and logging,
            // so neither CyberEyeManager.initialize nor the log bridge below runs.
            if (!cybereyeInitEnable) {
                return
            }

            // The app label comes from DalneZo.environment, not from the appInfoProvider
            // environment used above, and editions not listed map to "Unknown".
            CyberEyeManager.initialize(
                CybereyeConfig(
                    exportMaxBatchRecords = batchMaxRecord,
                    exportTimeInterval = exportTimeInterval,
                    recordEnable = recordEnable,
                    exportEnable = exportEnable,
                    networkConnectTime = networkConnectTime,
                    maxDurationTime = maxDuration,
                    exportUrl = reportUrl,
                    apiProtectionInfoImpl = networkClient,
                ),

                BaseInfo(
                    uid = DalneZo.sessionProvider.sessionId,
                    region = DalneZo.appInfoProvider.region.regionStr,
                    environment = environment,
                    app = when(DalneZo.environment) {
                        AppEdition.SHOPEE -> "Shopee"
                        AppEdition.SHOPEE_PAY -> "ShopeePay"
                        AppEdition.MITRA -> "Mitra"
                        AppEdition.FOOD_DRIVER -> "FoodDriver"
                        AppEdition.SHOPEE_LITE -> "ShopeeLite"
                        else -> "Unknown"
                    },
                    appVersion = DalneZo.appInfoProvider.applicationInfo.appVersion,
                    rnVersion = DalneZo.appInfoProvider.rnVersion,
                    deviceId = DalneZo.appInfoProvider.applicationInfo.deviceId,
                )
            )

            // Forward cybereye's own logs to the app log
            LoggerHolder.delegate = object : Logger2 {
                // Every forwarded message repeats the tag inside the text, e.g. tag "Net" and msg
                // "ok" become "TAG: Net, msg: ok".
                private fun format(tag: String, msg: String): String = "TAG: $tag, msg: $msg"

                override fun e(tag: String, msg: String, throwable: Throwable?) {
                    if (throwable != null) {
                        LogHelper.errorWithThrowable(tag, format(tag, msg), throwable)
                    } else {
                        LogHelper.error(tag, format(tag, msg))
                    }
                }

                override fun d(tag: String, msg: String) {
                    // debug output is not forwarded
                }

                override fun i(tag: String, msg: String) {
                    LogHelper.info(tag, format(tag, msg))
                }

                // For warnings only the formatted text is logged; the throwable is not passed on.
                override fun w(tag: String, msg: String, throwable: Throwable?) {
                    LogHelper.warn(tag, format(tag, msg))
                }
            }
        }

    // #region cybereye

    // 开始页面访问埋点
    @JvmStatic
    fun recordPageView(
        pageName: String,
        objectId: String? = null,
        objectType: String? = null,
        type: String? = null,
        code: String? = null
    ) {
        // Unlike the flow methods, errors from building or reporting the metric are not caught
        // here and reach the caller.
        CyberEyeManager.reportMetric(MetricFactory.pageViewTotal(pageName, objectId, objectType, LabelMap().apply {
            put("type", type)
            put("code", code)
        }))
    }

    fun recordFlowStart(flow: String, page: String? = null, name: String? = null, type: String? = null) {
        try {
            // putIfAbsent makes a second start for a running flow a no-op. The first start time is
            // kept, and no start metric is sent until recordFlowEnd clears the entry.
            if (flowStartTimes.putIfAbsent(flow, SystemClock.elapsedRealtime()) != null) {
                return
            }
            CyberEyeManager.reportMetric(
                MetricFactory.flowStartTotal(
                    flow,
                    page,
                    LabelMap().apply {
                        put("name", name)
                        put("type", type)
                    }
                )
            )
        } catch (t: Throwable) {
            LogHelper.errorWithThrowable(TAG, "recordFlowStart ERROR.", t)
        }
    }

    @JvmStatic
    fun recordEvent(
        flowName: String,
        event: String,
        objectId: String?,
        objectType: String?,
        code: String? = null,
        name: String? = null
    ) {
        val labelMap = LabelMap().apply {
            put("type", objectType)
            put("code", code)
            put("name", name)
        }
        CyberEyeManager.reportMetric(MetricFactory.flowEventTotal(flowName, event, objectId, labelMap))
    }

    @JvmStatic
    fun recordSingleEvent(errorCode: Int, flowName: String, objectId: String?, name: String? = null) {
        // Error events are not timed and do not touch flowStartTimes, so they are sent whether or
        // not the flow was started.
        CyberEyeManager.reportMetric(MetricFactory.flowErrorTotal(errorCode, LabelMap().apply { put("name", name) }, flowName, objectId))
    }

    @JvmStatic
    fun recordFlowEnd(flowName: String, status: Status2, page: String? = null, code: String? = null, type: String? = null, name: String? = null, ext1: String? = null) {
        try {
            // An end with no matching start returns without reporting, and removing the entry lets
            // the same flow start again. Example: a start at elapsed 1000 ms and an end at 1450 ms
            // report a duration of 450.
            val startTime = flowStartTimes.remove(flowName) ?: return
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // setting the clock does not skew the duration.
            val duration = SystemClock.elapsedRealtime() - startTime
            CyberEyeManager.reportMetric(
                MetricFactory.flowDuration(
                    flowName,
                    status,
                    duration,
                    page,
                    LabelMap().apply {
                        put("type", type)
                        put("code", code)
                        put("name", name)
                        put("ext1", ext1)
                    }
                )
            )
        } catch (t: Throwable) {
            LogHelper.errorWithThrowable(TAG, "recordFlowEnd ERROR.", t)
        }
    }

    /**
     * Handed to CybereyeConfig as apiProtectionInfoImpl through networkClient.
     */
    private class SapRequestHandler : RequestSigner {

        override fun getBaseUrl(): String = UserAgentBuilder.buildUserAgent("")

        override fun sign(url: String, body: ByteArray): LinkedHashMap<String, String> {
            // The sap header is always present. Headers from requestDefense are added after it and
            // replace it if they use the same key.
            val defaultHeader = linkedMapOf("spp-network-sap-enable" to "1")
            // The body is copied into an okio Buffer and read back as bytes; if the copy throws,
            // null is passed as the body instead.
            val defenseMap = SHPSSDK.getInstance().requestDefense(url, try {
                Buffer().also { it.use { buffer -> buffer.write(body) } }
            } catch (e: Exception) {
                null
            }?.readByteArray())
            if (defenseMap != null && defenseMap.isNotEmpty()) {
                defaultHeader.putAll(defenseMap)
            }
            return defaultHeader
        }
    }

    val networkClient: RequestSigner = SapRequestHandler()

    // endregion

    public fun recordRefreshBizTokenStart(
        key: String,
        path: String,
        url: String?,
        labels: LabelMap,
    ) {
        val startTime = SystemClock.elapsedRealtime()
        // Example: key "u1" and path "/token" give "u1/tokenn_refresh_biz_token". The end call
        // must pass the same key and path to find this entry.
        val mapKey = key + path + "n_refresh_biz_token"
        // Unlike recordFlowStart, a second start with the same key overwrites the earlier time and
        // reports another request metric.
        refreshStartTimes[mapKey] = startTime
        CyberEyeManager.reportMetric(
            MetricFactory.apiActionRequestTotal(
                action = path,
                url = url,
                method = "n_refresh_biz_token",
                labels = labels
            )
        )
    }

    public fun recordRefreshBizTokenEnd(
        key: String,
        path: String,
        status: String,
        code: String,
        errorCode: String?,
        labels: LabelMap,
    ) {
        val mapKey = key + path + "n_refresh_biz_token"
        // No stored start means nothing is reported, so an end without a start, or a second end,
        // is dropped.
        val startTime = refreshStartTimes.remove(mapKey) ?: return
        val duration = SystemClock.elapsedRealtime() - startTime

        CyberEyeManager.reportMetric(
            MetricFactory.apiActionDurationMetric(
                action = path,
                duration = duration,
                status = status,
                http = code,
                method = "n_refresh_biz_token",
                errorCode = errorCode,
                labels = labels
            )
        )
    }
}
