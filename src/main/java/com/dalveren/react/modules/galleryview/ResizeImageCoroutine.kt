package com.dalveren.react.modules.galleryview

import android.net.Uri

// Resizes the image at [uri] and hands the result to [callback] together with [position].
class ResizeImageCoroutine(
    private val galleryView: GalleryView,
    private val uri: Uri,
    private val options: OutputOption,
    private val callback: ResizeCallback?,
    private val position: Int,
) {
    /**
     * The resize runs even when callback is null; its result is then dropped.
     */
    suspend operator fun invoke() {
        val processedImage =
            galleryView.resizeImage(
                galleryView.context,
                uri,
                options.width(),
                options.height(),
                options.quality()
            )
        // Position is passed through unchanged so the receiver can tell which item this result
        // belongs to.
        callback?.onImageResized(processedImage, position)
    }
}
