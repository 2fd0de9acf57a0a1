/*
 * Records that a page was entered, as a Runnable queued by the activity callbacks. It builds the
 * page type, links the new page to the previous page and event, and stores a PageInfo under the
 * key in PageStore. It also updates PageStore's current page type and event ids, so the next entry
 * links back to this one.
 */
package com.dalveren.autotracker

import com.dalveren.autotracker.interfaces.AutoTrackerInfo
import com.dalveren.autotracker.model.PageInfo
import com.dalveren.shopeetracker.utils.Logger
import java.util.UUID

class PageEnterTask constructor(
    private val pageType: String,
    private val pageInfoProvider: AutoTrackerInfo?,
    private val key: String,
    private val timestamp: Long,
    private val elapsedTime: Long
) : Runnable {
    override fun run() {
        var pageType = pageType
        val pageInfoProvider = pageInfoProvider
        try {
            // A non-empty tag is appended after a bar, e.g. "Home" with tag "promo" becomes
            // "Home|promo".
            pageInfoProvider?.tag()?.let {
                if (it.isNotEmpty()) {
                    pageType += "|$it"
                }
            }

            // a page already stored under this key keeps its own previous page and event
            val lastPage = PageStore[key]
            // Otherwise it links to whatever page is current in PageStore right now.
            val lastPageType = if (lastPage == null) PageStore.currentPageType else lastPage.lastPageType
            val lastEventId = if (lastPage == null) PageStore.currentEventId else lastPage.lastEventId

            PageStore.currentPageType = pageType

            // The random UUID with the timestamp appended keeps each entry's id distinct.
            val newEventId = UUID.randomUUID().toString() + timestamp

            val pageInfo = PageInfo(newEventId, lastEventId, pageType, lastPageType)

            // start time is only recorded for timestamps after 2021-01-01 00:00 (UTC+8)
            if (timestamp > 1609430400000L) {
                pageInfo.startTime = timestamp
            }
            // Elapsed realtime is stored so the exit task can work out the stay time.
            pageInfo.systemStartTime = elapsedTime
            // The previous event id is updated before the current one, so the new id does not
            // overwrite it.
            PageStore.lastEventId = lastEventId
            PageStore.currentEventId = newEventId
            PageStore.enter(pageInfo, key)
        } catch (e: Exception) {
            // Any failure is only logged, so a tracking error never reaches the executor.
            Logger.debug(e)
        }
    }
}
