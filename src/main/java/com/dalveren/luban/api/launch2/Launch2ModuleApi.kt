/*
 * Declares launch measurement hooks: app attach and onCreate start and end callbacks, activity
 * drawing and animation events, input events, extra info setters, and explicit reporting.
 */
package com.dalveren.luban.api.launch2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent

interface Launch2ModuleApi {
    fun setLaunch2Page(businessId: String)
    fun setLaunch2Endpoint(businessId: String, endTimestamp: Long)
    fun getLaunchType(): Int
    /**
     * The start and end hooks come in pairs, attach then onCreate, matching the order in which an
     * Application runs attachBaseContext and onCreate.
     */
    fun onAppAttachStart(context: Context, timestamp: Long, appStartTime: Long)
    fun onAppAttachEnd(context: Context)
    fun onAppOnCreateStart(application: Application)
    fun onAppOnCreateEnd(application: Application)
    fun onActivityReportFullyDrawn(activity: Activity)
    fun onActivityEnterAnimationComplete(activity: Activity)
    fun onTouchEvent(activity: Activity, event: MotionEvent)
    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)
    fun dispatchKeyEvent(activity: Activity, event: KeyEvent)
    fun dispatchTouchEvent(activity: Activity, ev: MotionEvent)
    fun setLiveStreamExtraInfo(info: Map<String, Any?>)
    /**
     * Only this setter takes a MutableMap, so an implementation may change the caller's map.
     */
    fun setExtraInfo1(info: MutableMap<String, Any?>)
    fun setExtraInfo2(info: Map<String, Any?>)
    fun checkClodLaunch()
    fun reportNow(activity: Activity?, type: Int)
}
