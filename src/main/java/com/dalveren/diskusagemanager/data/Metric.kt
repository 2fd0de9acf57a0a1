package com.dalveren.diskusagemanager.data

import com.google.gson.annotations.SerializedName

/** Represents a known metric for a folder (path). Equality and hash only consider the directory. */
data class Metric(
    @SerializedName("directory")
    val directory: String,

    @SerializedName("folderInfo")
    val folderInfo: FolderInfo,

    @SerializedName("cleanup_reason")
    val reason: String
) {
    override fun hashCode(): Int {
        return directory.hashCode()
    }

    /**
     * Metrics for one directory are equal even with different info or reason, so a set keeps one.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Metric) return false
        return directory == other.directory
    }
}
