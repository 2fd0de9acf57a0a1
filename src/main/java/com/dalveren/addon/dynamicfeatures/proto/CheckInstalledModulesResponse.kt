/*
 * Carries a list of ModuleInstallStatus entries under the JSON key modules, and extends JsonModel.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * The list is private with no getter, so outside code sees it only through serialization, toString
 * and equals; equals compares it element by element, in order, through ModuleInstallStatus.equals.
 */
class CheckInstalledModulesResponse(
    @SerializedName("modules") private val modules: List<ModuleInstallStatus>,
) : JsonModel() {
    override fun toString(): String =
        StringBuilder().apply {
            append("DynamicFeaturesCheckInstalledModulesResponse(")
            append("modules=")
            append(modules)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckInstalledModulesResponse) return false
        if (modules != other.modules) return false
        return true
    }

    override fun hashCode(): Int {
        return modules.hashCode()
    }


}
