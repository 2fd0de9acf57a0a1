package com.dalveren.shopeetracker.model

import com.dalveren.shopeetracker.eventhandler.EventLogger

/**
 * One v2 tracking event already written as JSON: [log] hands it to the tracker as a plain
 * [UserAction], which the tracker stores and sends under its event type without the v3 formatting.
 */
class UserActionV2 private constructor(val json: String) {

    fun log() {
        EventLogger.logAction(UserAction(TYPE, json))
    }

    companion object {
        /** The tracker's event type for v2 payloads (2 is the v3 one). */
        const val TYPE = 1

        @JvmStatic
        fun create(json: String): UserActionV2 = UserActionV2(json)
    }
}
