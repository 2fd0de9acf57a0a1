/*
 * Collects the fields of one tracking event as mutable properties, most nullable and unset until
 * assigned. applySource copies a fixed subset of fields from an EventDataSource over the current
 * values. It leaves sourcePage, referrer, channel, sequence, scene, extra, eventName, timestamp
 * and parentTrackerId untouched.
 */
package com.dalveren.ubt.model

import com.dalveren.shopeetracker.model.EventDataSource

class TrackEvent(
    var operation: String = "",
    var targetType: String? = null,
    var data: Map<String, Any?>? = null,
    var trackerId: Long? = null
) {

    var pageSection: String? = null
    var pageType: String? = null

    var sourcePage: String? = null
    var referrer: String? = null
    var channel: String? = null
    var sequence: Int = 0
    var scene: String? = null
    var extra: String? = null

    var eventName: String? = null
    /**
     * Set once at construction to wall-clock milliseconds, and applySource never changes it.
     */
    var timestamp: Long = System.currentTimeMillis()

    var pubId: String? = null
    var pubContextId: String? = null
    var positionId: String? = null
    var targetProperty: Map<String, Any?>? = null

    var targetTypeExt: String? = null
    var targetPropertyExt: Map<String, Any?>? = null

    var beGroupIds: List<Long>? = null

    var adsInfo: Map<String, Any?>? = null
    var parentTrackerId: Long? = null

    var itemInfo: Map<String, Any?>? = null

    /**
     * Each assignment replaces the existing value, so set any of these fields individually only
     * after calling this, or those settings are lost.
     */
    fun applySource(source: EventDataSource) {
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
        beGroupIds = source.be_group_id
        adsInfo = source.ads_info
        itemInfo = source.item_info
    }
}
