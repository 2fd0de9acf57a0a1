/*
 * Sends offline-package telemetry through CyberEyeManager. Download, extract, skip, update-check
 * and error events go out as n_web_flow_total counters. Storage sizes and stage durations go out
 * as valued n_depplink_flow_duration metrics. Each reporting path checks isMonitorEnabled, which
 * is backed by a lazy flag computed once per process, so the sampling decision holds for the whole
 * run. The only shared state is that flag.
 */
package com.dalveren.app.offline.monitor

import android.os.Environment
import android.os.StatFs
import app.text.SpanTextFormatter
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.config.OfflineConfigPaths
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import java.io.File

object OfflineMonitor {

    // Decided once: enabled only when offline is on and a random roll falls under the configured sample rate
    private val monitorEnabled: Boolean by lazy {
        if (!OfflineCcmsConfig.isOfflineEnabled()) return@lazy false
        val randomValue = SamplingHelper.a(100)
        // Falls back to 20 both when no config manager exists and through the getIntConfig
        // default; with 20, a roll of 19 enables and 20 disables.
        val sampleRate = OfflineCcmsConfig.getConfigManager()?.getIntConfig(
            "spp_web_offline",
            "web_offline_monitor_sample_rate",
            20,
        ) ?: 20
        randomValue < sampleRate
    }

    /**
     * Reads total and free bytes of the data partition, sums file sizes under each direct
     * subdirectory of the offline root keyed by its name, then reports disk totals followed by one
     * metric per bizId.
     */
    fun reportStorageUsage() {
        // Any exception from StatFs or the file walk ends the whole report without reaching the
        // caller, so metrics already sent stay sent and later ones are dropped.
        runCatching {
            val statFs = StatFs(Environment.getDataDirectory().path)
            val totalSize = statFs.totalBytes
            val availableSize = statFs.availableBytes
            // Integer division truncates, so 1,572,864 bytes reports as 1 MB and anything under 1
            // MB reports 0.
            val totalMb = totalSize / (1024L * 1024L)
            val availableMb = availableSize / (1024L * 1024L)

            val rootDir = File(OfflineConfigPaths.getRootDir())
            var totalOfflineSize = 0L
            val bizSizeMap = mutableMapOf<String, Long>()

            if (rootDir.exists() && rootDir.isDirectory) {
                // listFiles can return null, for example on an I/O error, which leaves the map
                // empty; plain files directly in the root are not counted.
                rootDir.listFiles()?.forEach { bizDir ->
                    if (bizDir.isDirectory) {
                        var bizSize = 0L
                        // walk recurses into nested folders, so a bizId's size covers its whole
                        // subtree.
                        bizDir.walk().filter { it.isFile }.forEach { bizSize += it.length() }
                        bizSizeMap[bizDir.name] = bizSize
                        totalOfflineSize += bizSize
                    }
                }
            }

            val offlineTotalMb = totalOfflineSize / (1024L * 1024L)

            reportStorageMetric(totalMb, "total_disk")
            reportStorageMetric(availableMb, "free_disk")
            reportStorageMetric(offlineTotalMb, "offline_total")

            bizSizeMap.forEach { (bizId, size) ->
                val sizeMb = size / (1024L * 1024L)
                // The gate is rechecked per entry; because the flag never changes, either all
                // per-biz metrics are sent or none are.
                if (!isMonitorEnabled()) return@forEach
                val params = LabelMap()
                params["event"] = "OFFLINE_STORAGE"
                params["biz_id"] = bizId
                CyberEyeManager.reportMetric(Metric("n_depplink_flow_duration", params, sizeMb))
            }
        }.onFailure { it.message }
    }

    fun reportDownloadStart(bizId: String, networkType: String) {
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_DOWNLOAD",
            "biz_id", bizId,
        )
        params["stage"] = "start"
        params["network_type"] = networkType
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
    }

    /**
     * The success or failure counter is gated here, while the duration goes through
     * reportFlowDuration with its own gate, and only when durationMs is positive, so 0 or a
     * negative time sends no duration.
     */
    fun reportDownloadResult(durationMs: Long, bizId: String, errorCode: String?, isSuccess: Boolean) {
        val stage = if (isSuccess) "download_success" else "download_fail"
        if (isMonitorEnabled()) {
            val params = SpanTextFormatter.buildParams(
                "event", "OFFLINE_DOWNLOAD",
                "biz_id", bizId,
            )
            params["stage"] = stage
            // A null errorCode is sent as an empty reason rather than omitting the label.
            params["reason"] = errorCode ?: ""
            CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
        }

        if (durationMs > 0) {
            reportFlowDuration(durationMs, "download", bizId)
        }
    }

    /**
     * Mirrors reportDownloadResult with extract_success or extract_fail stages and an extract
     * duration.
     */
    fun reportExtractResult(durationMs: Long, bizId: String, errorCode: String?, isSuccess: Boolean) {
        val stage = if (isSuccess) "extract_success" else "extract_fail"
        if (isMonitorEnabled()) {
            val params = SpanTextFormatter.buildParams(
                "event", "OFFLINE_DOWNLOAD",
                "biz_id", bizId,
            )
            params["stage"] = stage
            params["reason"] = errorCode ?: ""
            CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
        }

        if (durationMs > 0) {
            reportFlowDuration(durationMs, "extract", bizId)
        }
    }

    fun reportDownloadSkipped(bizId: String, networkType: String) {
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_DOWNLOAD",
            "biz_id", bizId,
        )
        params["stage"] = "skipped"
        params["network_type"] = networkType
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
    }

    fun reportUpdateCheck(trigger: String) {
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_UPDATE_CHECK",
            "trigger", trigger,
        )
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
    }

    fun reportError(errorType: String, throwable: Throwable?) {
        throwable?.message
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_ERROR",
            "error_type", errorType,
        )
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", params))
    }

    /**
     * Carries sizeMb as the metric value under a metric label such as total_disk, free_disk or
     * offline_total.
     */
    fun reportStorageMetric(sizeMb: Long, metricType: String) {
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_STORAGE",
            "metric", metricType,
        )
        CyberEyeManager.reportMetric(Metric("n_depplink_flow_duration", params, sizeMb))
    }

    /**
     * Sends valueMs as the metric value, labelled with the stage name passed in, for example
     * download or extract.
     */
    fun reportFlowDuration(valueMs: Long, stage: String, bizId: String) {
        if (!isMonitorEnabled()) return
        val params = SpanTextFormatter.buildParams(
            "event", "OFFLINE_DOWNLOAD",
            "biz_id", bizId,
        )
        params["stage"] = stage
        CyberEyeManager.reportMetric(Metric("n_depplink_flow_duration", params, valueMs))
    }

    /**
     * Returns the same answer for the process lifetime, since the lazy value is evaluated only on
     * first access.
     */
    fun isMonitorEnabled(): Boolean = monitorEnabled
}
