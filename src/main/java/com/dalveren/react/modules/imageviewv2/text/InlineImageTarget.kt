/*
 * Receives the loaded image, stores it on its span as a Drawable and invalidates the span's
 * TextView so the text redraws.
 */
package com.dalveren.react.modules.imageviewv2.text

import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.GenericTarget

class InlineImageTarget(@JvmField val span: ImageInlineSpan) : GenericTarget<Any?>() {

    override fun onResourceReady(resource: Any?) {
        span.drawable = resource as Drawable
        span.textView?.invalidate()
    }
}
