/*
 * Holds an immutable exception record built by ExceptionReporter2 from the identifier, the
 * truncated stack trace, optional extra data, the SubType value and the foreground flag. Gson
 * writes the record under the annotated snake_case keys. getType returns 11, the same value as
 * MmpRecordData and OverSizeData. Equality and hashing cover all five fields.
 */
package com.dalveren.monitor.network.model

import com.google.gson.annotations.SerializedName

/**
 * The constructor is the only way to set the fields, and they are private vals, so a record cannot
 * change after ExceptionReporter2 creates it.
 */
@Suppress("ConstructorParameterNaming")
internal class ExceptionData(
        @SerializedName("identifier")
        private val identifier: String,
        @SerializedName("stack_trace")
        private val stackTrace: String,
        @SerializedName("data")
        private val data: String?,
        @SerializedName("sub_type")
        private val subType: Int,
        @SerializedName("is_foreground")
        private val isForeground: Boolean,
) : BaseRecord() {
    override fun getType(): Int {
        return 11
    }

    /**
     * Folds the fields as foreground (1 or 0), then identifier, stackTrace, subType and data (0 if
     * null), multiplying by 31 at each step; the set of fields matches equals, so equal records
     * hash equal.
     */
    override fun hashCode(): Int {
        var result = if (isForeground) 1 else 0
        result = 31 * result + identifier.hashCode()
        result = 31 * result + stackTrace.hashCode()
        result = 31 * result + subType
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExceptionData(isForeground=$isForeground, identifier=$identifier, " +
                "stackTrace=$stackTrace, subType=$subType, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExceptionData) return false

        // Only data is nullable, and == treats two null data values as equal.
        if (isForeground != other.isForeground) return false
        if (identifier != other.identifier) return false
        if (stackTrace != other.stackTrace) return false
        if (subType != other.subType) return false
        if (data != other.data) return false

        return true
    }
}
