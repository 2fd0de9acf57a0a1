/*
 * Records one picked item's URI, file path, image or video type and pixel size.
 */
package com.ixbevo.photopicker.processor

import android.net.Uri

internal data class QueryMediaInfo(
    @JvmField val uri: Uri,
    @JvmField val filePath: String,
    @JvmField val mimeType: MediaType2,
    @JvmField val width: Int,
    @JvmField val height: Int,
)
