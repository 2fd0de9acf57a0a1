/*
 * Keeps PageUtils.activityStack and its page ids in step with the activity lifecycle. An entry is
 * added on create with an empty name, named by updatePageTrackingInfo, and removed on destroy,
 * while start and stop recompute the from, previous and current page ids. Blocks lock on the
 * PageUtils object, the same monitor its @Synchronized methods use, so their nested calls re-enter
 * it.
 */
package com.dalveren.luban.common.utils.page

import android.app.Activity
import android.os.Bundle
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.observer.ReportTypeObserver
import java.lang.ref.WeakReference

class PageLifecycleCallbacks : LifeCycleCallback {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(PageUtils) {
            PageUtils.activityStack.add(
                PageUtils.ActivityLifeCycleData(WeakReference(activity), "", false)
            )

            ReportTypeObserver.onInfoUpdated(ExtraInfoType.ACTIVITY_INFO)

            PageUtils.updatePageTrackingInfo(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) = synchronized(PageUtils) {
        PageUtils.updateCurrentPage(false)
    }

    override fun onActivityResumed(activity: Activity) {
        val data = PageUtils.findLifeCycleData(activity)
        data?.let {
            if (LLog.enabled) {
                LLog.v("MonkeyTest", "current page id is ${it.name}")
            }
        }
    }

    override fun onActivityStopped(activity: Activity) = synchronized(PageUtils) {
        // Only stopping the topmost entry moves the current page back to the entry below it;
        // stopping a covered activity changes nothing.
        if (PageUtils.getTopLifeCycleData() == PageUtils.findLifeCycleData(activity)) {
            PageUtils.updateCurrentPage(true)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) = synchronized(PageUtils) {
        val data = PageUtils.findLifeCycleData(activity)
        if (data != null) {
            PageUtils.activityStack.remove(data)

            ReportTypeObserver.onInfoUpdated(ExtraInfoType.ACTIVITY_INFO)
        }

        // Runs even when no entry was found, dropping any jump records keyed by this activity's
        // hash code.
        JumpingPageManager.clearActivity(activity)
    }
}
