/*
 * Reports a page-leave analytics event: trackLeavePage works out how the user left, computes the
 * time spent since pageStartTime, and sends both with the component last recorded by
 * trackDisplayedComponent plus the shared login parameters. Callers own pageStartTime and
 * backButtonPressed, and this class never resets either one.
 */
package com.ixbevo.login.common.track

import android.app.ActivityManager
import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.services.EventTracker

class LeavePageTracker {

    var pageStartTime: Long = 0

    var backButtonPressed = false

    fun trackLeavePage(context: Context, pageType: String) {
        // A back press takes priority. Otherwise, a foreground process of this app means
        // navigation within the app, and anything else, including a null process list, counts as
        // switch_app.
        val actionType = if (backButtonPressed) "back_button" else {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Still in the foreground: the user moved on to another page of the app
            val isNextPage = activityManager.runningAppProcesses?.any {
                it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } == true
            if (isNextPage) {
                "next_page"
            } else {
                "switch_app"
            }
        }

        // An unset start time yields 0 rather than the whole epoch time; for example, a start of
        // 1000 and a current time of 4500 give 3500 ms.
        val duration = if (pageStartTime > 0) {
            System.currentTimeMillis() - pageStartTime
        } else {
            0L
        }

        val tracker = ServiceRouter.getService(EventTracker::class.java)
        if (tracker != null) {
            val json = JsonObject()
            json.addProperty("displayed_component", displayedComponent?.value)
            json.addProperty("duration", duration.toInt())
            json.addProperty("action_type", actionType)
            // Merge the shared login tracking parameters
            val commonParams = GuestModeLoginUtil.gson
            if (commonParams != null && commonParams.size() != 0) {
                for ((key, value) in commonParams.entrySet()) {
                    json.add(key, value)
                }
            }
            tracker.trackEvent(null, null, pageType, "action_leave_page", json)
        }
    }

}
