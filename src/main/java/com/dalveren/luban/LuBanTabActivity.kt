/*
 * TabActivity-based variant of LuBanActivity that forwards key, touch and lifecycle callbacks to
 * ModuleDispatcher. Input reaches the dispatcher before super handles it, and lifecycle callbacks
 * reach it after super completes. Each override returns super's result unchanged, so event
 * consumption is unaffected. The activity serves its own page tracking: getPageTracking returns
 * this, and getPageTrackingInfo pairs the runtime class name with a transparency flag that is
 * always false.
 */
package com.dalveren.luban

import android.app.TabActivity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.Keep

import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.inner.ModuleDispatcher

@Keep
abstract class LuBanTabActivity : TabActivity(), PageTrackingInfoProvider, PageTrackable {
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    ModuleDispatcher.dispatchKeyEvent(this, event)
    return super.dispatchKeyEvent(event)
  }

  /**
   * Sees each touch event before it is routed to the tab host's views.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    ModuleDispatcher.dispatchTouchEvent(this, ev)
    return super.dispatchTouchEvent(ev)
  }

  override fun onEnterAnimationComplete() {
    super.onEnterAnimationComplete()
    ModuleDispatcher.onActivityEnterAnimationComplete(this)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    ModuleDispatcher.onActivityKeyDown(this, keyCode, event)
    return super.onKeyDown(keyCode, event)
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean{
    return super.onKeyUp(keyCode, event)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    ModuleDispatcher.onActivityNewIntent(this, intent)
  }

  override fun onRestart() {
    super.onRestart()
    ModuleDispatcher.onActivityRestart(this)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    ModuleDispatcher.onActivityTouchEvent(this, event)
    return super.onTouchEvent(event)
  }

  /**
   * Notified after super.reportFullyDrawn, so the framework has already recorded the fully drawn
   * point.
   */
  override fun reportFullyDrawn() {
    super.reportFullyDrawn()
    ModuleDispatcher.onActivityReportFullyDrawn(this)
  }

  private val luBanPageName: String
    get() = this.javaClass.simpleName

  private fun isLuBanTransparent(): Boolean {
    return false
  }

  override fun getPageTracking(): PageTrackingInfoProvider = this

  /**
   * A subclass HomeTabs reports PageTrackingInfo("HomeTabs", false); the name is read from the
   * concrete class each time this is called.
   */
  override fun getPageTrackingInfo(): PageTrackingInfo {
    return PageTrackingInfo(luBanPageName, isLuBanTransparent())
  }
}
