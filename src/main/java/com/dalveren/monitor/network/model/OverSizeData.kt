/*
 * Holds a mutable record of an oversize event: operation, page type and section, target type,
 * size, session and sequence ids, sub type and event type. The class is created empty, and its
 * properties are filled one by one after construction. Gson writes them under snake_case keys, and
 * with Gson's default settings any property left null is omitted. getType returns 11, like the
 * other records here. Equality and hashing cover all nine properties.
 */
package com.dalveren.monitor.network.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike ExceptionData and MmpRecordData, this is public and has a no-argument constructor, so any
 * caller can build one and set only the fields it needs.
 */
class OverSizeData : BaseRecord() {
    @SerializedName("operation")
    var operation: String? = null

    @SerializedName("page_type")
    var pageType: String? = null

    @SerializedName("page_section")
    var pageSection: String? = null

    @SerializedName("target_type")
    var targetType: String? = null

    /**
     * Nullable like every other property here, so an unset size stays null rather than 0.
     */
    @SerializedName("size")
    var size: Int? = null

    @SerializedName("session_id")
    var sessionId: String? = null

    @SerializedName("sequence_id")
    var sequenceId: Int? = null

    @SerializedName("sub_type")
    var subType: Int? = null

    @SerializedName("event_type")
    var eventType: String? = null

    override fun getType(): Int {
        return 11
    }

    /**
     * Prints all nine properties under their Kotlin names, with null shown as "null".
     */
    override fun toString(): String {
        return "OverSizeData(operation=$operation, pageType=$pageType, pageSection=$pageSection, targetType=$targetType, size=$size, sessionId=$sessionId, sequenceId=$sequenceId, subType=$subType, eventType=$eventType)"
    }

    /**
     * Starts from operation's hash, or 0 if it is null. It then folds the other eight properties
     * in declaration order, multiplying by 31 each time and counting null as 0. An instance with
     * nothing set hashes to 0.
     */
    override fun hashCode(): Int {
        var result = operation?.hashCode() ?: 0
        result = 31 * result + (pageType?.hashCode() ?: 0)
        result = 31 * result + (pageSection?.hashCode() ?: 0)
        result = 31 * result + (targetType?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (sequenceId?.hashCode() ?: 0)
        result = 31 * result + (subType?.hashCode() ?: 0)
        result = 31 * result + (eventType?.hashCode() ?: 0)
        return result
    }

    /**
     * Because every property is a var, equality and hash change whenever a field is set, so fill
     * the fields before using an instance as a key in a hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverSizeData) return false

        if (operation != other.operation) return false
        if (pageType != other.pageType) return false
        if (pageSection != other.pageSection) return false
        if (targetType != other.targetType) return false
        if (size != other.size) return false
        if (sessionId != other.sessionId) return false
        if (sequenceId != other.sequenceId) return false
        if (subType != other.subType) return false
        if (eventType != other.eventType) return false

        return true
    }

}
