/*
 * Supplies shared state for image targets: a lazily created map of keyed tags, a stored previous
 * target, and empty load callbacks that subclasses may override as needed.
 */
package com.dalveren.core.imageloader.target

import android.graphics.drawable.Drawable

abstract class BaseTarget<T> : ImageTarget<T> {
    private var keyedTags: HashMap<String, Any?>? = null
    private var oldTarget: ImageTarget<T>? = null

    open fun setOldTarget(oldTarget: ImageTarget<T>?) {
        this.oldTarget = oldTarget
    }

    override fun getOldTarget(): ImageTarget<T>? = oldTarget

    override fun getTag(key: String): Any? {
        return keyedTags?.get(key)
    }

    override fun setTag(key: String, o: Any?) {
        // The map is allocated only on the first setTag, so getTag returns null for every key
        // until then.
        keyedTags = keyedTags ?: HashMap<String, Any?>()
        keyedTags!![key] = o
    }

    override fun onLoadStarted(placeholder: Drawable?) {
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorPlaceholder: Drawable?) {
    }
}
