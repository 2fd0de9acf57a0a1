/*
 * Turns incoming realtime data into RealtimeEventBuilder instances and passes each one to
 * EventLogger.logRealtimeUserBehaviorBuilder. onDataSource copies a typed EventDataSource, while
 * onDataUpdated reads loosely typed values from a map by key.
 */
package com.dalveren.realtime

import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.model.EventDataSource

class RealtimeEventReporter : RealtimeListener {
    override fun onDataSource(source: EventDataSource) {
        val builder =
            RealtimeEventBuilder().apply {
                fromSource(source)
            }
        EventLogger.logRealtimeUserBehaviorBuilder(builder)
    }

    override fun onDataUpdated(body: Map<String, Any?>) {
        // If the operation is missing, not a string or empty, the event is dropped silently, with
        // no logging.
        val operation = body["operation"] as? String
        if (operation.isNullOrEmpty()) {
            return
        }

        // The timestamp accepts any Number, falling back to event_timestamp, then to the current
        // time. trackerId accepts any Number. List and Map
        // casts do not check element types.
        val builder =
            RealtimeEventBuilder(
                operation = operation,
                pageType = body["page_type"] as? String,
                targetType = body["target_type"] as? String,
                pageSection = body["page_section"] as? String,
                data = body["data"] as? Map<String, Any>,
                pubId = body["pub_id"] as? String,
                pubContextId = body["pub_context_id"] as? String,
                trackerId = (body["tracker_id"] as? Number)?.toLong(),
                positionId = body["position_id"] as? String,
                targetProperty = body["target_property"] as? Map<String, Any>,
                targetTypeExt = body["target_type_ext"] as? String,
                targetPropertyExt = body["target_property_ext"] as? Map<String, Any>,
                domain = body["domain"] as? String,
                userAgent = body["user_agent"] as? String,
                timestamp =
                    (body["timestamp"] as? Number)?.toLong()
                        ?: (body["event_timestamp"] as? Number)?.toLong()
                        ?: System.currentTimeMillis(),
                beGroupId = body["be_group_id"] as? List<Long>,
                platformImplementation =
                    (body["platform_implementation"] as? String)
                        ?: (body["source"] as? String)
                        ?: "android",
                realTimeType = body["real_time_type"] as? List<String>,
                adsInfo = body["ads_info"] as? Map<String, Any>,
                itemInfo = body["item_info"] as? Map<String, Any>
            )

        // A value of the wrong type becomes null instead of failing, so a numeric page_type is
        // sent as absent; platformImplementation uses platform_implementation, then source, then
        // "android", so a body with only source "rn" gives "rn".
        EventLogger.logRealtimeUserBehaviorBuilder(builder)
    }
}
