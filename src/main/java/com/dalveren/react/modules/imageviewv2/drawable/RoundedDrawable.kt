/*
 * Declares rounding operations for drawables and a factory that turns an arbitrary drawable into
 * one that supports them where it can. The factory chooses by the drawable's type. Drawables that
 * are already rounded pass through unchanged. Layer drawables are rewritten layer by layer through
 * recursive calls. Callback or animatable drawables get a wrapper. Anything else is reduced to a
 * bitmap that backs a BitmapRoundedDrawable.
 */
package com.dalveren.react.modules.imageviewv2.drawable

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import kotlin.math.max

interface RoundedDrawable {
    fun setBorderColor(colorStateList: ColorStateList)

    fun setCornerRadii(radius1:Float, radius2: Float, radius3: Float, radius4: Float)

    fun setCornerRadius(radius: Float)

    fun setTintColor(tintColor: Int)

    object RoundedDrawableFactory {
        /**
         * Creates a [RoundedDrawable] for the given drawable when possible.
         *
         * @param drawable the drawable to round
         * @return the [RoundedDrawable] when possible or the original drawable
         */
        @JvmStatic
        fun wrap(drawable: Drawable?): Drawable? {
            // A null input returns null.
            drawable ?: return drawable

            if (drawable is RoundedDrawable) {
                // already rounded
                return drawable
            }
            if (drawable is LayerDrawable) {
                // loop through layers and change underlying drawables
                val ld = drawable
                val count = ld.numberOfLayers
                // From API 23 a layer can be replaced by its index; the older path below has to go
                // through layer ids instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (i in 0 until count) {
                        val d = ld.getDrawable(i)
                        // Each layer is wrapped recursively, so nested layer drawables are handled
                        // too; the same LayerDrawable instance is returned, changed in place.
                        ld.setDrawable(i, wrap(d))
                    }
                } else {
                    // Below API 23 layers are replaced by id, so each layer needs an id first
                    for (i in 0 until count) {
                        // A layer's index is used as its id only when the layer has no id, so
                        // existing ids are kept.
                        if (ld.getId(i) == View.NO_ID) {
                            ld.setId(i, i)
                        }
                    }
                    for (i in 0 until count) {
                        val d = ld.getDrawable(i)
                        ld.setDrawableByLayerId(ld.getId(i), wrap(d))
                    }
                }
                return drawable
            }
            // Drawables that take callbacks or animate are wrapped instead of flattened, since
            // copying them into a bitmap would keep only a single frame.
            if (drawable is Drawable.Callback || drawable is Animatable) {
                return DrawableCallbackWrapper(drawable)
            }
            val bitmap = if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                try {
                    // Sizes are clamped to at least 2, so a drawable whose intrinsic size is -1 or
                    // 0 still gets a 2x2 bitmap.
                    val width = max(drawable.intrinsicWidth, 2)
                    val height = max(drawable.intrinsicHeight, 2)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap
                } catch (t: Throwable) {
                    null
                }
            }
            return if (bitmap != null) {
                BitmapRoundedDrawable(bitmap)
            } else drawable
        }
    }
}
