/*
 * Implements RNLagModuleApi with empty methods, so React context start, scroll status, touch
 * events and tab show or hide notifications are all accepted and ignored without touching the
 * activity or context.
 */
package com.dalveren.luban.api.rnlag

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class NoopRNLagModuleApi : RNLagModuleApi {
    override fun onReactContextInitialized() {}
    override fun setScrollingStatus(activity: Activity, isScrolling: Boolean) {}
    override fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?) { }
    override fun onTabHide(context: Context?, pageTracking: PageTrackingInfoProvider) {}
    override fun onTabShow(context: Context?, pageTracking: PageTrackingInfoProvider) {}

}
