package com.ixbevo.photopicker.processor

/**
 * For video selections these hold the original path and size, not resized values.
 */
internal data class ResizeMediaInfo(
    val filePath: String,
    val mimeType: MediaType2,
    val width: Int,
    val height: Int,
)
