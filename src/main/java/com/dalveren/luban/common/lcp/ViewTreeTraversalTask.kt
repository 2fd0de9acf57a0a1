/*
 * Runs one timed traversal of the whole tree from the root view, at zero offset and clipped to the
 * root's size, over the given collections. When notifyOnFinish is false, it records every
 * collection straight away with flag false. Otherwise nothing is recorded here, and
 * CollectorNotifyTask makes the same call with flag true.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.view.View
import com.dalveren.luban.base.logger.LLog

internal class ViewTreeTraversalTask(
    private val notifyOnFinish: Boolean,
    private val collectors: ArrayList<LcpCollection>,
    private val activity: Activity,
    private val rootView: View,
    private val timestamp: Long
) : () -> Unit {

    override fun invoke() {
        val collectionStartTime = System.nanoTime()
        ViewTreeTraversal.traverseView(
            activity,
            rootView,
            0f,
            0f,
            0,
            0,
            rootView.width,
            rootView.height,
            collectors,
            true
        )
        val collectionTime = System.nanoTime() - collectionStartTime
        if (LLog.debugEnabled) {
            // Nanoseconds are divided by 1000, so 2,500,000 ns logs as 2500 us.
            LLog.verbose(TAG, "ViewTreeTraversal collectTime ${collectionTime / 1000} us")
        }
        if (!notifyOnFinish) {
            collectors.forEach { collection ->
                val monitor = collection.monitor
                monitor.record(
                    collection.meetConditionViews,
                    collection.collectors,
                    collection.notMeetConditionViews,
                    timestamp,
                    false
                )
            }
        }
    }

    internal companion object {
        private const val TAG = "ViewTreeTraversal"
    }
}
