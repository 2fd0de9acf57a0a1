/*
 * Holds the list read from the JSON key bundleNames, assigned only by reflective deserialization,
 * with value equality over that list.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

// RN Bundle related
class GetRNBundleStatusRequest {
    @SerializedName("bundleNames")
    lateinit var bundleNames: List<String>
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesGetRNBundleStatusRequest(")
            append("bundleNames=")
            append(bundleNames)
            append(')')
        }.toString()

    /**
     * Two requests match only if their bundle lists hold equal names in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetRNBundleStatusRequest) return false
        if (bundleNames != other.bundleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return bundleNames.hashCode()
    }
}
