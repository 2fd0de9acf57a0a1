/*
 * Base for the per-type collectors: subclasses choose views with acceptsView and judge them with
 * isViewLoaded. tryRecordLoad turns a positive judgment into a customized load time stored on the
 * view through LcpHelper. Once that time is stored, later tryRecordLoad calls for the same view
 * succeed at once.
 */
package com.dalveren.luban.common.lcp.collectors

import android.view.View
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ViewInfo

abstract class ViewCollector(tag: String) {

    open val type: ResourceType = ResourceType.UNKNOWN

    var viewCount: Int = 0
    var loadedViewCount: Int = 0
    var customizedCount: Int = 0

    /**
     * The default treats every accepted view as loaded.
     */
    open fun isViewLoaded(viewInfo: ViewInfo): Boolean {
        return true
    }

    abstract fun acceptsView(view: View): Boolean

    open fun getCustomizedLoadTime(viewInfo: ViewInfo): Long {
        val view = viewInfo.view
        if (!acceptsView(view)) {
            // Returns 0 both for rejected views and for accepted views that have no customized
            // time.
            return 0
        }
        return LcpHelper.getCustomizedTimeOfViewLoaded(view) ?: 0
    }

    open fun tryRecordLoad(viewInfo: ViewInfo, fallbackTime: Long): Boolean {
        val view = viewInfo.view
        if (!acceptsView(view)) {
            return false
        }
        // A view that already has a customized time is counted again and accepted without
        // rechecking isViewLoaded.
        if (LcpHelper.getCustomizedTimeOfViewLoaded(view) != null) {
            customizedCount++
            return true
        }
        if (!isViewLoaded(viewInfo)) {
            return false
        }
        customizedCount++
        // Use the view's own load time when it is known, otherwise the caller's time
        val loadTime = LcpHelper.getTimeOfViewLoaded(view)
        // Example: a recorded time of 0 with fallbackTime 1500 stores 1500, while a recorded time
        // of 1200 stores 1200.
        LcpHelper.setCustomizedViewLoadedTime(view, if (loadTime == null || loadTime <= 0) fallbackTime else loadTime)
        return true
    }

    open fun isExtraTarget(view: View): Boolean {
        return false
    }

    open fun hasCustomTiming(): Boolean {
        return false
    }

}
