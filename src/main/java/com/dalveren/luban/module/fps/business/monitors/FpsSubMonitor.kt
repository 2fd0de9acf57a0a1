/*
 * Frame monitor whose listener registration means joining the subMonitors set of the
 * FpsFrameMonitor reached through CollectorState.collector, which then forwards its frames from
 * onFrame. Both methods change that set under the parent's lock and return true only when
 * membership actually changed.
 */
package com.dalveren.luban.module.fps.business.monitors

import android.app.Activity
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener

abstract class FpsSubMonitor(
    override val collectors: ArrayList<FpsCollectorListener>,
) : FpsFrameMonitor(collectors) {

    override fun addListener(activity: Activity?): Boolean {
        // An instance that does not implement CollectorState cannot register and gets false.
        val monitor = (this as? CollectorState)?.collector ?: return false
        var result = false
        kotlin.runCatching {
            monitor.lock.lock()
            // Adding the same instance a second time leaves the set unchanged and returns false.
            if (!monitor.subMonitors.contains(this)) {
                monitor.subMonitors.add(this)
                result = true
            }
        }
        monitor.lock.unlock()
        if (result) {
            return true
        }
        return false
    }

    override fun removeListener(activity: Activity?): Boolean {
        val monitor = (this as? CollectorState)?.collector ?: return false
        var result = false
        kotlin.runCatching {
            monitor.lock.lock()
            // Removing an instance that was never added returns false.
            if (monitor.subMonitors.contains(this)) {
                monitor.subMonitors.remove(this)
                result = true
            }
        }
        monitor.lock.unlock()
        if (result) {
            return true
        }
        return false
    }
}
