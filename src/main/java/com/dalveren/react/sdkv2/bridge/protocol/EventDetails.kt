/*
 * Event payload mapped to the Gson keys "categories" and "taskID", with its own equality because
 * categories is an array.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class EventDetails(
    @SerializedName("categories") val categories: Array<String?>,
    @SerializedName("taskID") val taskId: String,
) : JsonModel() {

    /**
     * Equality and hashCode use only categories, compared by content, so two instances with
     * different taskId values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != EventDetails::class.java) return false

        other as EventDetails

        if (!categories.contentEquals(other.categories)) return false

        return true
    }

    override fun hashCode(): Int {
        return categories.contentHashCode()
    }
}
