/*
 * Mutable Gson request naming an album, an output option under the JSON key "output" and a maximum
 * count; equality and hashing compare all three fields.
 */
package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class GetRecentPhotosRequest : JsonModel() {
    @SerializedName("albumId")
    var albumId: String? = null

    @SerializedName("output")
    var outputOption: OutputOption? = null

    /**
     * Stays 0 when the JSON has no maxCount.
     */
    @SerializedName("maxCount")
    var maxCount: Int = 0

    override fun toString(): String {
        return "GetRecentPhotosRequest(albumId=$albumId, outputOption=$outputOption, maxCount=$maxCount)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetRecentPhotosRequest) return false
        if (albumId != other.albumId) return false
        if (outputOption != other.outputOption) return false
        return maxCount == other.maxCount
    }

    /**
     * Folds the fields together with multiplier 31, a null field counting as 0, so equal requests
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = albumId?.hashCode() ?: 0
        result = 31 * result + (outputOption?.hashCode() ?: 0)
        result = 31 * result + maxCount
        return result
    }
}
