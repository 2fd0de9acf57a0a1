/*
 * Base for a frame-rate monitor: subclasses supply the BaseFrameMonitor that counts frames and
 * decide how a finished record is uploaded. startMonitor and stopMonitor wrap that monitor's start
 * and stop and turn any throwable into false. On stop, unless isSceneMonitor is set, the counters
 * are copied into an FpsRecord on the calling thread, and the page id and bundle version are
 * resolved. A PageRecordTask carrying them is then queued on FpsHandler, and it later checks the
 * record and calls uploadRecord.
 */
package com.dalveren.luban.common.fps

import android.app.Activity
import android.view.Choreographer
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import java.lang.ref.WeakReference

abstract class FpsMonitor(val tag: String) {
    abstract fun getFrameMonitor(): BaseFrameMonitor
    abstract fun uploadRecord(
        record: FpsRecord,
        pageId: String,
        fromPage: String,
        scenario: String,
        dreVersion: String
    )

    /**
     * fromPage's default is read from the active tracker at call time; the result is that of the
     * frame monitor's stop, or false on any throwable.
     */
    open fun stopMonitor(
        activity: Activity?,
        pageTrackingInfoProvider: PageTrackingInfoProvider? = null,
        scenario: String? = null,
        fromPage: String = PageTrackerRegistry.getActiveTracker().getPageTag()
    ): Boolean {
        try {
            // Scene monitors stop without building or queuing a record.
            if (isSceneMonitor) {
                LLog.verbose("FPS", "is scene monitor,can't autoUpload, ignore and stop monitor =$scenario")
                return getFrameMonitor().stop(activity, actionId = scenario)
            }
            val activityRef = WeakReference(activity)
            val frameMonitor = this.getFrameMonitor()
            // A record exists only when both frameCount and elapsedTime are positive; otherwise
            // null is queued and dropped later. totalFrameCost is in nanoseconds, so 250,000,000
            // becomes 250 ms, and a firstFrameTime of 0 gives a first-frame cost of 0 instead of
            // an offset from startTime.
            val record = if (frameMonitor.frameCount > 0 && frameMonitor.elapsedTime > 0) {
                // FpsRecord is Java: its fields take, in order, the elapsed time, the frame cost in
                // ms, the frame count, frameReceived, the first frame's cost and the debug records.
                FpsRecord(
                    frameMonitor.elapsedTime,
                    frameMonitor.totalFrameCost.div(1_000_000),
                    frameMonitor.frameCount,
                    frameMonitor.frameReceived,
                    frameMonitor.firstFrameTime.takeIf { it != 0L }
                        ?.let { it - frameMonitor.startTime } ?: 0,
                    frameMonitor.records.toList()
                )
            } else {
                null
            }

            // The lookup tries the provider, then the tracker's id for the activity, then the
            // tracker's current pageId; if all are null, PageRecordTask treats the page as
            // invalid.
            var pageId = pageTrackingInfoProvider?.pageTrackingInfo?.pageId
            if (pageId == null) {
                pageId = activityRef.get()?.let { PageTrackerRegistry.getActiveTracker().pageIdOf(it) }
                    ?: PageTrackerRegistry.getActiveTracker().pageId
            }
            // Empty when there is no activity or no host bridge.
            val dreVersion = if (activity != null) {
                AppUtils2.hostBridge?.getDreBundleVersion(activity) ?: ""
            } else {
                ""
            }
            // postAlways queues the task even while FPS is disabled; the task checks isFpsEnabled
            // when it runs.
            FpsHandler.postAlways(
                PageRecordTask(
                    monitor = this,
                    pageId = pageId,
                    fromPage = fromPage,
                    record = record,
                    scenario = scenario,
                    dreVersion = dreVersion
                )
            )
            // The frame monitor is stopped only after its counters were copied above.
            return this.getFrameMonitor().stop(activity, actionId = scenario)
        } catch (t: Throwable) {
            return false
        }
    }

    /**
     * bypassActiveCheck defaults to true and is passed straight through.
     */
    open fun startMonitor(
        activity: Activity?,
        scenario: String? = null,
        bypassActiveCheck: Boolean = true
    ): Boolean {
        return try {
            getFrameMonitor().start(activity, scenario, bypassActiveCheck)
        } catch (t: Throwable) {
            false
        }
    }

    var isSceneMonitor = false

    companion object {
        /**
         * Hands the main thread's Choreographer to FrameManager, which reads frame times from its
         * hidden fields; FpsTask posts this once per process.
         */
        @JvmStatic
        fun registerFrameCallback(choreographer: Choreographer) {
            FrameManager.initHiddenParameters(choreographer)
        }
    }
}
