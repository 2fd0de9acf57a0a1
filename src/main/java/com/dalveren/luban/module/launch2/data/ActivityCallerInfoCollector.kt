/*
 * Builds an ActivityCallerInfo on the calling thread from an activity: its identity hash, its
 * referrer, its class simple name and its page id from the active page tracker.
 */
package com.dalveren.luban.module.launch2.data

import android.app.Activity
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.PreStartHandlerThreadUt

object ActivityCallerInfoCollector {

    private val callerThread = PreStartHandlerThreadUt.obtain("activityCaller")
    val callerHandler = AsyncHandler(callerThread.looper, false)
    fun collect(activity: Activity ) : ActivityCallerInfo {
        val data = ActivityCallerInfo()
        try {
            data.hashCode = activity.hashCode()
            val referrer: Uri? = ActivityCompat.getReferrer(activity)
            // A null referrer is stored as the text "null", because Kotlin's toString on a
            // nullable value does not throw.
            data.getReferrer = referrer.toString()

            callerHandler.post {
            }
            data.activityName = activity.javaClass.simpleName
            data.pageId = PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
        } catch (ex: Throwable) {
            // A failure is only logged, so the caller still gets back the fields filled before the
            // throw, with the rest left at their defaults.
            LLog.warn("LAUNCH2_ActivityCallerInfo", "exception : ${ex.message}")
        }

        return data
    }
}
