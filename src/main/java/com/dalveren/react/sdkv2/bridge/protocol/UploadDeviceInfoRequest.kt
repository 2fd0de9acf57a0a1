package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoRequest(
    @SerializedName("categories") val categories: Array<String>?,
    @SerializedName("triggerSource") val triggerSource: String,
    @SerializedName("async") val async: Boolean = false,
) : JsonModel() {

    // Equality and hash only consider the categories' contents
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadDeviceInfoRequest

        if (categories != null) {
            if (other.categories == null) return false
            // Arrays are compared element by element; a generated data-class equals would compare
            // array references only.
            if (!categories.contentEquals(other.categories)) return false
        } else if (other.categories != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Null categories hash to 0, matching equals, where two null arrays are equal.
        return categories?.contentHashCode() ?: 0
    }
}
