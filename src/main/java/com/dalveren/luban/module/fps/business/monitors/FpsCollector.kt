/*
 * Gathers per-page frame-rate statistics and turns them into one report. The calculators in
 * collectors are handed to FpsFrameMonitor as its collector list. FrameManager scroll-state
 * callbacks count scrolls and save per-scroll drop-frame buckets into scrollInfo. uploadRecord
 * reads the calculators into an FpsInfo, attaches the capped scroll details, resets the scroll
 * state and sends the result through PbReporter. startMonitor and stopMonitor add and remove this
 * object as a FrameManager listener through FpsHandler, and in debug mode they also start and stop
 * a DebugWindowUpdater timer that runs once per second.
 */
package com.dalveren.luban.module.fps.business.monitors

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.common.fps.FpsRecord
import com.dalveren.luban.common.fps.FpsSettings
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.fps.ScrollState
import com.dalveren.luban.common.fps.SingleScrollInfo
import com.dalveren.luban.common.fps.SingleScrollingDetailItem
import com.dalveren.luban.common.fps.collectors.BasicFpsCollector
import com.dalveren.luban.common.fps.collectors.FpsAccumulator
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener
import com.dalveren.luban.common.fps.collectors.SmoothRateCalculator
import com.dalveren.luban.common.fps.collectors.VarSmoothRateCalculator
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.fps.data.FpsInfo
import com.dalveren.luban.module.fps.data.FpsPbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import java.util.Arrays
import java.util.Timer
import kotlin.math.round

open class FpsCollector(
    private val reportEnabled: Boolean,
    private val reportMode: Int,
    private val debugEnabled: Boolean
) : FpsMonitor("FPS_Collector"), FrameManager.OnFrameChangeListener {
    /**
     * Assigned in init, after collectors, because property initializers run in declaration order
     * and the list must already hold its calculators.
     */
    private val frameMonitor: FpsFrameMonitor
    /**
     * Counts the scrolls started since the last upload. It goes up on each move from idle to
     * moving and is zeroed after the single-scroll data is written.
     */
    private var scrollCount = 0

    /**
     * Set only in debug mode, and cancelled in stopMonitor.
     */
    private var timer: Timer? = null
    private var scrollInfo: SingleScrollInfo = SingleScrollInfo()
    /**
     * onScrollStateChanged compares each new state against this value before updating it, so a
     * drag followed by settling counts as one scroll.
     */
    private var scrollState: ScrollState = ScrollState.SCROLL_STATE_IDLE

    @JvmField
    val beyondDrop3Collector = FpsAccumulator()
    private val fpsCollector = BasicFpsCollector()
    @JvmField
    val dropFrameCollector = SmoothRateCalculator(debugEnabled)
    private val newDropFrameCollector = VarSmoothRateCalculator(debugEnabled)

    /**
     * newDropFrameCollector joins this list only when FpsSettings.enabled is true; the other three
     * calculators are always added.
     */
    @JvmField
    val collectors = ArrayList<FpsCollectorListener>().apply {
        add(beyondDrop3Collector)
        add(fpsCollector)
        add(dropFrameCollector)
        if (FpsSettings.enabled) {
            add(newDropFrameCollector)
        }
    }

    init {
        frameMonitor = FpsFrameMonitor(collectors)
    }

    override fun uploadRecord(record: FpsRecord, pageId: String, fromPage: String, scenario: String, dreVersion: String) {
        val fpsInfo = FpsInfo()
        // BasicFpsCollector sums each sample's fps in totalTime and counts the samples in startTime2.
        val totalFrames = fpsCollector.totalTime
        val totalTime = fpsCollector.startTime2
        // The value -1 marks that there is no data. For example, a sum of 1175 over 20 samples
        // gives 58.75, which rounds to 59.
        val avgFps = if (totalFrames == 0L || totalTime == 0L) {
            -1
        } else {
            round(totalFrames.toFloat() / totalTime).toInt()
        }
        fpsInfo.apply {
            this.avgFps = avgFps
            this.minFps = fpsCollector.startTime.toLong()
            this.maxFps = fpsCollector.highestBucket
            this.refreshRate = FpsHandler.refreshRate
            this.totalDurationScrolling = record.frameCount
            // Nanosecond totals become milliseconds by integer division, so 25_999_999 ns is
            // reported as 25 ms.
            this.beyondDrop3DurationScrolling = beyondDrop3Collector.jankDurationNanos / 1_000_000
            this.totalDuration = record.timestampNanos
            this.beyondDrop3DurationOverall = beyondDrop3Collector.totalDurationNanos / 1_000_000
            this.pageTag = pageId
            this.fromPage = fromPage
            this.scenarioTag = scenario
            this.firstScrollTime = record.droppedFrames
            this.dropFrames = GsonHelper.toJson(dropFrameCollector.idleRangeCounts)
            this.dropFramesOverall = GsonHelper.toJson(dropFrameCollector.recordBlocks(System.nanoTime(), 0))
            this.newDropScrollFrames = GsonHelper.toJson(newDropFrameCollector.idleBucketCounts)
            this.newDropFramesOverall = GsonHelper.toJson(newDropFrameCollector.sampleBuckets())
            this.uiStack = PageTrackerRegistry.getActiveTracker().getPageType()
            this.eventId = GsonHelper.toJson(record.scenes)
            this.dreVersion = dreVersion
        }

        // Single-scroll details are attached and reset only when FpsHandler.singleScrollEnabled is
        // on; otherwise scrollInfo and scrollCount keep what they hold.
        if (FpsHandler.singleScrollEnabled) {
            scrollInfo.apply {
                this.setConfigLength(FpsHandler.singleScrollLength)
                this.setScrollCount(this@FpsCollector.scrollCount)
            }.also {
                fpsInfo.singleScrollCount = scrollCount
            }
            val jsonStr = GsonHelper.toJson(scrollInfo)
            LLog.info("FPS_Collector", "jsonStr length: ${jsonStr?.length}")
            // A null or oversized JSON is replaced by a marker object that still carries the
            // config length and scroll count, keeping the field under FpsHandler.singleScrollStringLength.
            if (jsonStr != null && jsonStr.length < FpsHandler.singleScrollStringLength) {
                fpsInfo.singleScrollInfo = jsonStr
            } else {
                val jsonTooLong = SingleScrollInfo().apply {
                    this.markStringTooLong()
                    this.setConfigLength(FpsHandler.singleScrollLength)
                    this.setScrollCount(this@FpsCollector.scrollCount)
                }
                fpsInfo.singleScrollInfo = GsonHelper.toJson(jsonTooLong)
            }
            // Clearing after serialising means the next upload starts with an empty detail list, a
            // zero config length and a zero count.
            scrollInfo.apply {
                this.setConfigLength(0)
                this.setScrollCount(0)
                this.getDetail().clear()
            }
            scrollCount = 0
        }
        PbReporter.report(FpsPbInfo(fpsInfo), reportEnabled, reportMode)

        if (debugEnabled) {
            // Failures while caching for the debug window are swallowed, so they cannot affect the
            // report that was already sent.
            kotlin.runCatching {
                if (LaunchHelper.uiModuleOn) {
                    UiModuleHolder.uiModule?.saveCache("FPS", fpsInfo)
                }
            }
        }
    }

    /**
     * A move from idle to dragging or settling starts a new scroll: it is counted, FrameManager is
     * reset through FpsHandler, and both scroll counters are zeroed. Any move to idle stores a
     * detail item built from copies of the current counters and the critical-path map, so later
     * zeroing does not change items already stored.
     */
    override fun onScrollStateChanged(newState: Int, scrolling: Boolean) {
        if (scrollState == ScrollState.SCROLL_STATE_IDLE && (newState == ScrollState.SCROLL_STATE_DRAGGING.intValue || newState == ScrollState.SCROLL_STATE_SETTLING.intValue)) {
            this.scrollCount++
            FpsHandler.post {
                FrameManager.reset()
            }
            Arrays.fill(dropFrameCollector.scrollRangeCounts, 0)
            Arrays.fill(newDropFrameCollector.scrollRangeCounts, 0)
        } else if (newState == ScrollState.SCROLL_STATE_IDLE.intValue) {
            val normalRange = Arrays.copyOf(dropFrameCollector.scrollRangeCounts, dropFrameCollector.scrollRangeCounts.size)
            val blockRange = Arrays.copyOf(newDropFrameCollector.scrollBucketCounts, newDropFrameCollector.scrollBucketCounts.size)
            val detail = SingleScrollingDetailItem(normalRange, blockRange, FrameManager.criticalPath.toMap())
            scrollInfo.getDetail().let {
                // Details beyond FpsHandler.singleScrollLength are dropped instead of growing the
                // list.
                if (it.size < FpsHandler.singleScrollLength) {
                    it.add(detail)
                }
            }
        }
        // Updated last so the checks above see the previous state. A value that matches none of
        // the three states leaves scrollState unchanged.
        if (newState == ScrollState.SCROLL_STATE_IDLE.intValue) {
            scrollState = ScrollState.SCROLL_STATE_IDLE
        } else if (newState == ScrollState.SCROLL_STATE_DRAGGING.intValue) {
            scrollState = ScrollState.SCROLL_STATE_DRAGGING
        } else if (newState == ScrollState.SCROLL_STATE_SETTLING.intValue) {
            scrollState = ScrollState.SCROLL_STATE_SETTLING
        }
    }

    /**
     * Any exception inside is caught and reported as false. The debug timer fires at once and then
     * every 1000 ms.
     */
    override fun startMonitor(activity: Activity?, tag: String?, reportOnStop: Boolean): Boolean {
        kotlin.runCatching {
            FpsHandler.post {
                // Listener changes go through FpsHandler.post, the same route as the
                // FrameManager.reset call in onScrollStateChanged.
                FrameManager.addListener(this)
            }
            if (super.startMonitor(activity, tag, reportOnStop)) {
                if (debugEnabled) {
                    timer = Timer().also {
                        it.schedule(DebugWindowUpdater(this), 0, 1000)
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns the base class result; false comes directly from here only when an exception is
     * thrown. In debug mode the timer is cancelled and the debug window's FPS status is cleared.
     */
    override fun stopMonitor(activity: Activity?, trackingInfo: PageTrackingInfoProvider?, tag: String?, fromPage: String): Boolean {
        kotlin.runCatching {
            FpsHandler.post {
                FrameManager.removeListener(this)
            }
            val stop = super.stopMonitor(activity, trackingInfo, tag, fromPage)
            if (debugEnabled) {
                timer?.cancel()
                kotlin.runCatching {
                    if (LaunchHelper.uiModuleOn) {
                        UiModuleHolder.uiModule?.updateStatus("FPS", "")
                    }
                }
            }
            return stop
        }
        return false
    }

    override fun getFrameMonitor(): BaseFrameMonitor {
        return frameMonitor
    }
}
