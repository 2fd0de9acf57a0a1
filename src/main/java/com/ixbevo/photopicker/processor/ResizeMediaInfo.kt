/*
 * Path, media type and pixel size of one item after the resize step.
 */
package com.ixbevo.photopicker.processor

internal data class ResizeMediaInfo(
    @JvmField val filePath: String,
    @JvmField val mimeType: MediaType2,
    @JvmField val width: Int,
    @JvmField val height: Int,
)
