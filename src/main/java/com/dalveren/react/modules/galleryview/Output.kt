/*
 * Resized image result: uri, output width and height, and processing time.
 */
package com.dalveren.react.modules.galleryview

import android.net.Uri

data class Output(
        val uri: Uri,
        val outWidth: Int,
        val outHeight: Int,
        var processingTime: Long
)
