/*
 * Decides whether an ImageView counts as loaded. A load time recorded on the view through
 * LcpHelper decides first, and only when none is recorded does the type of the view's drawable
 * decide. It plugs into ViewCollector, whose tryRecordLoad calls acceptsView and then
 * isViewLoaded.
 */
package com.dalveren.luban.common.lcp.collectors

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.drawable.RoundedColorDrawable
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ViewInfo

internal open class ImageCollector(private val tag: String) : ViewCollector(tag) {

    final override val type: ResourceType = ResourceType.IMAGE

    override fun acceptsView(view: View): Boolean {
        return view is ImageView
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
            // A recorded time of zero or less means not loaded, without looking at the drawable at
            // all.
            return loadedTime > 0
        }
        val drawable = (view as ImageView).drawable ?: return false
        return when (drawable) {
            is ColorDrawable, is RoundedColorDrawable, is GradientDrawable, is ShapeDrawable -> {
                false
            }
            else -> true
        }
    }
}
