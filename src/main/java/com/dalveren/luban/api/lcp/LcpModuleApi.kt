/*
 * Declares the LCP module contract: activity and tab lifecycle hooks, routing info, input
 * dispatch, forced enable and disable, explicit compute triggering, and debug sequence queries.
 */
package com.dalveren.luban.api.lcp

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

interface LcpModuleApi {
    fun onActivityRestart(activity: Activity)
    fun onActivityNewIntent(activity: Activity, intent: Intent)
    fun forceDisableLcp()
    fun forceEnableLcp()
    fun isForceEnableLcp(): Boolean
    fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider)
    fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider)
    fun setRouterInfo(router: IRouterInfo)
    fun triggerLcpCompute(activity: Activity, isColdLaunch: Boolean)
    /**
     * The touch event is nullable here, unlike the key events, so implementations must handle
     * null.
     */
    fun dispatchTouchEvent(activity: Activity, event: MotionEvent?)
    fun dispatchKeyEvent(activity: Activity, event: KeyEvent)
    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)
    fun isInPageLoading(): Int //返回 UNKNOWN、YES 或 NO
    fun getSequenceDebugInfo(type: Int): LcpSequenceDebugOutput?

    companion object {
        const val UNKNOWN = -1
        const val NO = 0
        const val YES = 1
    }
}
