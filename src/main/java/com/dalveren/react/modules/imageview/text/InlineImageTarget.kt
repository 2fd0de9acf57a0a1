/*
 * Takes the image the loader delivers, stores it as the owning span's drawable and invalidates the
 * span's text view so it redraws.
 */
package com.dalveren.react.modules.imageview.text

import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.GenericTarget

class InlineImageTarget(private val owner: ShopeeInlineImageSpan) : GenericTarget<Any?>() {

    override fun onResourceReady(resource: Any?) {
        owner.drawable = resource as Drawable
        owner.textView?.invalidate()
    }
}
