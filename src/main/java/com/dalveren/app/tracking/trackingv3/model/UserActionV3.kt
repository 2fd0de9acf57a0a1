package com.dalveren.app.tracking.trackingv3.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.eventhandler.V3Formatter

/**
 * One v3 tracking event on its way to the tracker: [log] turns its JSON into the tracker's event
 * and hands it to the tracker's logger.
 */
class UserActionV3 private constructor(val json: JsonObject) {

    fun log() {
        EventLogger.logUserBehaviorBuilder(V3Formatter.handle(json))
    }

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun create(event: TrackingEvent): UserActionV3 = UserActionV3(gson.toJsonTree(event).asJsonObject)

        /** An event already written as JSON. */
        @JvmStatic
        fun create(json: String): UserActionV3 = UserActionV3(JsonParser.parseString(json).asJsonObject)

        /** Any event object that Gson writes in the v3 shape ("info", "timestamp", "source"). */
        @JvmStatic
        fun createAction(event: Any): UserActionV3 = UserActionV3(gson.toJsonTree(event).asJsonObject)
    }
}
