/*
 * Preference-screen counterpart of LuBanActivity, with the same ModuleDispatcher forwarding built
 * on PreferenceActivity. Key and touch callbacks notify the dispatcher before super handles them.
 * Enter-animation, new-intent, restart and fully-drawn callbacks notify it after super returns.
 * Results from super pass through untouched, so input handling is unchanged. The activity acts as
 * its own tracking provider and reports its runtime class name with transparency fixed to false.
 */
package com.dalveren.luban

import android.content.Intent
import android.preference.PreferenceActivity
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.Keep

import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.inner.ModuleDispatcher

@Keep
abstract class LuBanPreferenceActivity : PreferenceActivity(), PageTrackingInfoProvider, PageTrackable {
  /**
   * Runs for every key event, before views see it, whether or not a view later consumes it.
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

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    return super.onKeyUp(keyCode, event)
  }

  /**
   * The dispatcher is notified after super.onNewIntent, so it runs after the framework's own
   * handling of the new intent.
   */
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
   * A subclass SettingsActivity reports PageTrackingInfo("SettingsActivity", false), because the
   * name comes from the concrete class at runtime.
   */
  override fun getPageTrackingInfo(): PageTrackingInfo {
    return PageTrackingInfo(luBanPageName, isLuBanTransparent())
  }
}
