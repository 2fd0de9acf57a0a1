/*
 * Wraps the list read from the JSON key moduleNames, with value equality based on that list alone;
 * nothing outside reflective deserialization can assign it.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class CheckInstalledModulesRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set


    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesCheckInstalledModulesRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(')')
        }.toString()

    /**
     * List equality is ordered, so ["a", "b"] and ["b", "a"] count as different requests and
     * usually hash differently too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckInstalledModulesRequest) return false
        if (moduleNames != other.moduleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleNames.hashCode()
    }
}
