package com.dalveren.luban.common.fps

import android.app.Activity
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import java.lang.ref.WeakReference

abstract class FpsMonitor(val tag: String) {
    abstract fun frameMonitor(): BaseFrameMonitor
    abstract fun uploadRecord(
        record: FpsRecord?,
        pageId: String,
        fromPage: String,
        scenario: String,
        dreVersion: String
    )

    open fun finishPage(
        activity: Activity?,
        pageTrackingInfoProvider: PageTrackingInfoProvider? = null,
        scenario: String? = null,
        fromPage: String = PageTrackerRegistry.getActiveTracker().getPageTag()
    ): Boolean {
        try {
            // Scene monitors are only stopped here; this path never builds or uploads a record for
            // them.
            if (isSceneMonitor) {
                LLog.verbose("FPS", "is scene monitor,can't autoUpload, ignore and stop monitor =$scenario")
                return frameMonitor().stop(activity, actionId = scenario)
            }
            val activityRef = WeakReference(activity)
            val frameMonitor = this.frameMonitor()
            // The record stays null unless at least one frame and a positive elapsed time exist,
            // and PageRecordTask then skips the upload.
            val record = if (frameMonitor.frameCount > 0 && frameMonitor.elapsedTime > 0) {
                FpsRecord(
                    duration = frameMonitor.elapsedTime,
                    totalFrameCostMs = frameMonitor.totalFrameCost.div(1_000_000),
                    frameCount = frameMonitor.frameCount,
                    frameReceived = frameMonitor.frameReceived,
                    firstFrameCost = frameMonitor.firstFrameTime.takeIf { it != 0L }
                        ?.let { it - frameMonitor.startTime } ?: 0,
                    records = frameMonitor.records.toList()
                )
            } else {
                null
            }

            // The page id comes from the provider first, then the tracker's id for the activity,
            // then the tracker's current page id.
            var pageId = pageTrackingInfoProvider?.pageTrackingInfo?.pageId
            if (pageId == null) {
                pageId = activityRef.get()?.let { PageTrackerRegistry.getActiveTracker().pageIdOf(it) }
                    ?: PageTrackerRegistry.getActiveTracker().pageId
            }
            val dreVersion = if (activity != null) {
                AppUtils2.hostBridge?.getDreBundleVersion(activity) ?: ""
            } else {
                ""
            }
            // Always queued; PageRecordTask checks isFpsEnabled itself on the handler thread.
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
            // Stop runs after the snapshot, so the record holds the counters from before stop. Any
            // exception returns false.
            return this.frameMonitor().stop(activity, actionId = scenario)
        } catch (t: Throwable) {
            return false
        }
    }

    open fun startMonitor(
        activity: Activity?,
        scenario: String? = null,
        bypassActiveCheck: Boolean = true
    ): Boolean {
        return try {
            frameMonitor().start(activity, scenario, bypassActiveCheck)
        } catch (t: Throwable) {
            false
        }
    }

    var isSceneMonitor = false
}
