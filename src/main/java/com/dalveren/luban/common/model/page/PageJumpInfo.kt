/*
 * Records a page jump by reading the active page tracker when the object is built, and exposes the
 * values to Gson through their annotated keys.
 */
package com.dalveren.luban.common.model.page

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

class PageJumpInfo {

    @SerializedName("fromPage")
    val fromPage: String

    @SerializedName("toPage")
    private val toPage: String

    @SerializedName("pageId")
    val pageId: String?

    constructor(i: Int) {
        // The tracker is fetched once, so all three fields are read from the same tracker
        // instance.
        val tracker = PageTrackerRegistry.getActiveTracker()

        fromPage = tracker.getPageTag()
        // toPage and pageId both come from getPageId on that tracker, so a fresh object normally
        // carries the same id twice.
        toPage = tracker.getPageId()
        pageId = tracker.getPageId()
    }

}
