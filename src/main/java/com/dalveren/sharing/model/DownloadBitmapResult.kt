package com.dalveren.sharing.model

import android.graphics.Bitmap

/**
 * Result of loading an image to share: the bitmap, or why it could not be had.
 */
sealed class DownloadBitmapResult {
    data class Success(val bitmap: Bitmap) : DownloadBitmapResult()

    data class Failed(val errorMessage: String) : DownloadBitmapResult()
}
