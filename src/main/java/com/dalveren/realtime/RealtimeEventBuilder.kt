/*
 * Holds mutable event fields that a caller fills either through constructor arguments or by
 * copying an EventDataSource with fromSource; RealtimeEvent then reads it once, at construction.
 */
package com.dalveren.realtime

import com.dalveren.shopeetracker.model.EventDataSource

class RealtimeEventBuilder(
    var operation: String = "",
    var pageSection: String? = null,
    var pageType: String? = null,
    var targetType: String? = null,
    var data: Map<String, Any>? = null,
    var platformImplementation: String? = null,
    var domain: String? = null,
    var userAgent: String? = null,
    var pubId: String? = null,
    var pubContextId: String? = null,
    var timestamp: Long = System.currentTimeMillis(),
    var trackerId: Long? = null,
    var positionId: String? = null,
    var targetProperty: Map<String, Any>? = null,
    var targetTypeExt: String? = null,
    var targetPropertyExt: Map<String, Any>? = null,
    var beGroupId: List<Long>? = null,
    var realTimeType: List<String>? = null,
    var adsInfo: Map<String, Any>? = null,
    var itemInfo: Map<String, Any>? = null
) {
    /**
     * This is not a constructor parameter and fromSource does not set it either, so it stays null
     * unless it is assigned directly.
     */
    var sequenceId: Long? = null

    /**
     * This overwrites each copied field, including with null values, and leaves
     * platformImplementation, domain, userAgent, timestamp and sequenceId untouched.
     */
    fun fromSource(source: EventDataSource) {
        operation = source.operation
        pageSection = source.page_section
        pageType = source.page_type
        targetType = source.target_type
        data = source.data
        pubId = source.pub_id
        pubContextId = source.pub_context_id
        trackerId = source.tracker_id
        positionId = source.position_id
        targetProperty = source.target_property
        targetTypeExt = source.target_type_ext
        targetPropertyExt = source.target_property_ext
        beGroupId = source.be_group_id
        realTimeType = source.real_time_type
        adsInfo = source.ads_info
        itemInfo = source.item_info
    }
}
