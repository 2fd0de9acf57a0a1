/*
 * Logs each page event as JSON at verbose level, then passes it to DalneZo's event listener; the
 * extension function lets an event track itself.
 */
package com.dalveren.dalnezo.common.util

import com.google.gson.Gson
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.model.PageEvent
import text.LogHelper

object TrackUtil {

    @JvmField
    val gson = Gson()

    @JvmStatic
    fun track(trackEvent: PageEvent) {
        LogHelper.logVerbose("TrackUtil", gson.toJson(trackEvent))
        DalneZo.eventListener.onPageEvent(trackEvent)
    }
}

fun PageEvent.track() = TrackUtil.track(this)
