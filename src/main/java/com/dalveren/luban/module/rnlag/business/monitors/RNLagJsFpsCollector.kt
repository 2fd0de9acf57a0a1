/*
 * Measures JS-thread frame rate for a page and turns each record passed to uploadRecord into one
 * lag report. A JsDropCollector, a BasicFpsCollector and a SmoothRateCalculator are wrapped in one
 * RNLagFrameMonitor, which FpsMonitor reaches through getFrameMonitor. When debugEnabled,
 * startMonitor and stopMonitor add a once-per-second debug-window timer. uploadRecord copies the
 * collectors' values and the FpsRecord into an RNLagInfo and reports it through PbReporter.
 */
package com.dalveren.luban.module.rnlag.business.monitors

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.common.fps.FpsRecord
import com.dalveren.luban.common.fps.collectors.BasicFpsCollector
import com.dalveren.luban.common.fps.collectors.SmoothRateCalculator
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.rnlag.business.collectors.JsDropCollector
import com.dalveren.luban.module.rnlag.data.RNLagInfo
import com.dalveren.luban.module.rnlag.data.RNLagPbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import java.util.Timer

class RNLagJsFpsCollector(private val uploadEnabled: Boolean, private val debugEnabled: Boolean) : FpsMonitor("JSFpsCollector") {
    /**
     * Fixed rate of 100, passed to PbReporter with every report.
     */
    private val sampleRate: Int = 100
    @JvmField
    val scrollJankCollector = JsDropCollector()
    private val fpsCollector = BasicFpsCollector()
    val dropFrameCollector = SmoothRateCalculator(debugEnabled)
    @JvmField
    val frameMonitor = RNLagFrameMonitor(arrayListOf(scrollJankCollector, fpsCollector, dropFrameCollector))
    override fun getFrameMonitor(): RNLagFrameMonitor { return frameMonitor }

    override fun startMonitor(jsPage: Activity?, nativePage: String?, enableTraceMonitor: Boolean): Boolean {
        try {
            if (super.startMonitor(
                    jsPage, nativePage, enableTraceMonitor
                )
            ) {
                if (debugEnabled) {
                    // Each successful start creates a new Timer that runs UpdateDebugWindowTask at
                    // once and then every 1000 ms; stopMonitor cancels it.
                    timer = Timer()
                    timer?.schedule(UpdateDebugWindowTask(this), 0L, 1000L)
                }
                return true
            }
        } catch (throwable: Throwable) {
        }
        return false
    }

    override fun stopMonitor(
        jsPage: Activity?,
        tracingPageProvider: PageTrackingInfoProvider?,
        nativePage: String?,
        fromPage: String
    ): Boolean {
        var result = false
        try {
            result = super.stopMonitor(
                jsPage,
                tracingPageProvider,
                nativePage,
                fromPage
            )
            // Outside debug mode there is no timer or debug window, so the base result is returned
            // directly; an exception from the base stop returns false.
            if (!debugEnabled) {
                return result
            }
            timer?.cancel()
        } catch (throwable: Throwable) {
            return false
        }
        try {
            // Clears the RNLag entry of the debug window only in debug builds; failures there are
            // ignored.
            if (LaunchHelper.isDebug) {
                UiModuleHolder.uiModule?.updateStatus("RNLag", "")
            }
        } catch (throwable: Throwable) {
        }
        return result
    }

    private var timer: Timer? = null
    override fun uploadRecord(record: FpsRecord, pageId: String, fromPage: String, scenario: String, dreVersion: String) {
        val frameCount = record.frameCount
        val lagInfo = RNLagInfo()
        // -1 when either value is 0, which also avoids dividing by zero; otherwise the ratio is
        // rounded with rint, so 1190 / 20 = 59.5 gives 60 and 1210 / 20 = 60.5 also gives 60,
        // because halves go to the even number.
        val fpsAVG = if (fpsCollector.totalTime == 0L || fpsCollector.startTime2 == 0L) -1
        else Math.rint((fpsCollector.totalTime.toFloat() / fpsCollector.startTime2).toDouble()).toInt()
        lagInfo.jsAvgFps = fpsAVG.toDouble()
        lagInfo.jsMinFps = fpsCollector.startTime.toDouble()
        lagInfo.jsMaxFps = fpsCollector.highestBucket.toDouble()
        lagInfo.refreshRate = FpsHandler.refreshRate
        lagInfo.totalDurationScrolling = frameCount
        // Integer division turns nanoseconds into whole milliseconds, so 2,500,000 ns becomes 2.
        lagInfo.beyondDrop3DurationScrolling = scrollJankCollector.jankDurationNanos / 1_000_000
        lagInfo.total4PlusFrameStutters = scrollJankCollector.dropCount
        lagInfo.totalDuration = record.timestampNanos.toDouble()

        // Divided as a Long before conversion, so the fraction of a millisecond is lost here as
        // well.
        lagInfo.beyondDrop3DurationOverall = (scrollJankCollector.totalDurationNanos / 1_000_000).toDouble()
        lagInfo.pageId = pageId
        lagInfo.fromPage = fromPage
        lagInfo.dreVersion = dreVersion
        lagInfo.firstScrollTime = record.droppedFrames.toDouble()

        lagInfo.dropFrames = GsonHelper.toJson(dropFrameCollector.idleRangeCounts)
        // Computed at upload time from the current System.nanoTime(), unlike dropFrames, which
        // serializes the counts already held.
        lagInfo.dropFramesOverall = GsonHelper.toJson(dropFrameCollector.recordBlocks(System.nanoTime(), 0L))
        lagInfo.uiStack = PageTrackerRegistry.getActiveTracker().getPageType()

        // uploadEnabled is the task's toggle value from RNLagTask, passed to PbReporter alongside
        // the fixed rate.
        PbReporter.report(
            RNLagPbInfo(lagInfo),
            uploadEnabled,
            sampleRate
        )

        // The report is cached for the debug window only when debugEnabled and
        // LaunchHelper.isDebug are both true.
        if (debugEnabled) {
            try {
                if (LaunchHelper.isDebug) {
                    UiModuleHolder.uiModule?.saveCache("RNLag", lagInfo)
                }
            } catch (throwable: Throwable) {
            }
        }
    }
}
