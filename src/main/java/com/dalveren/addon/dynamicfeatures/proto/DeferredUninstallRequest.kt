/*
 * Holds the list read from the JSON key moduleNames, assigned only by reflective deserialization;
 * equality and hashing go through the list, so order matters.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class DeferredUninstallRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    /**
     * Reading moduleNames here throws if deserialization never set it, so logging an unfilled
     * instance fails rather than printing null.
     */
    override fun toString(): String =
        StringBuilder().apply {
            append("DynamicFeaturesDeferredUninstallRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeferredUninstallRequest) return false
        if (moduleNames != other.moduleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleNames.hashCode()
    }
}
