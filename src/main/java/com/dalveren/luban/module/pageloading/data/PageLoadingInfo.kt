/*
 * Holds the timings, page names, screenshot-detection settings and results for one page-loading
 * event. Thresholds, grid sizes, try counts and sampling are resolved from the shared ccmsConfig,
 * with per-page overrides first and library defaults last. It reports as a task named PAGE_LOADING
 * but produces no payload itself, and PageLoadingPbInfo wraps it to build the protobuf record.
 */
package com.dalveren.luban.module.pageloading.data

import kotlin.random.Random
import com.dalveren.luban.api.pageloading.PageLoadingModel
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

data class PageLoadingInfo(val eventType: Int = 1006) : PageLoadingModel(), ReportTask {

    var bizBizLoadTime = 0L
    var bizEndTime = 0L
    var bizStartTime = 0L
    var techEndTime = 0L
    var techStartTime = 0L
    var tryDetectCount = 0

    var detectionEndType = 3
    var fromPage = ""
    var toPage = ""

    var pageId = ""

    /**
     * Looked up by pageId in specificPageThreshold, where toMap keeps the last rate if two entries
     * share a pageId. With no match it uses the defaultThreshold of the configured
     * screenshotThreshold, or of a fresh default config when either is null, so pageId should be
     * set before the first read.
     */
    val mainColorThreshold: Double by synchronizedLazy {
        ccmsConfig?.screenshotThreshold?.specificPageThreshold?.map { it.pageId to it.rate }?.toMap()?.get(pageId)
            ?: (ccmsConfig?.screenshotThreshold ?: CcmsApmConfig.PageMonitor.ScreenshotThresholdConfig()).defaultThreshold
    }

    /**
     * Tries the per-page entry in pageIdDetectionConfig, then the global
     * screenShotDetectionConfig, then a default-constructed config. heightSegCount and
     * miniValidCount follow the same chain.
     */
    val widthSegCount: Int by synchronizedLazy {
        ccmsConfig?.pageIdDetectionConfig?.get(pageId)?.widthSegCount
            ?: ccmsConfig?.screenShotDetectionConfig?.widthSegCount
            ?: CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig().widthSegCount
    }

    val heightSegCount: Int by synchronizedLazy {
        ccmsConfig?.pageIdDetectionConfig?.get(pageId)?.heightSegCount
            ?: ccmsConfig?.screenShotDetectionConfig?.heightSegCount
            ?: CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig().heightSegCount
    }

    val miniValidCount: Int by synchronizedLazy {
        ccmsConfig?.pageIdDetectionConfig?.get(pageId)?.miniValidCount
            ?: ccmsConfig?.screenShotDetectionConfig?.miniValidCount
            ?: CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig().miniValidCount
    }

    /**
     * True only for a non-blank toPage that contains any configured pageScreenshot entry as a
     * substring, e.g. toPage "OrderDetailActivity" with entry "Order". A null config or list gives
     * false.
     */
    val isWhitePage by synchronizedLazy {
        toPage.isNotBlank() && ccmsConfig?.pageScreenshot?.any { toPage.contains(it) } == true
    }

    /**
     * Pages matched by isWhitePage use pageScreenshotTryCount and others use detectionTryCount,
     * both taken from a default PageMonitor when ccmsConfig is null.
     */
    val maxTryCount: Int by synchronizedLazy {
        val monitor = ccmsConfig ?: CcmsApmConfig.PageMonitor()
        if (isWhitePage) monitor.pageScreenshotTryCount else monitor.detectionTryCount
    }

    var originalImage: String = ""

    // always sampled at a rate of 100 or more, never at 0 or less, otherwise with a chance of rate percent
    val screenshotIsSampled: Boolean by synchronizedLazy {
        // White pages read pageScreenshotSampleRate and others read screenshotSampleRate. With
        // rate 30, Random.nextInt(100) yields 0 to 99 and passes for 0 to 29, so about 30 in 100
        // instances are sampled.
        if (isWhitePage) {
            val rate = ccmsConfig?.pageScreenshotSampleRate ?: CcmsApmConfig.PageMonitor().pageScreenshotSampleRate
            (rate >= 100) || (rate > 0 && Random.nextInt(100) < rate)
        } else {
            val rate = ccmsConfig?.screenshotSampleRate ?: CcmsApmConfig.PageMonitor().screenshotSampleRate
            (rate >= 100) || (rate > 0 && Random.nextInt(100) < rate)
        }
    }

    var imageDetectionAlgorithm = 0
    var mainColorRatio = 0.0
    var numberOfColors = 0.0
    var hasReported: Boolean = false
    var hashCode = 0

    /**
     * Shared by every instance, so assigning ccmsConfig changes the source for all later lookups;
     * while it is null, lookups fall back to defaults.
     */
    companion object {
        var ccmsConfig: CcmsApmConfig.PageMonitor? = null
        var isNewDetectMethod: Boolean = false
    }

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.pageMonitor

    /**
     * Returns null here and in both mappers, so with isPbData false this task carries no data of
     * its own.
     */
    override fun getData(): EventInfo? = null

    override fun reportUrl(): String = super<ReportTask>.reportUrl()

    override fun taskName(): String = "PAGE_LOADING"

    override fun isPbData(): Boolean = false

    override fun isHTTPData(): Boolean = false

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override fun onPreReport() {
        super<ReportTask>.onPreReport()
    }

    /**
     * Lists only the event type, load time, detection end type, algorithm and the two page names.
     */
    override fun toString(): String {
        return "\n PageLoadingInfo(eventType=$eventType," +
                "\n bizBizLoadTime=${bizBizLoadTime}," +
                "\n detectionEndType=$detectionEndType," +
                "\n imageDetectionAlgorithm=$imageDetectionAlgorithm," +
                "\n fromPage='$fromPage'," +
                "\n toPage='$toPage')"
    }

    /**
     * Equality and hashCode use eventType alone, so two instances with the same eventType are
     * equal even when their pages or timings differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageLoadingInfo) return false

        return eventType == other.eventType
    }

    override fun hashCode(): Int {
        return eventType.hashCode()
    }
}
