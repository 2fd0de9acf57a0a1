/*
 * Keeps a looping ViewPager2 banner in step as pages change. When scrolling settles on the first
 * or last fake edge page, it jumps without animation to the adjacent inner page. Each selection
 * updates the banner's shared pendingPage and currentPage, resets indicator progress, restarts
 * auto-scroll and reports the scroll to the event tracker.
 */
package com.ixbevo.merge_common.welcome

import androidx.viewpager2.widget.ViewPager2
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.EventTracker

internal class WelcomeBannerPageListener(
    private val banner: WelcomeBannerView
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Only acting on idle lets the swipe finish before the jump, and posting defers
            // setCurrentItem until this callback has returned; position 0 goes to 1 and
            // fakeItemCount - 1 goes to fakeItemCount - 2.
            if (banner.pendingPage == 0) {
                banner.handler.post { banner.viewPager.setCurrentItem(1, false) }
            } else if (banner.pendingPage == banner.fakeItemCount - 1) {
                banner.handler.post { banner.viewPager.setCurrentItem(banner.fakeItemCount - 2, false) }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        banner.pendingPage = position
        val previousPage = banner.currentPage
        // Adapter positions are offset by one leading fake page, so position 1 maps to item 0 and
        // position 0 maps to -1.
        banner.currentPage = banner.pendingPage - 1
        // Indicators and auto-scroll are only touched when there is more than one item; every
        // indicator's clip level is set to 0 before scrolling restarts.
        if (banner.items.size > 1) {
            banner.indicatorViews.forEach { view ->
                ((view as IndicatorItemView).indicator.background as LayerDrawable)
                    .getDrawable(1)
                    .apply { (this as ClipDrawable).level = 0 }
            }
            banner.startAutoScroll()
        }
        // On an edge page currentPage falls outside items, so the feature is null; the view record
        // then gets an empty string, while the tracker payload gets the null.
        val featureAfterScroll = banner.currentPage
            .takeIf { it >= 0 && banner.items.size > it }?.let { banner.items[it].feature }
        
        // 记录视图记录
        WelcomeBannerView.addViewRecord(banner.currentPage, featureAfterScroll ?: "")
        
        // previousPage was read before currentPage changed, so it names the page the scroll
        // started from.
        val featureBeforeScroll = previousPage
            .takeIf { it >= 0 && banner.items.size > it }?.let { banner.items[it].feature }
        ServiceRouter
            .getService(EventTracker::class.java)!!
            .trackView(
                "action_scroll",
                "welcome_component",
                "welcome_component",
                banner.pageType,
                JsonObject().apply {
                    addProperty("order", banner.currentPage)
                    addProperty("feature_before_scroll", featureBeforeScroll)
                    addProperty("feature_after_scroll", featureAfterScroll)
                }
            )
    }
}
