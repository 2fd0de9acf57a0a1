package com.dalveren.luban.api.rnlag

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

/**
 * What the RNLag module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface RNLagModuleApi {

  fun onReactContextInitialized()

  fun setScrollingStatus(activity: Activity, isScrolling: Boolean)

  fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?)

  fun onTabHide(context: Context?, pageTracking: PageTrackingInfoProvider)

  fun onTabShow(context: Context?, pageTracking: PageTrackingInfoProvider)
}
