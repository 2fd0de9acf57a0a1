/*
 * Handles scroll events of the native home RecyclerView. On each scroll state change it runs three
 * independent steps in order: tab callbacks on NativeHomeRefreshManager, FPS scrolling status when
 * the remote-config switch allows it, and forwarding to the listeners registered in
 * DynamicRegistry for the home page id. On each scroll it recolors the home view's status bar
 * placeholder, blending from transparentColor toward defaultTabIndex over the first 300 pixels of
 * offset.
 */
package com.dalveren.app.ui.home.native_home.page

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.ixbevo.dynamic.DynamicRegistry
import kotlin.math.min

class NativeHomeScrollListener(val homeView: NativeHomeView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // SETTLING matches neither branch, so a fling leaves the tab callback alone; a null
        // tabCallback skips both branches.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> NativeHomeRefreshManager.tabCallback?.refreshIfVisible()
            RecyclerView.SCROLL_STATE_DRAGGING -> NativeHomeRefreshManager.tabCallback?.onTabResumed()
        }

        // The default of true means FPS status is reported unless remote config turns it off;
        // DRAGGING and SETTLING both report scrolling as true.
        if (ShopeeApplication.getInstance().userComponent.remoteConfig().getBoolean("spp_performance-android", "enable_fluency_optimization_homepage", true)) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                findFpsModuleApi()?.setScrollingStatus(false, newState)
            } else {
                findFpsModuleApi()?.setScrollingStatus(true, newState)
            }
        }

        // Entries whose get() returns null are skipped, and this forwarding runs whatever the
        // remote-config result is.
        DynamicRegistry.getScrollListeners(NativeHomeRefreshManager.getHomePageId()).forEach {
            it.get()?.onScrollStateChanged(recyclerView, newState)
        }
    }

    // Falls back to the registered provider when the module is not deployed; in debug builds a missing module is an error.
    private fun findFpsModuleApi(): FpsModuleApi? {
        var api: Any? = null
        try {
            // Any Throwable from the registry is swallowed so the SpearStore fallback below is
            // still tried.
            api = SpearRegistry.resolve(FpsModuleApi::class.java)
        } catch (e: Throwable) {
        }
        if (api == null) {
            if (AppContext.isDebuggable) {
                api = SpearStore.resolve(FpsModuleApi::class.java)
                    ?: throw RuntimeException("get ${FpsModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                api = try {
                    SpearStore.resolve(FpsModuleApi::class.java)
                } catch (e: Throwable) {
                    null
                }
            }
        }
        return api as FpsModuleApi?
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val offset = recyclerView.computeVerticalScrollOffset()
        // The offset becomes a fraction capped at 1. At 150 px the fraction is 0.5 and each
        // channel lands midway, so an alpha going from 0 to 255 becomes 127 after toInt
        // truncation. At 300 px or more the result is exactly the target color.
        val percent = min(1f, offset / 300f)
        val newColor = Color.argb(
            ((1 - percent) * Color.alpha(homeView.transparentColor) + percent * Color.alpha(homeView.defaultTabIndex)).toInt(),
            ((1 - percent) * Color.red(homeView.transparentColor) + percent * Color.red(homeView.defaultTabIndex)).toInt(),
            ((1 - percent) * Color.green(homeView.transparentColor) + percent * Color.green(homeView.defaultTabIndex)).toInt(),
            ((1 - percent) * Color.blue(homeView.transparentColor) + percent * Color.blue(homeView.defaultTabIndex)).toInt()
        )
        // Throws NullPointerException if a scroll arrives before the placeholder has been set.
        homeView.statusBarPlaceholder!!.setBackgroundColor(newColor)
    }
}
