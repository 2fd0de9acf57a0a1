package com.dalveren.react.modules.galleryview

/**
 * The gallery's listener: told the result of resizing the image picked at a position, when the
 * list comes to rest at its top, and when the user starts dragging it (with the scroll offset).
 */
interface ResizeCallback {
    fun onImageResized(image: ProcessedImage, position: Int)

    fun onScrollToTop()

    fun onScrollWillStart(offset: Int)
}
