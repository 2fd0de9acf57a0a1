package com.dalveren.leego.adapter.tracker

import com.google.gson.JsonObject

/**
 * The host's tracker of a user's actions on engine views (such as a tap on the scroll-to-top
 * button): it reports the action's tracking info.
 */
interface IUserTrackActionAdapter {
    fun trackActions(trackingInfo: JsonObject)
}
