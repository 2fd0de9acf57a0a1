/*
 * Scans an activity's view tree for views that LCP trackers' collectors accept, and records each
 * view's position and its clipped overlap with an overlay rectangle. traverseActivity wraps each
 * tracker in an LcpCollection and hands a ViewTreeTraversalTask over the decor view to
 * LcpHelper.run. When collecting, it also returns a CollectorNotifyTask over the same collections
 * and start time. traverseView drops invisible, excluded and load-time-excluded views, then splits
 * the collections by UncoveredViewPredicate. hitTestView builds at most one ViewInfo per view,
 * shares it across all collections, and counts it on the first accepting collector of each
 * collection.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

internal object ViewTreeTraversal {

    // view tag key marking an EditText that already has the LCP text watcher
    private const val EDIT_TEXT_WATCHER_TAG = 67108863

    /**
     * Read once when the object is first initialized; since it is a var it can be changed later,
     * and it only gates the exclusion logs in traverseView.
     */
    var debugEnabled = AppContext.isInitialized

    fun traverseActivity(
        activity: Activity,
        needCollect: Boolean,
        monitors: List<LcpTracker>,
    ): CollectorNotifyTask? {
        // One collection per tracker, in the same order as monitors.
        val collections = ArrayList<LcpCollection>()
            .apply { monitors.forEach { add(LcpCollection(it)) } }
        val rootView = activity.window.decorView
        // One timestamp is shared by the task and the notify task, so both refer to the same
        // traversal start.
        val traversalStartTime = SystemClock.uptimeMillis()
        LcpHelper.run(needCollect, ViewTreeTraversalTask(
            notifyOnFinish = needCollect,
            collectors = collections,
            activity = activity,
            rootView = rootView,
            timestamp = traversalStartTime,
        ))
        // With needCollect false nothing is returned; the periodic runnable in
        // ViewTreeTraversalListener calls it this way.
        return if (needCollect) {
            CollectorNotifyTask(collections, traversalStartTime)
        } else {
            null
        }
    }

    /**
     * The top must be at or below the banner's top, and the bottom may exceed the banner's bottom
     * by at most one density unit; e.g. banner posY 100, height 200, density 3 gives a limit of
     * 303, so a view at posY 150 with height 150 (bottom 300) passes, while posY 90 fails.
     */
    fun ViewInfo.isWithinBanner(banner: ViewInfo): Boolean {
        return posY + height <=
                banner.posY + banner.height + ScreenSizes.getScreenDensity() &&
                posY >= banner.posY
    }

    fun hitTestView(
        activity: Activity,
        view: View,
        deltaX: Float,
        deltaY: Float,
        left: Int,
        top: Int,
        overlayWidth: Int,
        overlayHeight: Int,
        collections: List<LcpCollection>,
    ): ViewInfo? {
        // Zero-sized views are never hit, and they return before any EditText watcher is attached.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }

        if (view is EditText) {
            // Any Boolean tag counts as already watched, so each EditText gets at most one
            // watcher, which holds the activity only weakly.
            val isAttachedListener = view.getTag(EDIT_TEXT_WATCHER_TAG)
            if (isAttachedListener !is Boolean) {
                view.setTag(EDIT_TEXT_WATCHER_TAG, true)
                view.addTextChangedListener(
                    LcpEditTextWatcher(WeakReference(activity))
                )
                if (LLog.enabled) {
                    LLog.verbose(
                        "LcpSequence_EditTextListener",
                        "listen edit text:$view activity:$activity"
                    )
                }
            }
        }

        // Built lazily on the first accepting collector and then reused, so every collection
        // receives the same ViewInfo instance.
        var viewInfo: ViewInfo? = null
        collections.forEach { collection ->
            // only the first collector accepting the view is counted per collection
            for (collector in collection.collectors) {
                if (collector.acceptsView(view)) {
                    if (viewInfo == null) {
                        // Positions stay as floats in ViewInfo; only their truncated ints feed the
                        // overlap maths.
                        val posX = view.x + deltaX
                        val posY = view.y + deltaY
                        val ox = posX.toInt()
                        val oy = posY.toInt()
                        // calculate overlap (in overlay coordinate), clipped to zero
                        val overlapOx = max(ox, left)
                        val overlapOy = max(oy, top)
                        val overlapWidth = max(
                            min(ox + view.width, left + overlayWidth) - overlapOx,
                            0
                        )
                        val overlapHeight = max(
                            min(oy + view.height, top + overlayHeight) - overlapOy,
                            0
                        )
                        viewInfo = ViewInfo(
                            posX = posX,
                            posY = posY,
                            width = view.width,
                            height = view.height,
                            clipLeft = overlapOx,
                            clipTop = overlapOy,
                            clipWidth = overlapWidth,
                            clipHeight = overlapHeight,
                            view = view,
                        )
                    }
                    // Skips the add when an equal entry is already in this collection's list.
                    if (!collection.meetConditionViews.contains(viewInfo!!)) {
                        collection.meetConditionViews.add(viewInfo!!)
                    }
                    // The break means only the first accepting collector of a collection counts
                    // the view; later collectors in that collection are not asked.
                    ++collector.viewCount
                    break
                }
            }
        }
        // Null when no collector in any collection accepted the view.
        return viewInfo
    }

    /**
     * Traverses the view tree for the given collections.
     * @return the view info found by the meet-condition traversal
     */
    fun traverseView(
        activity: Activity,
        view: View,
        deltaX: Float = 0F,
        deltaY: Float = 0F,
        left: Int = 0,
        top: Int = 0,
        overlayWidth: Int,
        overlayHeight: Int,
        collections: List<LcpCollection>,
        isInit: Boolean = false,
    ): ViewInfo? {
        var result: ViewInfo? = null
        // INVISIBLE and GONE views return null before the listener is notified.
        if (view.visibility != View.VISIBLE) return result
        // Fires for every visible view reaching this point, including views excluded just below.
        LcpHelper.lcpInfoListener?.onLcpStart()
        if (LcpHelper.isExcludeRnView(view)) {
            if (debugEnabled) {
                if (LLog.enabled) {
                    LLog.verbose(
                        "ViewTreeTraversal",
                        "Exclude view: $view"
                    )
                }
            }
            return result
        }

        // a load time of -1 excludes the view unless this is the initial traversal
        val timeOfViewLoaded = LcpHelper.getTimeOfViewLoaded(view)
        // A missing load time keeps the view; only exactly -1 excludes it, and isInit overrides
        // even that.
        if (!isInit && timeOfViewLoaded != null && timeOfViewLoaded == -1L) {
            if (debugEnabled) {
                LLog.logViewTreeTraversal("Exclude view: $view")
            }
            return result
        }

        // Built per view and evaluated against each collection.
        val uncoveredViewPredicate = UncoveredViewPredicate(view)

        // Both traversal objects get identical geometry and differ only in which collections they
        // are invoked with.
        val meetConditionTraversal = MeetConditionTraversal(
            activity, view, deltaX, deltaY,
            left, top, overlayWidth, overlayHeight
        )
        val notMeetConditionTraversal = NotMeetConditionTraversal(
            activity, view, deltaX, deltaY,
            left, top, overlayWidth, overlayHeight
        )

        // The predicate runs again inside filterNot and filter. The rejected collections are
        // traversed first, and that pass's result is discarded; only the accepted collections'
        // traversal supplies the return value.
        if (collections.any { !uncoveredViewPredicate(it) }) {
            // 1st: traverse the collections the predicate rejects
            notMeetConditionTraversal(collections.filterNot { collection ->
                uncoveredViewPredicate(collection)
            })
            // 2nd: traverse the collections the predicate accepts
            result = meetConditionTraversal(collections.filter { collection ->
                uncoveredViewPredicate(collection)
            })
        } else {
            // When every collection is accepted, a single pass over the full list suffices.
            result = meetConditionTraversal(collections)
        }
        return result
    }

}
