package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * Pairs a private bundleName with a private Int status under the JSON keys bundleName and status,
 * giving value semantics to the entries listed in GetRNBundleStatusResponse.
 */
class RNBundleStatus(
    @SerializedName("bundleName") private val bundleName: String,
    @SerializedName("status") private val status: Int,
): JsonModel() {

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesRNBundleStatus(")
            append("bundleName=")
            append(bundleName)
            append(", ")
            append("status=")
            append(status)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RNBundleStatus) return false
        if (bundleName != other.bundleName) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Worked example: bundleName "b" hashes to 98, so status 3 yields 31*98+3 = 3041; equal name
     * and status always give an equal hash.
     */
    override fun hashCode(): Int {
        var result = bundleName.hashCode()
        result = 31 * result + status
        return result
    }
}
