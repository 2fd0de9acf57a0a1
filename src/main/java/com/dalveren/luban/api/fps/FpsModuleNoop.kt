/*
 * Satisfies the frame-rate module contract without measuring anything: tab, scene, touch and
 * scroll calls are accepted and discarded, so callers can invoke them unconditionally.
 */
package com.dalveren.luban.api.fps

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class FpsModuleNoop : FpsModuleApi {

  override fun onTabShow(view: Context?, pageTracking: PageTrackingInfoProvider) = Unit

  override fun onTabHide(view: Context?, pageTracking: PageTrackingInfoProvider) = Unit

  /**
   * The forceEnable flag is ignored as well, so no scene starts even when it is forced.
   */
  override fun startScene(scenario: String, forceEnable: Boolean) {

  }

  override fun stopScene(scenario: String) {

  }

  override fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?) = Unit

  override fun setScrollingStatus(isStopDeccel: Boolean, dropFrameThreshold: Int) = Unit

  override fun addHomeScrollTag(key: String, tag: String) = Unit
}
