/*
 * Holds the list under moduleNames, set only by reflective deserialization, with ordered list
 * equality and hashing; reading it before it is set throws UninitializedPropertyAccessException.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class GetDownloadSessionStatusRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesGetDownloadSessionStatusRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetDownloadSessionStatusRequest) return false
        if (moduleNames != other.moduleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleNames.hashCode()
    }

}
