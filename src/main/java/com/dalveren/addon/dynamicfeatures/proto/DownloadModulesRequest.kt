/*
 * Deserialized request holding the list under moduleNames, an optional goToPage string and a
 * hideCancelButton flag defaulting to false; fields are filled only by reflective deserialization,
 * and equality covers all three.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class DownloadModulesRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    /**
     * Stays null when the key is missing; it is compared with != in equals, so null only equals
     * null.
     */
    @SerializedName("goToPage")
    var goToPage: String? = null
        private set

    @SerializedName("hideCancelButton")
    var hideCancelButton: Boolean = false
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesDownloadModulesRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(", ")
            append("goToPage=")
            append(goToPage)
            append(", ")
            append("hideCancelButton=")
            append(hideCancelButton)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadModulesRequest) return false
        if (moduleNames != other.moduleNames) return false
        if (goToPage != other.goToPage) return false
        if (hideCancelButton != other.hideCancelButton) return false
        return true
    }

    /**
     * Null goToPage adds 0 in its step; otherwise String.hashCode is used, so equal text gives an
     * equal contribution regardless of instance.
     */
    override fun hashCode(): Int {
        var result = moduleNames.hashCode()
        result = 31 * result + (goToPage?.hashCode() ?: 0)
        result = 31 * result + (if (hideCancelButton) 1 else 0)
        return result
    }
}
