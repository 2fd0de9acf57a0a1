/*
 * Sends login-flow analytics through the EventTracker service and does nothing when the router has
 * none registered. Each function builds a JsonObject of its own fields, appends the shared login
 * parameters and posts it. trackDisplayedComponent also stores the component that LeavePageTracker
 * later reports, so it must run before a leave event for that event to name a component. The
 * JvmName keeps the Java facade class named LoginTrackKt.
 */
@file:JvmName("LoginTrackKt")

package com.ixbevo.login.common.track

import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.track.TrackConfig

/**
 * Null until the first trackDisplayedComponent call; before that, LeavePageTracker sends a null
 * displayed_component.
 */
var displayedComponent: TrackEvent? = null

fun trackEnterPhoneNumber() {
    val tracker = ServiceRouter.getService(EventTracker::class.java)
    if (tracker != null) {
        val json = JsonObject()
        // Merge the shared login tracking parameters
        val commonParams = GuestModeLoginUtil.gson
        if (commonParams != null && commonParams.size() != 0) {
            for ((key, value) in commonParams.entrySet()) {
                json.add(key, value)
            }
        }
        tracker.trackEvent("action_enter_phone_number", "", "enter_phone_number", "shopee_pay_login", json)
    }
}

fun trackSignupLogin(loginMethod: String) {
    val tracker = ServiceRouter.getService(EventTracker::class.java)
    if (tracker != null) {
        val json = JsonObject()
        json.addProperty("signup_login_method", loginMethod)
        // Merge the shared login tracking parameters
        val commonParams = GuestModeLoginUtil.gson
        if (commonParams != null && commonParams.size() != 0) {
            // JsonObject.add replaces an existing key, so a shared parameter named
            // signup_login_method would override the login method set above.
            for ((key, value) in commonParams.entrySet()) {
                json.add(key, value)
            }
        }
        tracker.trackEvent("action_signup_login_success", "", "", "shopee_pay_signup_login_flow", json)
    }
}

fun trackDisplayedComponent(trackEvent: TrackEvent) {
    // Stored before the tracker lookup, so it updates even when no tracker is available.
    displayedComponent = trackEvent
    val ro = ServiceRouter.getService(EventTracker::class.java)
    if (ro != null) {
        val j = JsonObject()
        j.addProperty("displayed_component", trackEvent.value)
        j.addProperty("from_source", TrackConfig.trackVersion)
        j.addProperty("referer", TrackConfig.trackSource)

        // Merge the shared login tracking parameters
        val commonParams = GuestModeLoginUtil.gson
        if (commonParams != null && commonParams.size() != 0) {
            for ((key, value) in commonParams.entrySet()) {
                j.add(key, value)
            }
        }
        ro.trackPageView(j, "shopee_pay_login")
    }
}
