package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * Pairs a private moduleName with a private installed flag under the JSON keys moduleName and
 * installed; both fields are readable only through serialization, toString and equality.
 */
class ModuleInstallStatus(
    @SerializedName("moduleName")
    private val moduleName: String,
    @SerializedName("installed")
    private val installed: Boolean,
): JsonModel() {

    /**
     * The label prints as DynamicFeaturesModuleStatus, so log searches must use that text rather
     * than the class name.
     */
    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesModuleStatus(")
            append("moduleName=")
            append(moduleName)
            append(", ")
            append("installed=")
            append(installed)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleInstallStatus) return false
        if (moduleName != other.moduleName) return false
        if (installed != other.installed) return false
        return true
    }
    /**
     * Worked example: name "a" (hash 97) with installed true gives 31*97+1 = 3008, and with false
     * gives 3007.
     */
    override fun hashCode(): Int {
        var result = moduleName.hashCode()
        result = 31 * result + (if (installed) 1 else 0)
        return result
    }
}
