/*
 * Forwards every page query and update to whichever tracker PageTrackerRegistry returns as active
 * at the time of the call, so this class holds no page state of its own. Several methods return a
 * tracker value under a different name: getToPage and getPageId both return getPageId, and
 * getUIStack returns getPageType.
 */
package com.dalveren.luban.api

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

@Keep
class PageInfoApi : ModuleApi<Any>() {

    @Keep
    fun getFromPage(): String {
        return PageTrackerRegistry.getActiveTracker().getPageTag()
    }

    @Keep
    fun getToPage(): String {
        return PageTrackerRegistry.getActiveTracker().getPageId()
    }

    @Keep
    fun getPageId(): String {
        return PageTrackerRegistry.getActiveTracker().getPageId()
    }

    /**
     * Records a page event with the UI stack hash and a direction flag. The other overload ties
     * the page id to an Activity instead.
     */
    @Keep
    fun resetCurPageId(
        newPageId: String,
        uiStackHash: Int,
        isForwardEvent: Boolean
    ) {
        PageTrackerRegistry.getActiveTracker().recordPageEvent(newPageId, uiStackHash, isForwardEvent)
    }

    @Keep
    fun resetCurPageId(
        newPageId: String,
        activity: Activity
    ) {
        PageTrackerRegistry.getActiveTracker().bindPageToActivity(newPageId, activity)
    }

    @Keep
    fun getPageId(activity: Activity?): String {
        return PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)
    }

    @Keep
    fun getUIStack(): String {
        return PageTrackerRegistry.getActiveTracker().getPageType()
    }

    @Keep
    fun getUIStackDetailInfo(): String {
        return PageTrackerRegistry.getActiveTracker().getPageName()
    }

    @Keep
    fun isFilterPage(activity: Activity): Boolean {
        return PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)
    }

    @Keep
    fun isActivityTransparent(activity: Activity): Boolean? {
        return PageTrackerRegistry.getActiveTracker().checkPageVisible(activity)
    }

    @Keep
    fun getVisitedPage(): Pair<String, String>? {
        return PageTrackerRegistry.getActiveTracker().getPageKeys()
    }

    @Keep
    fun getRecentPageTraces(): String? {
        return PageTrackerRegistry.getActiveTracker().getPageUrl()
    }

    @Keep
    fun getMainProcessSessionId(): String {
        // Reads the main process session id from the private apm_sg preferences. A null context
        // and a missing key both give an empty string, never null.
        val context: Context? = AppContext.context
        return context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)?.getString(
            "main_process_session_id", ""
        ) ?: ""
    }

    override fun api(): Any {
        throw RuntimeException("Not yet implemented")
    }
}
