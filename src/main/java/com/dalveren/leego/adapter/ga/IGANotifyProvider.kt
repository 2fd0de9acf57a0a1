package com.dalveren.leego.adapter.ga

import com.google.gson.JsonObject

/**
 * Sends an app event (name and data) to the host's analytics.
 */
interface IGANotifyProvider {
    fun notifyAppEvent(eventName: String, data: JsonObject)
}
