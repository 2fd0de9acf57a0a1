/*
 * Deserialized request holding two name lists under moduleNames and bundleNames, an optional
 * progress value and a hideCancelButton flag; all setters are private, so reflective
 * deserialization fills them and the class exposes read-only access plus value equality over all
 * four fields.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

class DownloadDFModulesAndRNBundlesRequest {
    @SerializedName("moduleNames")
    lateinit var moduleNames: List<String>
        private set

    /**
     * Like moduleNames, this is lateinit, so a JSON body that lacks bundleNames leaves it unset,
     * and toString, equals or hashCode then throw.
     */
    @SerializedName("bundleNames")
    lateinit var bundleNames: List<String>
        private set

    /**
     * Stays null when the key is missing, because the no-arg constructor runs this initializer
     * before deserialization overwrites fields.
     */
    @SerializedName("progress")
    var progress: Int? = null
        private set

    /**
     * Defaults to false for the same reason, so a body that omits the key counts as
     * hideCancelButton false.
     */
    @SerializedName("hideCancelButton")
    var hideCancelButton: Boolean = false
        private set

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesDownloadDFModulesAndRNBundlesRequest(")
            append("moduleNames=")
            append(moduleNames)
            append(", ")
            append("bundleNames=")
            append(bundleNames)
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
        if (other !is DownloadDFModulesAndRNBundlesRequest) return false
        if (moduleNames != other.moduleNames) return false
        if (bundleNames != other.bundleNames) return false
        if (progress != other.progress) return false
        if (hideCancelButton != other.hideCancelButton) return false
        return true
    }

    /**
     * Each field folds in as result = 31*result + h; null progress adds 0, the same as progress 0,
     * so those two hash alike while equals still tells them apart; a true flag adds 1 in the last
     * step and false adds 0.
     */
    override fun hashCode(): Int {
        var result = moduleNames.hashCode()
        result = 31 * result + bundleNames.hashCode()
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (if (hideCancelButton) 1 else 0)
        return result
    }
}
