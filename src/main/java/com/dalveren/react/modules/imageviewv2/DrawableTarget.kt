/*
 * Receives a drawable from the image loader, stores it as the view's placeholder and marks the
 * view dirty.
 */
package com.dalveren.react.modules.imageviewv2

import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.BaseTarget

internal class DrawableTarget(val view: ShopeeImageView) : BaseTarget<Any>() {
    override fun onResourceReady(resource: Any) {
        val drawable = resource as Drawable
        view.placeholderDrawable = drawable
        view.dirty = true
    }
}
