/*
 * Uses the active page tracker's id for an activity, but falls back to the activity's simple class
 * name for "NoActivity" or "Application", and to "null" when there is no activity.
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity

object PageIdResolver {
    fun getPageId(activity: Activity?): String {
        return activity?.let {
            var pageId = com.dalveren.luban.common.utils.page.PageTrackerRegistry.getActiveTracker().pageIdOf(it)
            if (pageId == "NoActivity" || pageId == "Application") {
                pageId = it.javaClass.simpleName
            }
            pageId
        } ?: "null"
    }
}
