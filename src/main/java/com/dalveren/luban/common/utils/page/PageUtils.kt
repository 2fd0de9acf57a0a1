/*
 * Tracks the app's activity stack and derives the current, previous and from page ids reported
 * through PageTracker. pushActivity seeds the stack with an entry holding no activity and
 * registers PageLifecycleCallbacks, which then add, name and remove one entry per activity and
 * call updateCurrentPage on start and stop. Entries hold weak references, so an entry can outlive
 * its activity's collection. Stack changes are announced through ReportTypeObserver as
 * ACTIVITY_INFO, and page-id changes as PAGE_ID.
 */
package com.dalveren.luban.common.utils.page

import android.app.Activity
import android.content.Context
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.observer.ReportTypeObserver
import java.lang.ref.WeakReference

object PageUtils: PageTracker, PageInitializer {
  /**
   * Returns the hash code of the top entry's activity, or 0 when that entry has no activity or it
   * was collected; the stack must not be empty.
   */
  override fun getPageIndex() = getTopLifeCycleData().activity?.get()?.hashCode() ?: 0

  override fun getActivityPageName(activity: Activity?): String =
    (activity as? PageTrackable)?.getPageTracking()?.getPageTrackingInfo()?.pageId
    ?: activity?.javaClass?.simpleName ?: ""

  @Volatile
  var fromPageId = "Application"
  @Volatile
  var currentPageId = "Application"
  @Volatile
  var previousPageId = ""

  val activityStack = ArrayList<ActivityLifeCycleData>()

  @Synchronized
  override fun initialize(context: Context, pageTracking: PageTrackingInfoProvider) {
    LLog.v(
      "PageUtils",
      "manualUpdatePageInfo change name from $currentPageId to ${pageTracking.getPageTrackingInfo().pageId}"
    )
    previousPageId = pageTracking.getPageTrackingInfo().pageId
    currentPageId = previousPageId
    if (LLog.enabled) {
      LLog.v("MonkeyTest", "current page id is $currentPageId")
    }
    
    ReportTypeObserver.onInfoUpdated(ExtraInfoType.PAGE_ID)
  }

  init {
    // Runs on first access of the object and registers it with PageTrackingHub.
    PageTrackingHub.addListener(this)
  }

  /**
   * Called once at start-up (PageTrackerRegistry.initialize): the call loads this object, whose
   * init block registers it; nothing more is to be done.
   */
  fun init() {
  }

  @Synchronized
  override fun getPageName(): String {
    return try {
      val sb = StringBuilder()
      // Walks from top to bottom, writing one line per entry: a newline, the name, an underscore
      // and the activity hash in hex. An entry without a live activity ends in _0.
      for (i in activityStack.size - 1 downTo 0) {
        val data = activityStack[i]
        sb.append("\n")
        sb.append(data.name)
        sb.append("_")
        sb.append(Integer.toHexString(data.activity?.get()?.hashCode() ?: 0))
      }
      sb.toString()
    } catch (ignore: Throwable) {
      ""
    }
  }

  override fun getPageKeys(): Pair<String, String>? {
    return null
  }

  @Synchronized
  override fun getPageType(): String {
    return try {
      val sb = StringBuilder()
      for (i in activityStack.size - 1 downTo 0) {
        val data = activityStack[i]
        sb.append("\n")
        sb.append(data.name)
      }
      sb.toString()
    } catch (ignore: Throwable) {
      ""
    }
  }

  override fun isTrackedPage(activity: Activity): Boolean {
    //do nothing
    return false
  }

  override fun getActivityRef(): WeakReference<Activity>? {
    return getTopLifeCycleData().activity
  }

  override fun checkPageVisible(activity: Activity): Boolean? {
    // Returns null when the activity has no entry in the stack.
    return findLifeCycleData(activity)?.isTransparentActivity
  }

  override fun getSourceName(): String = previousPageId
  override fun getPageId(): String = currentPageId
  override fun recordPageEvent(newPageId: String, pageIndex: Int, reportNow: Boolean) {
    // do nothing
  }

  override fun bindPageToActivity(newPageId: String, activity: Activity) {
    // do nothing
  }
  override fun getPageTag(): String = fromPageId
  override fun getPageUrl(): String? = null

  @Synchronized
  fun findLifeCycleData(activity: Activity?): ActivityLifeCycleData? {
    // Compares referents, so a null argument matches the seed entry and any entry whose activity
    // was collected.
    return activityStack.find { it.activity?.get() == activity }
  }

  @Synchronized
  fun getTopLifeCycleData(): ActivityLifeCycleData = activityStack[activityStack.size - 1]

  /**
   * This method is not synchronized itself; the lifecycle callbacks call it while holding the
   * PageUtils monitor.
   */
  fun updateCurrentPage(isStopped: Boolean) {
    val size = activityStack.size
    // Example with stack [seed, A, B]: when B starts, from is A's name (or the real source
    // JumpingPageManager resolves), and previous and current become B. When B stops, from is B,
    // and previous and current become A.
    fromPageId = if (isStopped) {
      activityStack.getOrNull(size - 1)?.name ?: ""
    } else {
      val fromActivity = activityStack.getOrNull(size - 2)
      val toActivity = activityStack.getOrNull(size - 1)
      val from = fromActivity?.activity?.get()
      val to = toActivity?.activity?.get()
      // Resolution needs both activities alive, since the jump records are keyed by their hash
      // codes.
      if (from == null || to == null) {
        fromActivity?.name ?: ""
      } else {
        var ref = fromActivity?.name ?: ""
        if (JumpingPageManager.enabled) {
          ref = JumpingPageManager.resolvePageSource(from.hashCode(), to.hashCode(), ref, to.javaClass.name)
        }
        ref
      }
    }
    previousPageId = if (isStopped) {
      activityStack.getOrNull(size - 2)?.name ?: ""
    } else {
      activityStack.getOrNull(size - 1)?.name ?: ""
    }
    currentPageId = previousPageId
    if (LLog.enabled) {
      LLog.v("PageUtils", "from $fromPageId to $previousPageId currentPage is $currentPageId")
    }
    
    ReportTypeObserver.onInfoUpdated(ExtraInfoType.PAGE_ID)
  }

  @Synchronized
  fun pushActivity() {
    activityStack.add(ActivityLifeCycleData(null, fromPageId, false))
    
    ReportTypeObserver.onInfoUpdated(ExtraInfoType.ACTIVITY_INFO)

    // Registers a new callback object on each call.
    AppLifeCircleMgr.register(PageLifecycleCallbacks())
  }

  fun updatePageTrackingInfo(activity: Activity) {
    if (activity is PageTrackable){
      val pageTracking = activity.getPageTracking()
      val lifeCycleData = findLifeCycleData(activity)
      lifeCycleData?.let {
        try {
          // On failure the entry keeps its earlier name and the error is only logged.
          it.name = pageTracking.getPageTrackingInfo().pageId
          it.isTransparentActivity = pageTracking.getPageTrackingInfo().isTransparent
        } catch (e: Exception){
          LLog.e("PageUtils", e, null)
        }

      }
    } else {
      val lifeCycleData = findLifeCycleData(activity)
      lifeCycleData?.let {
        try {
          // Non-trackable activities keep the transparency flag given at creation.
          it.name = activity.javaClass.simpleName
        } catch (e: Exception){
          LLog.e("PageUtils", e, null)
        }

      }
    }
  }

  data class ActivityLifeCycleData(
    val activity: WeakReference<Activity>?,
    var name: String,
    var isTransparentActivity: Boolean
  )
}
