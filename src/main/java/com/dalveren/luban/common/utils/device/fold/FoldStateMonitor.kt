package com.dalveren.luban.common.utils.device.fold

import android.app.Activity
import android.os.Bundle
import androidx.core.util.Consumer
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Watches the fold posture of the activity on screen: while an activity is started, its window
 * layout (androidx.window) is collected, and each change of posture goes to the observers
 * (FoldableStatusCollector's reporter, when the sample picks it). CookieTaskRunnable2's task 5
 * registers the callback with AppLifeCircleMgr.
 */
object FoldStateMonitor {

    private const val TAG = "FoldableStatusCollector"

    val observers: MutableSet<FoldStateListener> = CopyOnWriteArraySet()

    /**
     * One collection per started activity; it ends when the activity stops.
     */
    private val jobs = WeakHashMap<Activity, Job>()

    /**
     * The posture last handed to the observers, so a layout that repeats it reports nothing.
     */
    @Volatile
    private var lastPosture: FoldPosture? = null

    val lifecycleCallback: Lazy<LifeCycleCallback> = lazy {
        object : LifeCycleCallback {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startWatching(activity)
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                stopWatching(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                stopWatching(activity)
            }
        }
    }

    private fun startWatching(activity: Activity) {
        synchronized(jobs) {
            if (jobs[activity] != null) {
                return
            }
            val flow = try {
                WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)
            } catch (e: Throwable) {
                LLog.printThrowable(TAG, e)
                return
            }
            val activityRef = WeakReference(activity)
            @Suppress("UNCHECKED_CAST")
            val collector = WindowLayoutCollector(
                flow as kotlinx.coroutines.flow.Flow<Any>,
                Consumer { info -> activityRef.get()?.let { onLayout(it, info as WindowLayoutInfo) } }
            )
            jobs[activity] = LubanScope.launch(AppDispatchers.mainDispatcher) {
                collector.collect()
            }
        }
    }

    private fun stopWatching(activity: Activity) {
        synchronized(jobs) {
            jobs.remove(activity)?.cancel()
        }
    }

    /**
     * A half-open fold is table-top when its hinge is horizontal and book when it is vertical; a
     * flat fold is FLAT, and a window without a fold (a closed or plain screen) UNKNOWN.
     */
    private fun onLayout(activity: Activity, info: WindowLayoutInfo) {
        val activityName = activity.javaClass.name
        val fold = info.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull()
        val posture = when {
            fold == null -> FoldPosture.UNKNOWN
            fold.state == FoldingFeature.State.FLAT -> FoldPosture.FLAT
            fold.orientation == FoldingFeature.Orientation.HORIZONTAL -> FoldPosture.TABLE_TOP
            else -> FoldPosture.BOOK
        }
        if (posture == lastPosture) {
            return
        }
        lastPosture = posture
        // How far, in pixels, the fold lies from the window's end edge: the right edge for a
        // vertical hinge, the bottom for a horizontal one; 0 without a fold.
        val window = activity.window?.decorView
        val foldPositionFromEnd = when {
            fold == null || window == null -> 0
            fold.orientation == FoldingFeature.Orientation.VERTICAL ->
                (window.width - fold.bounds.right).coerceAtLeast(0)
            else -> (window.height - fold.bounds.bottom).coerceAtLeast(0)
        }
        val states = LinkedHashMap<Any?, Any?>()
        states["activity"] = activityName
        if (fold != null) {
            states["state"] = fold.state.toString()
            states["orientation"] = fold.orientation.toString()
            states["occlusion"] = fold.occlusionType.toString()
            states["separating"] = fold.isSeparating
            states["bounds"] = fold.bounds.toShortString()
        }
        LLog.verbose(TAG, "fold posture of $activityName: $posture")
        for (observer in observers) {
            observer.onFoldPostureChanged(posture, foldPositionFromEnd, states)
        }
    }
}
