/*
 * Forwards tab show and hide events for an activity's view to page tracking and performance
 * modules. The Activity extension functions only delegate to onTabShow and onTabHide and do not
 * use their receiver. onTabShow first initializes PageTrackingHub with the view's context. It then
 * notifies the LCP and full-load module APIs, then the FPS module, then the RN lag module. Each of
 * these comes from ModuleDispatcher and is skipped when null. onTabHide follows the same order but
 * has no hub step.
 */
package com.dalveren.luban.api

import android.app.Activity
import android.view.View
import androidx.annotation.Keep
import com.dalveren.luban.LuBanSDK
import com.dalveren.luban.common.utils.page.PageTrackingHub
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.init.LuBanInit
import com.dalveren.luban.inner.ModuleDispatcher

class ActivityApi : ModuleApi<Any>() {

    override fun api(): Any {
        throw RuntimeException("Not yet implemented")
    }

    @Keep
    fun Activity.lubanOnTabHide(
        view: View,
        pageTracking: PageTrackingInfoProvider
    ) {
        onTabHide(view, pageTracking)
    }

    @Keep
    fun Activity.lubanOnTabShow(
        view: View,
        pageTracking: PageTrackingInfoProvider,
        firstShow: Boolean
    ) {
        onTabShow(view, pageTracking, firstShow)
    }

    @Keep
    fun onTabShow(
        view: View,
        pageTracking: PageTrackingInfoProvider,
        firstShow: Boolean
    ) {
        // Each stage has its own try block, so a throwable is reported through LuBanSDK.nonFatal()
        // and the later stages still run.
        try {
            PageTrackingHub
                .initialize(view.context, pageTracking)
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        // LCP and full-load share one try block, so if lcpModuleApi throws, fullLoadModuleApi
        // misses this event.
        try {
            ModuleDispatcher.getModuleHolder()?.apply {
                lcpModuleApi?.onTabShow(view, pageTracking)
                fullLoadModuleApi?.onTabShow(view, pageTracking)
            }
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        try {
            // The FPS and RN lag modules receive only the view's context, not the view itself.
            ModuleDispatcher.getFpsHolder()?.fpsModuleApi?.onTabShow(view.context, pageTracking)
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        try {
            ModuleDispatcher.getRNLagHolder()?.rnLagModuleApi?.onTabShow(view.context, pageTracking)
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    @Keep
    fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider) {
        try {
            ModuleDispatcher.getModuleHolder()?.apply {
                lcpModuleApi?.onTabHide(view, pageTracking)
                fullLoadModuleApi?.onTabHide(view, pageTracking)
            }
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        try {
            ModuleDispatcher.getFpsHolder()?.fpsModuleApi?.onTabHide(view.context, pageTracking)
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        try {
            ModuleDispatcher.getRNLagHolder()?.rnLagModuleApi?.onTabHide(view.context, pageTracking)
        } catch (t: Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }
}
