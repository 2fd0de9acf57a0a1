/*
 * Describes one offline resource by url, bizId, MIME type, file extension, an optional local path
 * and an optional sessionId, with data-class equality and a hand-written hash.
 */
package com.dalveren.app.offline.model

data class OfflineResourceRequest(
    val dynamic: Int,
    val url: String,
    val bizId: String,
    val localPath: String?,
    val mimeType: String,
    val fileExtension: String,
    val sessionId: String?
) {
    // Fields are listed in this order rather than in constructor order
    override fun toString(): String =
        "OfflineResourceRequest(url=$url, bizId=$bizId, localPath=$localPath, mimeType=$mimeType, " +
            "fileExtension=$fileExtension, dynamic=$dynamic, sessionId=$sessionId)"

    /**
     * Folds in the same seven fields that equals compares, in a different order, so equal requests
     * still hash equally; a null localPath or sessionId adds 0.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + bizId.hashCode()
        result = 31 * result + (localPath?.hashCode() ?: 0)
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + fileExtension.hashCode()
        result = 31 * result + dynamic
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        return result
    }
}
