/*
 * Relays DrawableCallback events to an optional ImageListener, covering loads, clears and
 * completion; every call does nothing when the listener is null.
 */
package com.dalveren.leego.adapter.imageloader.impl

import android.graphics.drawable.Drawable
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.render.common.ImageListener

internal class GetBitmapCallback(
    private val listener: ImageListener?
) : DrawableCallback {
    /**
     * A null drawable is dropped, so the listener gets neither a success nor a failure call for
     * it.
     */
    override fun onDrawableLoaded(drawable: Drawable?) {
        if (drawable != null) {
            listener?.onImageLoadSuccess(drawable)
        }
    }

    override fun onDrawableCleared(placeHolder: Drawable?) {
        listener?.onImageLoadCleared(placeHolder)
    }

    override fun onLoadedComplete(target: Any) {
        listener?.onImageLoaded(target)
    }
}
