package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

/**
 * The wire key is "taskID", which differs in case from the property taskId.
 */
data class EventDetails(
    @SerializedName("categories")
    val categories: Array<String>,
    @SerializedName("taskID")
    val taskId: String
) : JsonModel() {
    /**
     * Equality compares the contents of categories and the taskId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventDetails

        if (!categories.contentEquals(other.categories)) return false
        if (taskId != other.taskId) return false

        return true
    }

    /**
     * Hashes categories by content and the taskId so that hashCode agrees with equals.
     */
    override fun hashCode(): Int {
        return 31 * categories.contentHashCode() + taskId.hashCode()
    }
}
