/*
 * Process-wide holder that tracks the current native home view through a weak reference and
 * refreshes it on demand. refresh stops early when the homepage config switch is off, when the
 * reference is empty or the view has been collected, or when its tab is hidden. Otherwise it asks
 * the view for a non-forced resume update. It also exposes the lazily resolved home page id used
 * for error reporting, the section id list and the login card callbacks.
 */
package com.dalveren.app.ui.home.native_home

import android.annotation.SuppressLint
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.refresh.Refreshable
import com.dalveren.app.ui.cookie.CookieTaskRunnable2
import com.dalveren.app.ui.home.LoginCardHolder
import com.dalveren.app.ui.home.LoginCardTabListener
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.merge_common.utils.EnvUtils
import java.lang.ref.WeakReference

/**
 * Manage homeView refreshing
 */
object NativeHomeRefreshManager : Refreshable {

    /**
     * Weak so that this object does not keep the view alive; every reader must handle both a null
     * reference and a collected view.
     */
    @JvmField
    var homeViewRef: WeakReference<NativeHomeView?>? = null
    var tabCallback: LoginCardTabListener? = null
    var homeCallback: LoginCardHolder? = null
    private val homePageIdLazy = lazy {
        o0.t(R.string.dynamic_home_page_id)
    }

    @JvmField
    var nativeHomepageSwitch = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBoolean("spp_homepage_dynamic_android", "native_homepage_switch", true)

    var refreshEnabled = true

    /**
     * Both accessors forward to tabCallback, so setting either property changes the same value;
     * homeFragmentCallback does the same for homeCallback.
     */
    var tabListener: LoginCardTabListener?
        get() = tabCallback
        set(v) {
            tabCallback = v
        }

    var homeFragmentCallback: LoginCardHolder?
        get() = homeCallback
        set(v) {
            homeCallback = v
        }

    fun isHomeViewShowing(): Boolean {
        // A null reference or a collected view counts as not showing.
        return homeViewRef?.get()?.isTabShow == true
    }

    @JvmStatic
    fun getHomePageId(): String {
        return homePageIdLazy.value
    }

    /**
     * Homepage entry: Report status
     */
    fun reportError(statusCode: Int, message: String) {
        DynamicEngine.putInt(statusCode, this.getHomePageId(), message)
    }

    /**
     * Chosen once at initialization: the Brazil environment gets three sections, and every other
     * environment gets four, including a product card section.
     */
    val sectionIds: List<String> = if (EnvUtils.isBrazil()) {
        listOf(
                "home_top_section",
                "home_middle_section",
                "home_bottom_section"
        )
    } else {
        listOf(
            "home_top_section_v2",
            "home_middle_section_v2",
            "home_product_card_section",
            "home_bottom_section"
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    @JvmStatic
    fun postRefreshEvent() {
        ThreadManager2.getInstance().post(CookieTaskRunnable2(1))
    }

    override fun refresh() {

        if (!nativeHomepageSwitch) return

        val tmpView = homeViewRef?.get() ?: return

        if (!tmpView.isTabShow) {
            Logger2.e("SppDynamic_NativeHomeView", "refreshPageDataWhenShow, tab not showing")
            return
        }
        tmpView.updatePageData(force = false, token = null, isResume = true)
    }

    // Updates whether the home view can scroll
    fun setHomeViewScrollable(canScroll: Boolean) {
        homeViewRef?.get()?.setHomeViewCanScroll(canScroll)
    }


    /**
     * Login banner card
     */
    data class LoginCardData(val bannerUrl: String, val redirectType: String, val redirectUrl: String)
}
