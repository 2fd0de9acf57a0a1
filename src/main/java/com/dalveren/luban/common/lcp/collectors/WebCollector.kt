/*
 * Tracks WebViews, but only those that already have a load time recorded through LcpHelper. That
 * recorded time then decides whether the view counts as loaded.
 */
package com.dalveren.luban.common.lcp.collectors

import android.view.View
import android.webkit.WebView
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ViewInfo

internal class WebCollector(private val tag: String) : ViewCollector(tag) {

    override val type: ResourceType = ResourceType.WEB

    override fun acceptsView(view: View): Boolean {
        // A WebView with no recorded time is rejected here, so tryRecordLoad returns false for it.
        return view is WebView && LcpHelper.getTimeOfViewLoaded(view) != null
    }

    override fun isViewLoaded(viewInfo: ViewInfo): Boolean {
        val view = viewInfo.view
        if (!acceptsView(view)) {
            return false
        }
        val loadedTime = LcpHelper.getTimeOfViewLoaded(view)
        if (loadedTime != null) {
            if (LLog.enabled) {
                LLog.verbose(tag, "view:$view loadTime:$loadedTime")
            }
            return loadedTime > 0
        }
        return false
    }

    override fun isExtraTarget(view: View): Boolean {
        // Unlike acceptsView, this matches every WebView, whether or not it has a recorded time.
        return view is WebView
    }
}
