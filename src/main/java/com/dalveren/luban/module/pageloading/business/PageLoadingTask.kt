/*
 * Records the creation time of each sampled, non-blacklisted activity and, on its first resume,
 * builds a result record and starts a PageLoadingDetector for it. run() copies the sample rate,
 * toggle, page monitor config and detect method into static fields that the callbacks read.
 * Created records sit in the shared pageLoadingInfos map, keyed by activity hash code. Every
 * resume also finishes the task of the detector started before it.
 */
package com.dalveren.luban.module.pageloading.business

import android.app.Activity
import android.os.Bundle
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.pageloading.business.PageLoadingDetector.Companion.finishPageLoading
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.runOrRepeat
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

class PageLoadingTask(property: TaskProperty, private val newDetectMethod: Boolean) : BaseTask(property), LifeCycleCallback {

    companion object {
        /**
         * Shared by all instances; entries are added in onActivityCreated, then read and marked in
         * onActivityResumed.
         */
        val pageLoadingInfos: ConcurrentHashMap<Int, PageLoadingInfo> = ConcurrentHashMap()
    }

    /**
     * Latest detector from onActivityResumed, kept so the next resume can finish its task.
     */
    private var detector: PageLoadingDetector? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Nothing is recorded unless the flag that run() sets from property.toggleOn is true.
        if (!androidx.core.a_2.h) {
            return
        }
        // check if sampled
        val sampleRate = androidx.core.a_2.g
        // Example: a rate of 100 or more always samples and 0 or less never does; with 30, the
        // page is sampled only when SamplingHelper.a(100) returns less than 30.
        val sampled = sampleRate >= 100 ||
                (sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate)

        if (!sampled) {
            return
        }

        // Only PageTrackable activities can match the blacklist; a missing config or list yields
        // false.
        val isBlackList = if (activity is PageTrackable) {
            PageLoadingInfo.ccmsConfig?.page_black_list
                ?.contains(activity.pageTracking.pageTrackingInfo.pageId) ?: false
        } else {
            false
        }
        if (isBlackList) {
            return
        }
        val pageLoadingInfo = PageLoadingInfo()
        pageLoadingInfo.techStartTime = System.currentTimeMillis()
        val hashCode = activity.hashCode()
        pageLoadingInfo.hashCode = hashCode
        pageLoadingInfos[hashCode] = pageLoadingInfo
    }

    override fun onActivityResumed(activity: Activity) {
        // If the old activity is finishing and its unfinished task has made at least one but fewer
        // than maxTryCount tries, end type 4 is recorded; the task is then marked finished in
        // every case.
        val oldDetector = detector
        if (oldDetector != null) {
            val detectionTask = oldDetector.detectionTask
            if (oldDetector.activityRef.get()?.isFinishing == true) {
                if (!detectionTask.finished &&
                    oldDetector.pageInfo.tryDetectCount > 0 &&
                    oldDetector.pageInfo.tryDetectCount < oldDetector.pageInfo.maxTryCount
                ) {
                    oldDetector.pageInfo.detectionEndType = 4
                }
            }
            detectionTask.finished = true
        }

        val pageLoadingInfo = pageLoadingInfos[activity.hashCode()]
        // Only the first resume after creation is measured; activities skipped at creation have no
        // entry, and later resumes find hasReported set.
        if (pageLoadingInfo == null || pageLoadingInfo.hasReported) {
            return
        }
        pageLoadingInfo.hasReported = true

        val calculateResult = PageLoadingInfo()
        calculateResult.hashCode = pageLoadingInfo.hashCode
        calculateResult.techStartTime = pageLoadingInfo.techStartTime
        calculateResult.fromPage = PageTrackerRegistry.getActiveTracker().getPageTag()
        calculateResult.toPage = PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
        calculateResult.pageId = PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
        calculateResult.techEndTime = System.currentTimeMillis()
        val newDetector = PageLoadingDetector(WeakReference(activity), calculateResult)
        detector = newDetector

        // If the activity is still reachable and screenshotIsSampled is set, runOrRepeat starts
        // the screenshot loop; otherwise finishPageLoading is called at once and no detection loop
        // runs.
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            if (newDetector.activityRef.get() != null) {
                // check if sampled
                if (newDetector.pageInfo.screenshotIsSampled) {
                    newDetector.detectionTask.runOrRepeat()
                } else {
                    finishPageLoading(newDetector)
                }
            } else {
                finishPageLoading(newDetector)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The config cast accepts null but throws ClassCastException for a non-null config of another
     * type.
     */
    override fun run() {
        LLog.verbose("PAGE_LOADING_Task", "PageLoadingTask run: $property")
        androidx.core.a_2.g = sampleRate
        androidx.core.a_2.h = property.toggleOn
        PageLoadingInfo.ccmsConfig = property.config as CcmsApmConfig.PageMonitor?
        PageLoadingInfo.isNewDetectMethod = newDetectMethod
    }

    override fun onActivityStarted(activity: Activity) {}
}
