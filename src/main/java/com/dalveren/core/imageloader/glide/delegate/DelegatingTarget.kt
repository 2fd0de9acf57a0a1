/*
 * Adapts a project ImageTarget to Glide's Target so that a load with no view can report into it.
 * Glide stores its request here, and setRequest copies the same request onto the delegate as a
 * tag. Size is always reported as SIZE_ORIGINAL, so Glide decodes at the source size. Start,
 * failure, clear and ready events go straight to the delegate, and onReady fires first when a
 * resource is ready. The lifecycle and callback-removal hooks do nothing.
 */
package com.dalveren.core.imageloader.glide.delegate

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.core.imageloader.target.ImageTarget

class DelegatingTarget<T> constructor(
    delegate: ImageTarget<*>,
    val onReady: () -> Unit
) : Target<T & Any> {

    private var request: Request? = null

    /**
     * Both dimensions are SIZE_ORIGINAL and are set before the init check runs. That check
     * therefore always passes, and getSize answers at once without waiting for a layout.
     */
    val width = Target.SIZE_ORIGINAL
    val height = Target.SIZE_ORIGINAL

    init {
        require(Util.isValidDimensions(width, height)) {
            "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: $width and height: $height"
        }
    }

    @Suppress("UNCHECKED_CAST")
    val delegate: BaseTarget<T> = delegate as BaseTarget<T>

    override fun getRequest(): Request? {
        return request
    }

    override fun setRequest(request: Request?) {
        this.request = request
        delegate.setTag("glide_request", request)
    }

    override fun getSize(cb: SizeReadyCallback) {
        cb.onSizeReady(width, height)
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }

    override fun onDestroy() {
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        delegate.onLoadStarted(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        delegate.onLoadFailed(errorDrawable)
    }

    override fun onResourceReady(resource: T & Any, transition: Transition<in T & Any>?) {
        onReady()
        delegate.onResourceReady(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        delegate.onLoadCleared(placeholder)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
