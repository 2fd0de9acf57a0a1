package com.dalveren.core.imageloader.target

import android.graphics.drawable.Drawable

/**
 * Receives the stages of an image load: start with the placeholder, the loaded resource, failure
 * with the error drawable, and clearing. A target carries keyed tags and may name the target it
 * replaced, whose request it takes over.
 */
interface ImageTarget<T> {

    fun onLoadStarted(placeholderDrawable: Drawable?)

    fun onResourceReady(resource: T)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onLoadCleared(placeholderDrawable: Drawable?)

    fun getOldTarget(): ImageTarget<T>?

    fun getTag(key: String): Any?

    fun setTag(key: String, tag: Any?)
}
