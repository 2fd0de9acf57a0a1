/*
 * Immutable value object for a session snapshot (rnSessionId, bundleNames, status, errorMessage
 * and progress) serialized under matching keys; rnSessionId, status and progress are public, while
 * bundleNames and errorMessage stay private and reach outside code only through serialization,
 * toString and equality.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class GetRNDownloadSessionStatusResponse(
    @SerializedName("rnSessionId") val rnSessionId: Int,
    @SerializedName("bundleNames") private val bundleNames: List<String>,
    @SerializedName("status") val status: Int,
    @SerializedName("errorMessage") private val errorMessage: String,
    @SerializedName("progress") val progress: Int,
): JsonModel() {

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesGetRNDownloadSessionStatusResponse(")
            append("rnSessionId=")
            append(rnSessionId)
            append(", ")
            append("bundleNames=")
            append(bundleNames)
            append(", ")
            append("status=")
            append(status)
            append(", ")
            append("errorMessage=")
            append(errorMessage)
            append(", ")
            append("progress=")
            append(progress)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetRNDownloadSessionStatusResponse) return false
        if (rnSessionId != other.rnSessionId) return false
        if (bundleNames != other.bundleNames) return false
        if (status != other.status) return false
        if (errorMessage != other.errorMessage) return false
        if (progress != other.progress) return false
        return true
    }

    /**
     * Worked example: rnSessionId 1 and bundleNames ["x"] give 31*1 + list hash, where the list
     * hash is 31*1 + 120 = 151, so 31 + 151 = 182 before status, errorMessage and progress fold
     * in.
     */
    override fun hashCode(): Int {
        var result = rnSessionId
        result = 31 * result + bundleNames.hashCode()
        result = 31 * result + status
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + progress
        return result
    }
}
