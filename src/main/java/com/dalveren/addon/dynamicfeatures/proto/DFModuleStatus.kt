/*
 * Pairs a module name with an Int status under the JSON keys moduleName and status, and gives the
 * pair value semantics, so two instances with the same name and status are equal and hash alike.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class DFModuleStatus(
    @SerializedName("moduleName")
    val moduleName: String,
    @SerializedName("status")
    val status: Int,
) : JsonModel() {
    override fun toString(): String =
        StringBuilder().apply {
            append("DynamicFeaturesDFModuleStatus(")
            append("moduleName=")
            append(moduleName)
            append(", ")
            append("status=")
            append(status)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DFModuleStatus) return false
        if (moduleName != other.moduleName) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Worked example: moduleName "a" hashes to 97, so with status 2 the result is 31*97+2 = 3009;
     * large values simply wrap around in Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = moduleName.hashCode()
        result = 31 * result + status
        return result
    }
}
