/*
 * Holds a device-info upload request whose JSON keys are set by Gson annotations, and overrides
 * the data-class equality so the categories array is compared by its contents instead of by
 * reference.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel
import java.util.Arrays

data class UploadDeviceInfoRequest(
    @SerializedName("categories")
    val categories: Array<String>?,
    @SerializedName("triggerSource")
    val triggerSource: String,
    @SerializedName("async")
    val async: Boolean = false
): JsonModel() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadDeviceInfoRequest

        // Two null category arrays count as equal, while one null and one non-null array do not.
        if (categories != null) {
            if (other.categories == null) return false
            if (!categories.contentEquals(other.categories)) return false
        } else if (other.categories != null) return false
        if (triggerSource != other.triggerSource) return false
        if (async != other.async) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which matches equals treating two nulls as equal.
        var result = categories?.contentHashCode() ?: 0
        result = 31 * result + triggerSource.hashCode()
        result = 31 * result + async.hashCode()
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the elements, or "null" when categories is null.
        return "UploadDeviceInfoRequest(categories=${Arrays.toString(categories)}, triggerSource=$triggerSource, async=$async)"
    }
}
