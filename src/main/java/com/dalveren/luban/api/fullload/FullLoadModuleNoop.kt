/*
 * Accepts every full-load hook, covering tab visibility, new intents, restarts, and key and touch
 * input, and drops it, so nothing is measured here.
 */
package com.dalveren.luban.api.fullload

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class FullLoadModuleNoop : FullLoadModuleApi {
    override fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider) = Unit
    override fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider) = Unit
    override fun onActivityNewIntent(activity: Activity, intent: Intent) = Unit
    override fun onActivityRestart(activity: Activity) = Unit
    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) = Unit
    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) = Unit
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) = Unit
    /**
     * Returns null for any index, so callers must cope with having no debug output.
     */
    override fun getLoadTimeDebugInfo(index: Int): LoadTimeDebugOutput? = null
}
