/*
 * Finishes a page entered earlier. It looks up the stored PageInfo by the same key, fills in its
 * type, description and mapped type, computes the stay time and sends it as an auto-tracked event.
 */
package com.dalveren.autotracker

import text.LogHelper
import com.dalveren.autotracker.interfaces.AutoTrackerInfo
import com.dalveren.shopeetracker.utils.Logger

class PageExitTask constructor(
    private val key: String,
    private val pageInfoProvider: AutoTrackerInfo?,
    private val pageType: String,
    private val elapsedTime: Long
) : Runnable {
    override fun run() {
        try {
            val page = PageStore[key]
            // Pages with no recorded entry under this key are not reported.
            if (page == null) return
            // The page type is rebuilt only when the stored one is empty, using the same
            // "type|tag" form as on entry.
            if (pageInfoProvider != null && page.pageType.isEmpty()) {
                var pageType = pageType
                pageInfoProvider.tag()?.let {
                    if (it.isNotEmpty()) {
                        pageType += "|$it"
                    }
                }
                page.pageType = pageType
            }
            page.paramString = (pageInfoProvider?.getDescription() ?: "")
            page.mappedPageType = PageStore.mappedPageType

            // Both values come from elapsed realtime, e.g. entered at 5000 and exited at 8000
            // gives a stay time of 3000.
            page.stayTime = elapsedTime - page.systemStartTime

            LogHelper.trackAutoEvent(page, null)
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }
}
