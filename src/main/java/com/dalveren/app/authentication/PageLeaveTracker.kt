/*
 * Measures how long a page stays visible and tells a listener why, and after how long, it was
 * left. onResume restarts the clock and re-arms tracking. onStop reports at most once per visible
 * stretch: it reports a page jump when another activity is in the foreground and a background move
 * otherwise. onDestroy reports a close every time and unregisters the tracker. Each report moves
 * lastTimestamp to the current time, so reported durations never overlap.
 */
package com.dalveren.app.authentication

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dalveren.app.application.lifecycle.ActivityLifecycleHub

class PageLeaveTracker(val activity: FragmentActivity, val listener: LeaveListener) : DefaultLifecycleObserver {

    /**
     * Start of the current measured stretch, in epoch milliseconds. The owner may seed it before
     * the first onResume.
     */
    var lastTimestamp = 0L
    /**
     * Lets onStop report only once between resumes.
     */
    var isTracking = true

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lastTimestamp = System.currentTimeMillis()
        isTracking = true
    }

    override fun onStop(owner: LifecycleOwner) {
        // A finishing activity is skipped here because onDestroy will report FINISH for it.
        if (isTracking && !activity.isFinishing) {
            isTracking = false
            val foregroundActivity: Activity? =
                ActivityLifecycleHub.getForegroundActivity()
            // A null foreground, or this same activity, counts as going to the background.
            // Example: resumed at 10000 and stopped at 12500 with another activity in front gives
            // JUMP_TO_OTHER with 2500.
            if (foregroundActivity != null && foregroundActivity != activity) {
                val currentTimestamp = System.currentTimeMillis()
                val duration = currentTimestamp - lastTimestamp
                lastTimestamp = currentTimestamp
                // 反馈离开当前页面的原因
                listener.onLeave(LeaveReason.JUMP_TO_OTHER, duration)
            } else {
                val currentTimestamp = System.currentTimeMillis()
                val duration = currentTimestamp - lastTimestamp
                lastTimestamp = currentTimestamp
                // 反馈离开当前页面的原因
                listener.onLeave(LeaveReason.APP_BACKGROUND, duration)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The duration runs from the last resume or stop, so after a stop it also covers the time
        // the page was hidden.
        activity.lifecycle.removeObserver(this)
        val currentTimestamp = System.currentTimeMillis()
        val duration = currentTimestamp - lastTimestamp
        lastTimestamp = currentTimestamp
        // 反馈离开当前页面的原因
        listener.onLeave(LeaveReason.FINISH, duration)
    }

    interface LeaveListener {
        fun onLeave(reason: LeaveReason, duration: Long)
    }

    // 定义离开页面的原因枚举
    enum class LeaveReason(val value: String) {
        /**
         * The string value is what the activity logs as action_type.
         */
        FINISH("close page"),
        JUMP_TO_OTHER("page jump"),
        APP_BACKGROUND("app going into the background")
    }
}
