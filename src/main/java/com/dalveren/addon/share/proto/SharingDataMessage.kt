/*
 * Carries a Gson-mapped share request: an optional app ID plus an arbitrary JSON payload.
 */
package com.dalveren.addon.share.proto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SharingDataMessage(
        @SerializedName("sharingAppID")
        private val sharingAppID: String? = null,
        // the data being shared
        @SerializedName("sharingData")
        private val sharingData: JsonElement? = null
) {
    /**
     * Fields are private, so these getters give the only read access.
     */
    fun getSharingAppID(): String? {
        return sharingAppID
    }

    fun getSharingData(): JsonElement? {
        return sharingData
    }
}
