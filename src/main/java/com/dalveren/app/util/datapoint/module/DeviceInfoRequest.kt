package com.dalveren.app.util.datapoint.module

import java.util.Arrays

/**
 * Requests that differ only in source, task id or listener are equal under equals() and
 * hashCode().
 */
class DeviceInfoRequest(
    val categories: Array<String>?,
    val triggerSource: String,
    val taskId: String,
    val eventListener: UploadListener
) {
    override fun toString(): String {
        return "DeviceInfoRequest(categories=${Arrays.toString(categories)}," +
                " triggerSource=$triggerSource" +
                ", taskId=$taskId" +
                ", eventListener=$eventListener)"
    }

    /**
     * Equality compares only the contents of categories. Two null arrays are equal, and null is
     * never equal to a non-null array.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceInfoRequest

        if (categories != null) {
            if (other.categories == null) return false
            if (!categories.contentEquals(other.categories)) return false
        } else if (other.categories != null) return false

        return true
    }

    /**
     * Uses the array's contents, to match equals(). A null categories array hashes to 0.
     */
    override fun hashCode(): Int {
        return categories?.contentHashCode() ?: 0
    }
}
