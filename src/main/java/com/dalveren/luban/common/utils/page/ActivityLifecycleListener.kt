/*
 * Keeps PageInfoManager's live activity list and current page id in step with the activity
 * lifecycle. Creation and resume refresh the page info. Creation also adds an info and remembers
 * that instance by activity hash. Destruction removes the info, drops any bound page id and
 * reports the change.
 */
package com.dalveren.luban.common.utils.page

import android.app.Activity
import android.os.Bundle
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.observer.ReportTypeObserver

class ActivityLifecycleListener : LifeCycleCallback {
    /**
     * Maps an activity hashCode to the exact ActivityInfo2 added in onActivityCreated, so
     * destruction can remove that instance even after its pageId was rebound in place.
     */
    private val createdInfos = HashMap<Int, Any?>()

    override fun onActivityPaused(activity: Activity) {
        // ignore
    }

    override fun onActivityStopped(activity: Activity) {
        // ignore
    }

    override fun onActivityStarted(activity: Activity) {
        // ignore
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityInfos = PageInfoManager.activityInfos
        // Removal uses the instance added at creation; a freshly built info is matched on pageId
        // and hash only when no such instance is known.
        val created = createdInfos.remove(activity.hashCode())
        val info = PageInfoManager.createActivityInfo(activity)
        if (created == null || !activityInfos.removeAll { it === created }) activityInfos.remove(info)
        ReportTypeObserver.onInfoUpdated(ExtraInfoType.ACTIVITY_INFO)
        // When the last activity is gone, the current id moves to previousPageId and pageId
        // becomes the marker NoActivity.
        if (activityInfos.isEmpty()) {
            PageInfoManager.previousPageId = PageInfoManager.pageId
            PageInfoManager.pageId = "NoActivity"
        }
        if (PageInfoManager.activityIdByHash.contains(activity.hashCode())) {
            PageInfoManager.activityIdByHash.remove(activity.hashCode())
        }
        JumpingPageManager.clearActivity(activity)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        PageInfoManager.updatePageInfo(activity)
        val activityInfo = PageInfoManager.createActivityInfo(activity)
        PageInfoManager.activityInfos.add(activityInfo)
        createdInfos[activity.hashCode()] = activityInfo
        ReportTypeObserver.onInfoUpdated(ExtraInfoType.ACTIVITY_INFO)
    }

    override fun onActivityResumed(activity: Activity) {
        PageInfoManager.updatePageInfo(activity)
    }
}
