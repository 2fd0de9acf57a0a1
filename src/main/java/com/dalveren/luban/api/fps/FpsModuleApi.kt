package com.dalveren.luban.api.fps

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

/**
 * What the Fps module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface FpsModuleApi {

  fun onTabShow(view: Context?, pageTracking: PageTrackingInfoProvider)

  fun onTabHide(view: Context?, pageTracking: PageTrackingInfoProvider)

  fun startScene(scenario: String, forceEnable: Boolean)

  fun stopScene(scenario: String)

  fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?)

  fun setScrollingStatus(isStopDeccel: Boolean, dropFrameThreshold: Int)

  fun addHomeScrollTag(key: String, tag: String)
}
