package com.dalveren.autotracker

import com.dalveren.autotracker.model.PageInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The pages the auto tracker has seen entered, by their key, and the page and event that are
 * current: a page entered next records them as its previous page and event.
 */
object PageStore {
    private val pages = ConcurrentHashMap<String, PageInfo>()

    /** The type of the page entered last ("" before the first). */
    @JvmField
    var currentPageType: String = ""

    /** The event id of the page entered last ("" before the first). */
    @JvmField
    var currentEventId: String = ""

    /** The event id that was current before the page entered last. */
    @JvmField
    var lastEventId: String = ""

    /** The page type the current page is reported under, when one is set. */
    @JvmField
    var mappedPageType: String? = null

    operator fun get(key: String): PageInfo? = pages[key]

    /** Keeps the entered page under its key, replacing an earlier entry of the same key. */
    fun enter(pageInfo: PageInfo, key: String) {
        pages[key] = pageInfo
    }

    /** Drops the page kept under key once that page is destroyed. */
    fun remove(key: String): PageInfo? = pages.remove(key)
}
