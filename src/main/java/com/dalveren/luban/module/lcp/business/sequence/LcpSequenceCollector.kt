/*
 * Drives one LcpSequence as an ActivityCollector. buildReport uses the shared sequence's sampling
 * flag, lifetime and collect interval to decide whether a pass runs, and updates its
 * lastRecordTime and finished fields. getRecords chooses the view collectors. record takes the
 * gathered views and keeps the non-opaque ones. It then hands them, with a SequenceCallbackLambda
 * wrapping a RecordLcpAction, to a ComputeLcpTask, or calls that callback at once with -1 when
 * none remain. onAttach looks up the LcpModuleApi and passes the activity to its
 * dispatchTouchEvent.
 */
package com.dalveren.luban.module.lcp.business.sequence

import android.app.Activity
import android.os.SystemClock
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.WalkAction
import com.dalveren.luban.common.lcp.ViewInfo
import com.dalveren.luban.common.lcp.collectors.ActivityCollector
import com.dalveren.luban.common.lcp.collectors.ImageCollector
import com.dalveren.luban.common.lcp.collectors.TextCollector
import com.dalveren.luban.common.lcp.collectors.VideoCollector
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import com.dalveren.luban.common.lcp.collectors.WebCollector
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.LaunchTracker

internal class LcpSequenceCollector(private val startTime: Long, private val sequence: LcpSequence) :
    ActivityCollector() {
    /**
     * These flags are read once at construction. When the source is null, text and video
     * collection default to on and web collection to off.
     */
    private val collectTextView = androidx.core.a_2.f?.collectTextView ?: true
    private val collectVideoView = androidx.core.a_2.f?.collectVideoView ?: true
    private val collectWebView = androidx.core.a_2.f?.collectWebView ?: false
    @Suppress("UNCHECKED_CAST")
    override fun record(
        views: ArrayList<Any>,
        collectors: ArrayList<Any>,
        banners: ArrayList<Any>,
        now: Long,
        forceRecord: Boolean
    ) {
        // The tracker interface hands the lists over untyped: views are ViewInfos, collectors ViewCollectors.
        val viewList = views as ArrayList<ViewInfo>
        val collector = collectors as ArrayList<ViewCollector>
        if (forceRecord) {
            LLog.v(
                "LcpSequence",
                "Force Computing LCP for Page[${sequence.pageIdProvider.value}]-Activity[${sequence.componentName}]..."
            )
        } else {
            LLog.v(
                "LcpSequence",
                "Computing LCP for Page[${sequence.pageIdProvider.value}]-Activity[${sequence.componentName}]..."
            )
        }
        // Bundles what the callback needs to record this pass.
        val record = RecordLcpAction(
            sequence,
            collector,
            now,
            forceRecord
        )

        val start = SystemClock.uptimeMillis()
        System.nanoTime()
        val callback = SequenceCallbackLambda(viewList, record)
        val viewsForScreenArea = ArrayList<ViewInfo>()
        // Only views whose isOpaque is false take part in the area computation.
        for (viewInfo in viewList) {
            if (!viewInfo.isOpaque) {
                viewsForScreenArea.add(viewInfo)
            }
        }
        // The state is built only when LcpSequenceConstants.enabled is set; otherwise null goes to
        // the callback or the task.
        val visibilityStates: ScreenSequenceState?
        if (LcpSequenceConstants.enabled) {
            visibilityStates = ScreenSequenceState(viewsForScreenArea, emptyList())
        } else {
            visibilityStates = null
        }
        // With no views left, nothing is scheduled and the callback runs at once on this thread
        // with -1.
        if (viewsForScreenArea.isEmpty()) {
            callback.invoke(-1, visibilityStates)
        } else {
            LcpHelper.runInThread(
                forceRecord,
                ComputeLcpTask(
                    viewsForScreenArea,
                    visibilityStates,
                    callback,
                    collector
                )
            )
        }
        val end = SystemClock.uptimeMillis()
        // The elapsed uptime is recorded as calculateViewAreaRate, together with whether this ran
        // on the main thread.
        LaunchTracker.addDuration(end - start, "calculateViewAreaRate", ThreadUtils2.isMainThread())
    }

    /**
     * SpearStore is tried first, with its errors ignored. If the factory also yields nothing, a
     * debuggable app throws RuntimeException, while a release app silently skips the dispatch.
     */
    override fun onAttach(activity: Activity) {
        var api: LcpModuleApi? = null
        try {
            api = SpearStore.resolve(LcpModuleApi::class.java)
        } catch (e: Throwable) {
        }
        // Falls back to the registered factory when the service has not been deployed yet
        if (api == null) {
            if (AppContext.isDebuggable) {
                api = SpearRegistry.factories[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
                if (api == null) {
                    throw RuntimeException(
                        "get ${LcpModuleApi::class.java.simpleName}" +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
                }
            } else {
                try {
                    api = SpearRegistry.factories[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
                } catch (e: Throwable) {
                }
            }
        }
        api?.dispatchTouchEvent(activity, null)
    }

    /**
     * The checks run in order, so an expired sequence is marked finished before any interval check
     * and from then on always STOPs. When lastRecordTime is still 0, the call only stamps it and
     * continues. Example with collectInterval 100 and a stamp at 1000: now 1050 gives SKIP, and
     * now 1101 gives CONTINUE and a new stamp.
     */
    override fun buildReport(forceRecord: Boolean, scheduleTaskClear: Boolean): WalkAction {
        if (!sequence.sampled) {
            return WalkAction.STOP
        }
        if (sequence.finished) {
            return WalkAction.STOP
        }
        val now = SystemClock.uptimeMillis()
        if (sequence.lastRecordTime == 0L) {
            sequence.lastRecordTime = now
            return WalkAction.CONTINUE
        }
        val interval = now - sequence.lastRecordTime
        if (now - sequence.startTime > sequence.sequenceDuration) {
            sequence.finished = true
            return WalkAction.STOP
        }
        if (interval > sequence.collectInterval) {
            sequence.lastRecordTime = now
            return WalkAction.CONTINUE
        }

        return WalkAction.SKIP
    }

    override fun getFrameCount(): Long {
        return startTime
    }

    /**
     * Builds a new list on each call: the image collector always, then text, video and web
     * collectors as the flags allow.
     */
    override fun getRecords(): ArrayList<Any> {
        val perf = ArrayList<Any>()
        perf.add(ImageCollector("LcpSequence_ImageViewCollector"))
        if (collectTextView) perf.add(TextCollector("LcpSequence_TextViewCollector"))
        if (collectVideoView) perf.add(VideoCollector("LcpSequence_SurfaceViewCollector"))
        if (collectWebView) perf.add(WebCollector("LcpSequence_WebViewCollector"))
        return perf
    }
}
