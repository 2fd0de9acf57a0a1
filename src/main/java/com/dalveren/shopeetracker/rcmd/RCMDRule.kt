package com.dalveren.shopeetracker.rcmd

import com.dalveren.ubt.model.TrackingEvent2
import com.google.gson.annotations.SerializedName

/**
 * One kind of event the tracker keeps for recommendations: the events that match the rule's
 * operation, page type, page section and target type (a null field matches anything) are stored
 * under its key, and no more than count of them are kept.
 */
data class RCMDRule(
    @SerializedName("key")
    val key: String,
    @SerializedName("operation")
    val operation: String? = null,
    @SerializedName("page_type")
    val pageType: String? = null,
    @SerializedName("page_section")
    val pageSection: String? = null,
    @SerializedName("target_type")
    val targetType: String? = null,
    @SerializedName("count")
    val count: Int = 0
) {
    fun matches(event: TrackingEvent2): Boolean =
        (operation == null || operation == event.operation) &&
            (pageType == null || pageType == event.pageType) &&
            (pageSection == null || pageSection == event.pageSection) &&
            (targetType == null || targetType == event.targetType)
}
