/*
 * Decides whether a SurfaceView or a TextureView counts as loaded for video. A load time recorded
 * on the view wins when present. Otherwise the check falls back to whether the view's drawing
 * surface exists, and the test for that differs between the two view types.
 */
package com.dalveren.luban.common.lcp.collectors

import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ViewInfo

internal class VideoCollector(private val tag: String) : ViewCollector(tag) {

    override val type: ResourceType = ResourceType.VIDEO

    override fun acceptsView(view: View): Boolean {
        return view is SurfaceView || view is TextureView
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
            // A zero or negative recorded time means not loaded, even if a surface already exists.
            return loadedTime > 0
        }

        return when (view) {
            is SurfaceView -> {
                if (LLog.enabled) {
                    LLog.verbose(tag, "view:$view no load time, surface:" + view.holder.surface)
                }
                // A SurfaceView counts as loaded once its holder has a valid surface.
                view.holder.surface?.isValid == true
            }
            is TextureView -> {
                if (LLog.enabled) {
                    LLog.verbose(tag, "view:$view no load time, surface:" + view.surfaceTexture)
                }
                // A TextureView counts as loaded as soon as its SurfaceTexture is non-null. Unlike
                // the SurfaceView branch, there is no validity check here.
                view.surfaceTexture != null
            }
            else -> {
                false
            }
        }
    }
}
