/*
 * Tracks which page the app is on by keeping a current and a previous page id, a history of up to
 * 20 recent activities and the live activity list that the lifecycle listener maintains.
 * updatePageInfo resolves an activity's page id and appends the activity to the history. It
 * prefers an id bound earlier through bindPageToActivity or recordPageEvent. initialize,
 * bindPageToActivity and recordPageEvent rewrite ids in place on the matching infos. The getters
 * build report strings from this shared state, and ReportTypeObserver is told when the page id or
 * the activity list changes.
 */
package com.dalveren.luban.common.utils.page

import android.app.Activity
import android.content.Context
import com.facebook.react.uimanager.ThemedReactContext
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.observer.ReportTypeObserver
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.lang.ref.WeakReference
import java.util.Random

object PageInfoManager : PageTracker, PageInitializer, PageFlag {
    /**
     * Holds entries of the configured visited-page list that a current page id has contained;
     * recordVisitedPage fills it and getPageKeys reports it.
     */
    private val visitedPageNames = mutableSetOf<String>()

    @Volatile
    internal var pageId = "Application"

    @Volatile
    internal var previousPageId = ""

    /**
     * Holds the hash of the entry that was last in the history before the latest updatePageInfo,
     * or 0 if there was none; getPageIndex returns it.
     */
    @Volatile
    private var lastActivityHash = 0

    @Volatile
    private var pageSource = ""

    @Volatile
    var currentActivityRef: WeakReference<Activity>? = null

    private val recentActivities = PageStack<ActivityInfo2>()

    internal val activityInfos = mutableListOf<ActivityInfo2>()

    /**
     * Maps an activity hash to a page id bound by recordPageEvent or bindPageToActivity.
     * updatePageInfo prefers this id over the activity's own, and the listener drops the entry on
     * destruction.
     */
    internal var activityIdByHash = mutableMapOf<Int, String?>()

    // 采样新链路
    private val newClassSampled: Boolean by synchronizedLazy {
        // Decided once per process. A rate of 30 samples about 30 in 100 processes, 0 or less
        // never samples and 100 or more always does. A missing config or any throw counts as not
        // sampled.
        try {
            val sample = CcmsApmConfig.commonConfig?.newClassSampleRate ?: 0
            if (sample < 100) {
                if (sample > 0) {
                    Random().nextInt(100) < sample
                } else {
                    false
                }
            } else {
                true
            }
        } catch (e: Throwable) {
            false
        }
    }


    /**
     * Registers with both registries on first access; a failure is swallowed so the object still
     * initialises.
     */
    init {
        try {
            PageListenerRegistry.listeners.add(this)
            PageTrackingHub.addListener(this)
        } catch (e: Throwable) {
        }
    }

    fun updatePageInfo(
        activity: Activity,
    ) {
        val activityInfo = createActivityInfo(activity)
        // A page matched by the black lists is skipped entirely, so the page id, the history and
        // the current activity stay unchanged.
        if (isTrackedPage(activity)) {
            if (LLog.isLeviathanLoggable) {
                LLog.v(
                    "PageUtilsV2",
                    "filter page ${activityInfo.pageId} ${activity.javaClass.name}"
                )
            }
            return
        }
        // A null value bound to the hash falls back to the activity's own id, just like a missing
        // key.
        val resolvedPageId = if (activityIdByHash.containsKey(activity.hashCode())) activityIdByHash[activity.hashCode()] ?: activityInfo.pageId else activityInfo.pageId
        if (pageId != resolvedPageId){
            previousPageId = pageId
            pageId = resolvedPageId
            ReportTypeObserver.onInfoUpdated(ExtraInfoType.PAGE_ID)
        }
        val last = recentActivities.items.peekLast()
        // An activity already last in the history, e.g. one created and then resumed, is not added
        // twice. Before adding, the oldest entries are dropped until fewer than 20 remain.
        if (last == null || activity.hashCode() != last.hashCode) {
            recentActivities.apply {
                while (items.size >= 20) {
                    items.poll()
                }
                items.offer(activityInfo)
            }
            // On a switch between different activities, both hashes, the new class name and the
            // current previousPageId are passed to JumpingPageManager, and its result becomes
            // previousPageId.
            last?.let {
                previousPageId = JumpingPageManager.resolvePageSource(
                    it.hashCode,
                    activityInfo.hashCode,
                    previousPageId,
                    activityInfo.className
                )
            }
        }
        // This records the hash of the prior last entry, so a repeated resume of the same activity
        // stores that activity's own hash.
        lastActivityHash = last?.hashCode ?: 0
        currentActivityRef = WeakReference(activity)

        recordVisitedPage()
    }

    private fun recordVisitedPage() {
        // Only the first configured name contained in the page id is recorded. With entries home
        // and detail, the page id home_detail adds only home.
        CcmsApmConfig.commonConfig?.visitedPageList?.firstOrNull { pageId.contains(it) }?.let {
            visitedPageNames.add(it)
        }
    }

    fun createActivityInfo(activity: Activity): ActivityInfo2 {
        // A non-trackable activity uses its class name as page id, is never transparent and
        // carries no tags.
        if (activity !is PageTrackable) {
            LLog.v("PageUtilsV2", "not Trackable page, use activity name as default pageId")
            return ActivityInfo2(
                activity.hashCode(),
                activity.javaClass.name,
                false,
                activity.javaClass.name,
                null,
            )
        }
        val pageId = activity.pageTracking.pageTrackingInfo.pageId
        val isTransparent = activity.pageTracking.pageTrackingInfo.isTransparent
        val className = activity.javaClass.name

        var collectNewLink: ArrayList<String>? = null
        // Tags start as a list holding the page id only for sampled processes whose config lists
        // this class. Otherwise they stay null, and later tag updates skip this info.
        runCatching {
            if (newClassSampled && true == CcmsApmConfig.commonConfig?.newClassList?.contains(
                    activity.javaClass.name
                )
            ) {
                collectNewLink = ArrayList<String>().apply { add(pageId) }
            }
        }
        return ActivityInfo2(
            activity.hashCode(),
            pageId,
            isTransparent,
            className,
            collectNewLink
        )
    }

    /**
     * Lists the newest activity first: infos [A with hash 1, B with hash 2] give "\nB_2\nA_1".
     */
    override fun getPageName(): String = activityInfos
        .indices
        .reversed()
        .joinToString(separator = "") { index ->
            activityInfos[index].run { "\n$pageId" + "_" + this.hashCode }
        }

    override fun getPageType() = activityInfos
        .indices
        .reversed()
        .joinToString(separator = "") { index -> activityInfos[index].run { "\n$pageId" } }

    override fun getPageKeys(): Pair<String, String>? = runCatching {
        val visitedPageSet = CcmsApmConfig.commonConfig?.visitedPageList?.joinToString(",") ?: ""
        val hitVisitedPageSet = visitedPageNames.joinToString(",")
        Pair(visitedPageSet, hitVisitedPageSet)
    }.getOrNull()

    override fun getPageIndex() = lastActivityHash

    override fun getSourceName() = pageSource

    override fun getPageId(): String = pageId

    override fun getActivityPageName(activity: Activity?): String {
        if (activity is PageTrackable) {
            // Looks in the history first, then in the live list, and prefers the first tag over
            // pageId. An id appended to the tags by initialize therefore does not show here, while
            // one written to index 0 by bindPageToActivity does.
            val pageActivityInfo = recentActivities.items.find { it.hashCode == activity.hashCode() } ?: activityInfos.find { it.hashCode == activity.hashCode() }
            if (pageActivityInfo != null) {
                return pageActivityInfo.pageTags?.firstOrNull() ?: pageActivityInfo.pageId
            }
            return (activity as PageTrackable).pageTracking.pageTrackingInfo.pageId
        } else {
            return pageId
        }
    }

    /**
     * Snapshot of one activity, used in both the history and the live list; pageId and pageTags
     * are changed in place when a page is rebound.
     */
    class ActivityInfo2(
        val hashCode: Int,
        // 页面id，不一定是真实的id，被业务逻辑重绑id之后，可能会有变化
        var pageId: String,
        // 这个页面是否是透明的
        val isTransparent: Boolean,
        // 这个页面的类名
        val className: String,
        val pageTags: ArrayList<String>?,
    ) {
        override fun toString(): String {
            return "\n ActivityInfo(\n" +
                    " pageId='$pageId',\n" +
                    " className='$className',\n" +
                    " hashcode= $hashCode,\n" +
                    " isTransparentActivity=${isTransparent}" +
                    ')'
        }

        /**
         * pageId feeds both the hash and equals, so rebinding an info's pageId changes what list
         * removal by equals matches; the listener keeps the created instance and removes it by
         * identity.
         */
        override fun hashCode(): Int {
            var result = 17
            result = result * 31 + pageId.hashCode()
            result = result * 31 + className.hashCode()
            result = result * 31 + hashCode
            return result
        }

        override fun equals(other: Any?): Boolean {
            other ?: return false
            return if (other === this) true else if (other !is ActivityInfo2) false else {
                other.pageId == this.pageId && other.hashCode == this.hashCode
            }
        }
    }

    /**
     * Returns true for pages to exclude. That is a trackable page whose id contains any
     * page-black-list entry, or a non-trackable page whose class name is in the class black list.
     */
    override fun isTrackedPage(activity: Activity): Boolean {
        if (activity is PageTrackable) {
            val pageId = activity.pageTracking.pageTrackingInfo.pageId
            CcmsApmConfig.commonConfig?.pageBlackList?.forEach {
                if (pageId.contains(it)) {
                    return true
                }
            }
        } else if (CcmsApmConfig.commonConfig?.classBlackList?.contains(activity.javaClass.name) == true) {
            return true
        }
        return false
    }

    override fun recordPageEvent(
        newPageId: String,
        hashCode: Int,
        updateActivityPageId: Boolean
    ) {
        try {
            // Binds by hash even when neither list holds the activity, so a later updatePageInfo
            // for that hash picks up the id. Unlike initialize, this leaves previousPageId
            // unchanged and reports nothing.
            activityIdByHash[hashCode] = newPageId
            if (updateActivityPageId){
                (recentActivities.items.find { it.hashCode == hashCode }
                    ?: activityInfos.find { it.hashCode == hashCode })?.pageId = newPageId
            }
            if (LLog.isLeviathanLoggable) {
                LLog.v("PageUtilsV2", "manualUpdatePageInfo change name from $pageId  to $newPageId")
            }
            this.pageId = newPageId
        } catch (e: Throwable) {
        }
    }

    override fun bindPageToActivity(newPageId: String, activity: Activity) {
        val activityHashCode = activity.hashCode()
        activityIdByHash[activityHashCode] = newPageId
        // Only a trackable activity has its info rewritten. Index 0 of a non-empty tag list is
        // replaced, and any error from that is ignored.
        if (activity is PageTrackable) {
            val activityInfo = recentActivities.items.find { it.hashCode == activityHashCode } ?: activityInfos.find { it.hashCode == activityHashCode }
            if (activityInfo != null) {
                activityInfo.pageId = newPageId
                if (!activityInfo.pageTags.isNullOrEmpty()) {
                    runCatching {
                        activityInfo.pageTags?.set(0, newPageId)
                    }
                }
            }
        }
        if (LLog.isLeviathanLoggable) {
            LLog.v("PageUtilsV2", "manualUpdatePageInfo change name from ${this.pageId}  to $newPageId")
        }
        this.pageId = newPageId
    }

    override fun initialize(context: Context, pageTracking: PageTrackingInfoProvider) {
        val pageId = pageTracking.pageTrackingInfo.pageId
        // For a React context the id is applied to that context's current activity; any other
        // context changes only the global page id.
        val activity = when (context) {
            is Activity -> context
            is ThemedReactContext -> context.currentActivity
            else -> null
        }

        activity?.let {
            val activityHashCode = it.hashCode()
            // The two lists can hold separate instances for the same activity, because
            // updatePageInfo and onActivityCreated each build their own, so each instance is
            // updated.
            recentActivities.items.find { it.hashCode == activityHashCode }?.let {
                it.pageId = pageId
                if (it.pageTags?.contains(pageId) == false) {
                    it.pageTags.add(pageId)
                }
            }
            activityInfos.find { it.hashCode == activityHashCode }?.let {
                it.pageId = pageId
                if (it.pageTags?.contains(pageId) == false) {
                    it.pageTags.add(pageId)
                }
            }
        }

        if (pageId != this.pageId) {
            LLog.v("PageUtilsV2", "manualUpdatePageInfo change name from ${this.pageId} to $pageId")
            previousPageId = this@PageInfoManager.pageId
            this@PageInfoManager.pageId = pageId
        }
        // Reported even when the id did not change.
        ReportTypeObserver.onInfoUpdated(ExtraInfoType.PAGE_ID)

        recordVisitedPage()
    }

    override fun checkPageVisible(activity: Activity): Boolean? {
        if (activity is PageTrackable) {
            // Returns the transparency flag, or null for an activity that is not trackable.
            return activity.pageTracking.pageTrackingInfo.isTransparent
        }
        return null
    }

    override fun getPageUrl(): String? = runCatching {
        // Lists the oldest activity first, e.g. "home,detail".
        recentActivities.items.joinToString(",") { it.pageId }
    }.getOrNull()

    override fun getActivityRef(): WeakReference<Activity>? {
        return currentActivityRef
    }

    override fun getPageTag(): String {
        return previousPageId
    }
}
