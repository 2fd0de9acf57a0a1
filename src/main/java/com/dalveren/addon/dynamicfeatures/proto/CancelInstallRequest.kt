/*
 * Holds the list read from the JSON key moduleNames; the private setter stops outside code from
 * assigning it, so only reflective deserialization such as Gson writes the backing field.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class CancelInstallRequest {
    /**
     * If the key is absent the property stays unset, and toString, equals and hashCode all throw
     * UninitializedPropertyAccessException because each one reads it.
     */
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesCancelInstallRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelInstallRequest) return false
        if (moduleNames != other.moduleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleNames.hashCode()
    }
}
