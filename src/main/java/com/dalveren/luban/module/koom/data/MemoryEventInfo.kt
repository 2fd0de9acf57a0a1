/*
 * Carries one memory metric: a fixed event type of 1014, an integer value defaulting to -1, and
 * four string dimensions.
 */
package com.dalveren.luban.module.koom.data

import com.dalveren.luban.common.utils.page.PageTrackerRegistry

class MemoryEventInfo {
    val eventType: Int = 1014
    var value = -1
    var dimension0: String = ""
    var dimension1: String = PageTrackerRegistry.getActiveTracker().pageId
    var dimension2: String = ""
    var dimension3: String = ""

    override fun toString(): String {
        return "MemoryEventInfo(eventType=$eventType)"
    }

    /**
     * Compares only eventType, which never varies, so any two instances are equal and share the
     * hash 1014.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemoryEventInfo) return false

        return eventType == other.eventType
    }

    override fun hashCode(): Int {
        return eventType
    }
}
