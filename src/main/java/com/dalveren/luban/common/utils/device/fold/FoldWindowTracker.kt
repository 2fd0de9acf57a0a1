/*
 * Implements WindowInfoTracker by passing windowLayoutInfo requests to the wrapped tracker.
 */
package com.dalveren.luban.common.utils.device.fold

import android.app.Activity
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock

class FoldWindowTracker(tracker: WindowInfoTracker) : WindowInfoTracker {

    /**
     * The library's tracker, reached through its WindowInfoTracker interface.
     */
    private val tracker: WindowInfoTracker = tracker
    private val lock = ReentrantLock()
    private val consumerMap = LinkedHashMap<Any, Any>()

    /**
     * Nothing is mapped or buffered: callers collect the wrapped tracker's own flow, so
     * cancellation follows it.
     */
    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        return tracker.windowLayoutInfo(activity)
    }
}
