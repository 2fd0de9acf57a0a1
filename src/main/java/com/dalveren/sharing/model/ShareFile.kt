package com.dalveren.sharing.model

/**
 * A file to share, by URL or local path, with its MIME type.
 */
data class ShareFile(
    val fileUrl: String? = null,
    val mimeType: String? = null
)
