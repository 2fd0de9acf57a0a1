/*
 * Implements the launch measurement contract as a no-op: every lifecycle, input and info hook
 * returns without effect, and getLaunchType returns 0.
 */
package com.dalveren.luban.api.launch2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent

class NoOpLaunch2ModuleApi : Launch2ModuleApi {
    override fun setLaunch2Page(businessId: String) {
    }

    override fun setLaunch2Endpoint(
        businessId: String,
        endTimestamp: Long,
    ) {
    }

    /**
     * Fixed 0 for every launch; nothing is tracked, so it never varies.
     */
    override fun getLaunchType(): Int {
        return 0
    }

    /**
     * Both timestamps are ignored, and the attach and onCreate callbacks can be called in any
     * order here without error.
     */
    override fun onAppAttachStart(
        context: Context,
        timestamp: Long,
        appStartTime: Long,
    ) {
    }

    override fun onAppAttachEnd(context: Context) {
    }

    override fun onAppOnCreateStart(application: Application) {
    }

    override fun onAppOnCreateEnd(application: Application) {
    }

    override fun onActivityReportFullyDrawn(activity: Activity) {
    }

    override fun onActivityEnterAnimationComplete(activity: Activity) {
    }

    override fun onTouchEvent(
        activity: Activity,
        event: MotionEvent,
    ) {
    }

    override fun onKeyDown(
        activity: Activity,
        keyCode: Int,
        event: KeyEvent,
    ) {
    }

    override fun dispatchKeyEvent(
        activity: Activity,
        event: KeyEvent,
    ) {
    }

    override fun dispatchTouchEvent(
        activity: Activity,
        ev: MotionEvent,
    ) {
    }

    override fun setLiveStreamExtraInfo(info: Map<String, Any?>) {
    }

    /**
     * The mutable map passed here is left unchanged.
     */
    override fun setExtraInfo1(info: MutableMap<String, Any?>) {
    }

    override fun setExtraInfo2(info: Map<String, Any?>) {
    }

    override fun checkClodLaunch() {
    }

    /**
     * Accepts a null activity and does nothing with either argument.
     */
    override fun reportNow(
        activity: Activity?,
        type: Int,
    ) {
    }
}
