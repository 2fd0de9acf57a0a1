/*
 * Deserialized request holding the list under moduleNames, a nullable progress and a
 * hideCancelButton flag defaulting to false; with only private setters, fields are filled by
 * reflective deserialization, and equals and hashCode compare all three.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class DownloadDFModulesRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    /**
     * Null means the key was absent, since the implicit no-arg constructor applies this
     * initializer first.
     */
    @SerializedName("progress")
    var progress: Int? = null
        private set

    @SerializedName("hideCancelButton")
    var hideCancelButton: Boolean = false
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesDownloadDFModulesRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(", ")
            append("progress=")
            append(progress)
            append(", ")
            append("hideCancelButton=")
            append(hideCancelButton)
            append(')')
        }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadDFModulesRequest) return false
        if (moduleNames != other.moduleNames) return false
        if (progress != other.progress) return false
        if (hideCancelButton != other.hideCancelButton) return false
        return true
    }

    /**
     * Null progress contributes 0, so progress null and progress 0 produce the same hash, though
     * equals separates them; hideCancelButton adds 1 when true and 0 when false.
     */
    override fun hashCode(): Int {
        var result = moduleNames.hashCode()
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (if (hideCancelButton) 1 else 0)
        return result
    }
}
