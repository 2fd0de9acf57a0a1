package com.dalveren.core.imageloader.target

import android.widget.ImageView

/**
 * An [ImageTarget] that loads images into an [android.widget.ImageView].
 */
abstract class ImageViewTarget<T>(imageView: ImageView) :
    ViewTarget<ImageView, T>(imageView) {
    /**
     * Returns false unless a subclass overrides it.
     */
    open fun ignoreParentOperation(): Boolean {
        return false
    }

    /**
     * Sets the given resource on the view.
     */
    abstract fun setResource(resource: T)
}
