/*
 * Request body for a device info upload, with Gson field names; equals and hashCode are overridden
 * because the data class defaults would compare the categories array by reference, so equal
 * category lists would not match.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoRequest(
    @SerializedName("categories") val categories: Array<String>?,
    @SerializedName("triggerSource") val triggerSource: String,
    @SerializedName("async") val async: Boolean = false,
) : JsonModel() {

    // Equality and hash compare the categories' contents, triggerSource and async
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadDeviceInfoRequest

        // Two null category arrays count as equal; null against non-null never does.
        if (categories != null) {
            if (other.categories == null) return false
            if (!categories.contentEquals(other.categories)) return false
        } else if (other.categories != null) return false
        if (triggerSource != other.triggerSource) return false
        if (async != other.async) return false

        return true
    }

    override fun hashCode(): Int {
        // Null categories hash as 0, consistent with equals treating both nulls as equal.
        var result = categories?.contentHashCode() ?: 0
        result = 31 * result + triggerSource.hashCode()
        result = 31 * result + async.hashCode()
        return result
    }
}
