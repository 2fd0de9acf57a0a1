/*
 * Gson-mapped payload pairing a category array with a task ID read from the JSON key taskID.
 */
package com.dalveren.web.sdk.bridge.protocol.deviceinfo

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class EventDetails(
    @SerializedName("categories") val categories: Array<String>,
    @SerializedName("taskID") val taskId: String
) : JsonModel() {
    /**
     * Equality and hash use the contents of categories and the taskId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (EventDetails::class.java != other?.javaClass) {
            return false
        }
        other as EventDetails
        // This override is needed because the generated data-class equals would compare the array
        // by reference, so two copies with equal elements would differ.
        return categories.contentEquals(other.categories) && taskId == other.taskId
    }

    override fun hashCode(): Int {
        // Uses the array's content hash so equal copies hash alike, matching equals.
        return 31 * categories.contentHashCode() + taskId.hashCode()
    }
}
