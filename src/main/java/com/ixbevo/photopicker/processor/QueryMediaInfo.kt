package com.ixbevo.photopicker.processor

import android.net.Uri

/**
 * One entry per input URI, in uriList order.
 */
internal data class QueryMediaInfo(
    val uri: Uri,
    val filePath: String,
    val mimeType: MediaType2,
    val width: Int,
    val height: Int,
)
