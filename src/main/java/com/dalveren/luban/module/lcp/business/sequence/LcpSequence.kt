/*
 * Keeps one activity's LCP time series. RecordLcpAction appends LcpMoment entries under this
 * object's lock, and attachSequence serializes them and any screenshot into LcpInfo. Settings are
 * read once at construction, with fallbacks when a_2.f or a field is null. The
 * LcpSequenceCollector is scheduled only when sampled is true, and stopCollecting ends collection.
 */
package com.dalveren.luban.module.lcp.business.sequence

import android.app.Activity
import androidx.core.a_2
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.lcp.LcpScreenShot
import com.dalveren.luban.common.lcp.ScreenSizes
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.lcp.data.LcpInfo
import kotlin.math.abs

class LcpSequence(val activity: Activity, val startTime: Long, val pageId: String?) {
    companion object {

        /**
         * Scans every moment but the last, so sequence[i + 1] always exists. Returns the first one
         * with a rate of at least 2 that is within 15% of the final rate and whose successor is
         * positive and within 15% of it. For rates [1, 40, 45, 46]: 1 is below 2, 40 is off by
         * exactly 15%, and 45 is off by 2.2% with successor 46, so (2, moment) is returned. A
         * non-positive final rate or a single moment yields null.
         */
        @JvmStatic
        fun findStablePair(sequence: List<LcpMoment>): Pair<Int, LcpMoment>? {
            if (sequence.isEmpty()) return null

            val finalRate = sequence.last().areaRate
            if (finalRate <= 0) return null

            val sequenceSize = sequence.size - 1
            for (i in 0 until sequenceSize) {
                val now = sequence[i]
                if (now.areaRate < 2 || abs(finalRate - now.areaRate).toDouble() / abs(now.areaRate) >= 0.15) continue

                val next = sequence[i + 1]
                if (next.areaRate <= 0 || abs(next.areaRate - now.areaRate).toDouble() / abs(now.areaRate) >= 0.15) continue

                return i to sequence[i]
            }

            return null
        }

        /**
         * Called inside RecordLcpAction's lock, so any Throwable is swallowed to keep recording
         * going. Does nothing unless the debug window is on.
         */
        @JvmStatic
        fun showDebugStatus(moment: LcpMoment) {
            try {
                if (LaunchHelper.isDebugWindowEnabled) {
                    UiModuleHolder.uiModule?.updateStatus(
                        "LCP",
                        "Lcp Rate: ${moment.areaRate}%\n" +
                                "Lcp Time: ${moment.time} ms\n\n" +
                                "Screen Width: ${ScreenSizes.getScreenWidth()}\n" +
                                "Screen Height: ${ScreenSizes.getScreenHeight()}\n" +
                                "Image Count: loaded ${moment.loadedImageCount}, visible ${moment.imageCount}\n" +
                                "Text Count: loaded ${moment.loadedTextCount}, visible ${moment.textCount}\n" +
                                "Video Count: loaded ${moment.loadedVideoCount}, visible ${moment.videoCount}"
                    )
                }
            } catch (t: Throwable) {
                // 调试信息展示失败时忽略
            }
        }

    }

    val componentName = activity.componentName.toShortString()
    /**
     * pageId 可能来自构造参数, 或者从当前页面追踪器中获取, 因此定义成懒加载.
     */
    val pageIdProvider: Lazy<String> = lazy {
        pageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
    }

    val collectInterval = a_2.f?.sequenceCollectInterval ?: 5L

    val timeInterval = a_2.f?.sequenceTimeInterval ?: 100L

    val maxCount = a_2.f?.sequenceMaxCount ?: 100

    private val sequencePeriodInterval = a_2.f?.sequencePeriodInterval ?: 300L

    val sequenceDuration = maxCount * sequencePeriodInterval

    val blankScreenTime = a_2.f?.blankScreenTime ?: 5000L

    /**
     * Fixed at construction, using its own page id lookup. An absent whitelist is empty, so
     * screenshots stay off. RecordLcpAction clears this flag after launching its one screenshot.
     */
    var screenshotEnabled = run {
        val resolvedPageId = pageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
        val whiteList = a_2.f?.sequenceScreenShotWhiteList ?: emptyList()
        if (resolvedPageId !in whiteList) {
            LLog.info("LcpSequenceConfig", "Page[$resolvedPageId] is not in screenshot whitelist: $whiteList")
            false
        } else {
            a_2.h(0, ScreenShotSampleRateSelector)
        }
    }

    val notCollectRepeatedly = a_2.f?.notCollectSequenceRepeatedly ?: false
    @Volatile
    var finished = false
    @Volatile
    var lastRecordTime = 0L
    /**
     * 0 means unset; RecordLcpAction fills it from the first moment it records.
     */
    @Volatile
    var firstLcpTime = 0L

    /**
     * Gates scheduling of monitor and stopCollecting, and is reported as is_enable.
     */
    @Volatile
    var sampled = a_2.h(100, SampleRateSelector)

    val sequence = ArrayList<LcpMoment>()

    /**
     * Stays empty until recordMoment runs; RecordLcpAction takes a blank value to mean no
     * screenshot yet.
     */
    var screenshot = ""
        private set

    internal val monitor = LcpSequenceCollector(sequencePeriodInterval, this).also {
        if (sampled) it.scheduleCollection(activity)
    }

    /**
     * Launched by RecordLcpAction on the IO dispatcher. The logged KB figure is the number of
     * Base64 characters divided by 1000.
     */
    internal suspend fun recordMoment() {
        screenshot = LcpScreenShot().createScreenShotBase64(activity)
        LLog.info(
            "LcpSequence",
            "Attached ScreenShot, Page[${pageIdProvider.value}], Size: ${screenshot.length / 1000}KB"
        )
    }

    /**
     * A forced record repeats the last moment, stamped with lcpUserTime. An empty sequence adds
     * nothing.
     */
    fun attachSequence(outInfo: LcpInfo, forceRecord: Boolean) {
        if (forceRecord) {
            sequence.lastOrNull()?.let {
                LLog.verbose("LcpSequence", "Force Computing LCP for Page[${pageIdProvider.value}]-Activity[$componentName]...")
                sequence.add(it.copy().apply { time = outInfo.lcpUserTime.toLong() })
            }
        }
        outInfo.lcpSequenceInfo = buildSequenceJson()
        outInfo.screenshotImageString = screenshot
    }

    @Synchronized
    fun buildSequenceJson(): String {
        val report = LcpSequenceReport().also {
            // The report refers to the live list, so serialization relies on the lock held by this
            // method.
            it.sequence = sequence
            it.interval = timeInterval
            it.isEnable = sampled
            it.firstRenderTime = firstLcpTime
            it.isOverlap = a_2.f?.calOverlappingArea ?: false
            it.isRepeat = notCollectRepeatedly
        }

        // A null result from SafeGson becomes an empty string.
        val sequenceJson = SafeGson.toJsonSafely(report) ?: ""
        LLog.logJson("LcpSequence", sequenceJson, "LCP Sequence:")

        if (AppContext.isInitialized) logSequenceDebug(report)

        return sequenceJson
    }

    fun logSequenceDebug(report: LcpSequenceReport) {
        val stablePair = findStablePair(report.sequence)

        val tag = "LcpSequence_${pageIdProvider.value}"
        LLog.info(
            tag,
            "sequenceIndex ${stablePair?.first},  lcpTime ${stablePair?.second?.time}, areaRate ${stablePair?.second?.areaRate}"
        )
    }

    fun stopCollecting() {
        // Unsampled sequences never scheduled monitor, so there is nothing to unregister.
        if (!sampled) return
        finished = true
        monitor.unregister(activity)
    }

}
