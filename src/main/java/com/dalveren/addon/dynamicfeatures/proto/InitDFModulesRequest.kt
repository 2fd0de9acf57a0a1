/*
 * Holds the list under moduleNames, filled only by reflective deserialization; unlike the other
 * request classes it also extends JsonModel, while keeping value equality over the list alone.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class InitDFModulesRequest: JsonModel() {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesInitDFModulesRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(')')
        }.toString()

    /**
     * Ordered list equality means duplicates and order both count, so ["a", "a"] differs from
     * ["a"].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitDFModulesRequest) return false
        if (moduleNames != other.moduleNames) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleNames.hashCode()
    }
}
