/*
 * Puts Glide's ImageViewTarget around an ImageView while handing every load event to a project
 * ImageViewTarget delegate. For start, failure, ready and clear, the parent behaviour, which puts
 * drawables on the view, runs first unless the delegate's ignoreParentOperation returns true. The
 * delegate is then called in every case.
 */
package com.dalveren.core.imageloader.glide.delegate

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dalveren.core.imageloader.target.ImageViewTarget as ImageViewTargetDelegate

class DelegatingViewTarget<T : Any> constructor(
    val delegate: ImageViewTargetDelegate<T>,
    imageView: ImageView,
    val onReadyCallback: () -> Unit
) : ImageViewTarget<T>(imageView) {

    /**
     * Binding the resource is left to the delegate; the null that Glide sets on clearing is not passed on.
     */
    override fun setResource(resource: T?) {
        return delegate.setResource(resource ?: return)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (!delegate.ignoreParentOperation()) {
            super.onLoadFailed(errorDrawable)
        }
        delegate.onLoadFailed(errorDrawable)
    }

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        // onReadyCallback runs before the parent or the delegate sees the resource, so it fires
        // even when the parent step is skipped.
        onReadyCallback()
        if (!delegate.ignoreParentOperation()) {
            super.onResourceReady(resource, transition)
        }
        delegate.onResourceReady(resource)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        if (!delegate.ignoreParentOperation()) {
            super.onLoadStarted(placeholder)
        }
        delegate.onLoadStarted(placeholder)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        if (!delegate.ignoreParentOperation()) {
            super.onLoadCleared(placeholder)
        }
        delegate.onLoadCleared(placeholder)
    }
}
