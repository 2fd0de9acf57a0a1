package com.dalveren.react.modules.galleryview

import android.net.Uri

/**
 * A gallery image after resizing: where it was written (the original uri when nothing was
 * done), its size, and how long the processing took in ms (0 when nothing was done).
 */
data class ProcessedImage(
    val uri: Uri,
    val width: Int,
    val height: Int,
    val ts: Long,
)
