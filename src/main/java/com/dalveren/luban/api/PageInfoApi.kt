package com.dalveren.luban.api

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

/**
 * Each call looks up the active tracker at that moment. Nothing is cached here.
 */
@Keep
class PageInfoApi : ModuleApi<Any>() {

    @Keep
    fun getFromPage(): String {
        return PageTrackerRegistry.getActiveTracker().getFromPage()
    }

    @Keep
    fun getToPage(): String {
        return PageTrackerRegistry.getActiveTracker().getToPage()
    }

    @Keep
    fun getPageId(): String {
        return PageTrackerRegistry.getActiveTracker().getPageId()
    }

    @Keep
    fun resetCurPageId(
        newPageId: String,
        uiStackHash: Int,
        isForwardEvent: Boolean
    ) {
        PageTrackerRegistry.getActiveTracker().resetCurPageId(newPageId, uiStackHash, isForwardEvent)
    }

    @Keep
    fun resetCurPageId(
        newPageId: String,
        activity: Activity
    ) {
        PageTrackerRegistry.getActiveTracker().resetCurPageId(newPageId, activity)
    }

    @Keep
    fun getPageId(activity: Activity?): String {
        return PageTrackerRegistry.getActiveTracker().getPageId(activity)
    }

    @Keep
    fun getUIStack(): String {
        return PageTrackerRegistry.getActiveTracker().getUIStack()
    }

    @Keep
    fun getUIStackDetailInfo(): String {
        return PageTrackerRegistry.getActiveTracker().getUIStackDetailInfo()
    }

    @Keep
    fun isFilterPage(activity: Activity): Boolean {
        return PageTrackerRegistry.getActiveTracker().isFilterPage(activity)
    }

    @Keep
    fun isActivityTransparent(activity: Activity): Boolean? {
        return PageTrackerRegistry.getActiveTracker().isActivityTransparent(activity)
    }

    @Keep
    fun getVisitedPage(): Pair<String, String>? {
        return PageTrackerRegistry.getActiveTracker().getVisitedPage()
    }

    @Keep
    fun getRecentPageTraces(): String? {
        return PageTrackerRegistry.getActiveTracker().getRecentPageTraces()
    }

    /**
     * Reads the "apm_sg" preferences directly. Returns "" when there is no context or no stored
     * id.
     */
    @Keep
    fun getMainProcessSessionId(): String {
        val context: Context? = AppContext.context
        return context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)?.getString(
            "main_process_session_id", ""
        ) ?: ""
    }

    /**
     * Only the explicit methods are usable. api() always throws.
     */
    override fun api(): Any {
        throw RuntimeException("Not yet implemented")
    }
}
