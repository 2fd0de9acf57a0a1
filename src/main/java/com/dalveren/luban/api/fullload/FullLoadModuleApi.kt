package com.dalveren.luban.api.fullload

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

/**
 * What the FullLoad module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface FullLoadModuleApi {

  fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider)

  fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider)

  fun onActivityNewIntent(activity: Activity, intent: Intent)

  fun onActivityRestart(activity: Activity)

  fun dispatchKeyEvent(activity: Activity, event: KeyEvent)

  fun dispatchTouchEvent(activity: Activity, event: MotionEvent?)

  fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)

  fun getLoadTimeDebugInfo(index: Int): LoadTimeDebugOutput?
}
