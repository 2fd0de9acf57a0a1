/*
 * Base activity that reports input and lifecycle callbacks to ModuleDispatcher and describes
 * itself for page tracking. Input callbacks reach the dispatcher before super runs, and lifecycle
 * callbacks after super has run. Every override returns super's result unchanged, so the
 * dispatcher only observes and never changes whether an event is consumed. Page tracking is served
 * by the activity itself: getPageTracking returns this, and getPageTrackingInfo builds its info
 * from the runtime class.
 */
package com.dalveren.luban

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.Keep

import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.inner.ModuleDispatcher

@Keep
abstract class LuBanActivity : Activity(), PageTrackingInfoProvider, PageTrackable {
  /**
   * The dispatcher sees each key event before the window and views get it, including events a view
   * will consume.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    ModuleDispatcher.dispatchKeyEvent(this, event)
    return super.dispatchKeyEvent(event)
  }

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

  /**
   * Forwarded only after super.onRestart has completed.
   */
  override fun onRestart() {
    super.onRestart()
    ModuleDispatcher.onActivityRestart(this)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    ModuleDispatcher.onActivityTouchEvent(this, event)
    return super.onTouchEvent(event)
  }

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
   * For a subclass named MainActivity, this yields PageTrackingInfo("MainActivity", false). The
   * name comes from the concrete runtime class, never from LuBanActivity itself.
   */
  override fun getPageTrackingInfo(): PageTrackingInfo {
    return PageTrackingInfo(luBanPageName, isLuBanTransparent())
  }
}
