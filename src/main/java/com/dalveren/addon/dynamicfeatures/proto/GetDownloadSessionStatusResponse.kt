/*
 * Immutable value object with six constructor-set fields (sessionId, status, errorCode, byte
 * counts and moduleNames) serialized under matching JSON keys, extending JsonModel; equals,
 * hashCode and toString each walk every field, so adding a field means updating all three to keep
 * equal objects hashing alike.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * Every property is a public non-null val, so once constructed the values cannot change; the byte
 * counts are Long, allowing totals beyond the Int range.
 */
class GetDownloadSessionStatusResponse(
    @SerializedName("sessionId") val sessionId: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("errorCode") val errorCode: Int,
    @SerializedName("bytesDownloaded") val bytesDownloaded: Long,
    @SerializedName("totalBytesToDownload") val totalBytesToDownload: Long,
    @SerializedName("moduleNames") val moduleNames: List<String>,
) : JsonModel() {
    /**
     * Prints moduleNames second, matching the field order used by equals and hashCode rather than
     * the constructor order.
     */
    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesGetDownloadSessionStatusResponse(")
            append("sessionId=")
            append(sessionId)
            append(", ")
            append("moduleNames=")
            append(moduleNames)
            append(", ")
            append("status=")
            append(status)
            append(", ")
            append("errorCode=")
            append(errorCode)
            append(", ")
            append("bytesDownloaded=")
            append(bytesDownloaded)
            append(", ")
            append("totalBytesToDownload=")
            append(totalBytesToDownload)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetDownloadSessionStatusResponse) return false
        if (sessionId != other.sessionId) return false
        if (moduleNames != other.moduleNames) return false
        if (status != other.status) return false
        if (errorCode != other.errorCode) return false
        if (bytesDownloaded != other.bytesDownloaded) return false
        if (totalBytesToDownload != other.totalBytesToDownload) return false
        return true
    }

    /**
     * sessionId seeds the result directly; Long.hashCode XORs the high 32 bits into the low ones,
     * so a count such as 1024 hashes to 1024, while counts at or above 2^32 mix in their upper
     * bits.
     */
    override fun hashCode(): Int {
        var result = sessionId
        result = 31 * result + moduleNames.hashCode()
        result = 31 * result + status
        result = 31 * result + errorCode
        result = 31 * result + bytesDownloaded.hashCode()
        result = 31 * result + totalBytesToDownload.hashCode()
        return result
    }

}
