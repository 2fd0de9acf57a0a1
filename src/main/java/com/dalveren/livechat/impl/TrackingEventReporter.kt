/*
 * Turns chat events into tracking events and logs them. onEvent copies the event's info fields
 * into a TrackingInfo and its type, source and timestamp into a TrackingEvent. logTrackingEvent
 * then serializes that with GsonUtils and hands the JSON to UserActionV3 or UserActionV2 depending
 * on type.
 */
package com.dalveren.livechat.impl

import com.dalveren.livechat.chatcommon.interfaces.ChatEventListener
import com.dalveren.livechat.chatcommon.proto.ChatEvent
import com.dalveren.sdk.modules.app.tracker.TrackingEvent
import com.dalveren.shopeetracker.model.UserActionV2
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.shopeetracker.utils.GsonUtils

class TrackingEventReporter : ChatEventListener {
    companion object {
        fun logTrackingEvent(event: TrackingEvent?) {
            event?.let {
                // Only the types "v3" and "v2" are logged; a null event or any other type logs
                // nothing.
                if (it.type == "v3") {
                    UserActionV3.create(GsonUtils.toJson(it, false)).log()
                }
                if (it.type == "v2") {
                    UserActionV2.create(GsonUtils.toJson(it, false)).log()
                }
            }
        }
    }

    override fun onEvent(event: ChatEvent) {
        // An event without info produces no tracking event.
        event.info?.let {
            val trackingInfo = TrackingEvent.TrackingInfo.Builder()
                .operation(it.operation)
                .data(it.data)
                .pageSection(it.pageSection)
                .pageType(it.pageType)
                .targetType(it.targetType)
                .usageId(it.usageId)
                .build()
            logTrackingEvent(TrackingEvent.Builder().info(trackingInfo)
                .type(event.type)
                .source(event.source)
                .timestamp(event.timestamp)
                .build())
        }

    }
}
