package com.dalveren.web.sdk.bridge.protocol.deviceinfo

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class EventDetails(
    @SerializedName("categories") val categories: Array<String>,
    @SerializedName("taskID") val taskId: String
) : JsonModel() {
    /**
     * Equality and hash use only the contents of categories. taskId is ignored, so details that
     * differ only in taskId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (EventDetails::class.java != other?.javaClass) {
            return false
        }
        other as EventDetails
        return categories.contentEquals(other.categories)
    }

    override fun hashCode(): Int {
        return categories.contentHashCode()
    }
}
