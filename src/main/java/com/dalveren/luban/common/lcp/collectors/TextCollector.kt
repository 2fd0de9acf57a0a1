/*
 * Decides whether a TextView counts as loaded. A recorded load time decides when one is present,
 * and otherwise any non-blank text or hint does. acceptsView is final, so subclasses can change
 * the loaded check but not which views are taken.
 */
package com.dalveren.luban.common.lcp.collectors

import android.view.View
import android.widget.TextView
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ViewInfo

internal open class TextCollector(private val tag: String) : ViewCollector(tag) {

    final override val type: ResourceType = ResourceType.TEXT

    final override fun acceptsView(view: View): Boolean {
        return view is TextView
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
        // Example: text " " with hint "Search" falls through to the hint check and returns true,
        // while a blank text and a blank hint return false.
        if (!(view as TextView).text.isNullOrBlank()) {
            return true
        }
        return !view.hint.isNullOrBlank()
    }
}
