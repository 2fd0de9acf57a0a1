/*
 * An ImageTarget that ignores every load callback and the delivered resource, stores no tags
 * (getTag always returns null) and reports no previous target.
 */
package com.dalveren.core.imageloader.glide.target

import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.ImageTarget

class NoOpTarget<T> : ImageTarget<T> {
    override fun onLoadStarted(placeholderDrawable: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceReady(resource: T) {}
    override fun onLoadCleared(placeholderDrawable: Drawable?) {}
    override fun getOldTarget(): ImageTarget<T>? {
        return null
    }

    override fun getTag(key: String): Any? {
        return null
    }

    override fun setTag(key: String, tag: Any?) {
    }
}
