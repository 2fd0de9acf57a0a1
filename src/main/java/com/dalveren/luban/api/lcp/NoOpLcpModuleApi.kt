/*
 * Implements the LCP contract with no behaviour: lifecycle, tab, routing and input hooks do
 * nothing, and queries return fixed values.
 */
package com.dalveren.luban.api.lcp

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class NoOpLcpModuleApi : LcpModuleApi {
    override fun onActivityRestart(activity: Activity) {
    }

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
    }

    override fun forceDisableLcp() {
    }

    override fun forceEnableLcp() {
    }

    override fun isForceEnableLcp(): Boolean {
        // Always false, even after forceEnableLcp, because that call keeps no state.
        return false
    }

    override fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider) {
    }

    override fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider) {
    }

    override fun setRouterInfo(router: IRouterInfo) {
    }

    override fun triggerLcpCompute(activity: Activity, isColdLaunch: Boolean) {
    }

    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
    }

    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
    }

    override fun isInPageLoading(): Int {
        // Returns UNKNOWN rather than NO, since this stub keeps no state about page loading.
        return LcpModuleApi.UNKNOWN
    }

    override fun getSequenceDebugInfo(type: Int): LcpSequenceDebugOutput? {
        // Null for every type: no sequence is recorded.
        return null
    }
}
