/*
 * Declares corner-radius and border setters and a wrap helper that turns an arbitrary drawable
 * into a wrapper. For a LayerDrawable, wrapping recurses into each layer and replaces that layer
 * in place. Callback or animatable drawables go to AnimatableDrawableWrapper, and other drawables
 * are rasterized for BitmapDrawableWrapper. Null and already-rounded drawables come back
 * unchanged, and so do ones that yield no bitmap.
 */
package com.dalveren.react.modules.imageview.drawable

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

interface RoundedDrawable {
    fun setRadius(radius: Float)
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)
    fun setBorderColor(borderColor: ColorStateList?)
    fun setBorderWidth(borderWidth: Int)

    class DrawableWrapper {
        companion object {
            fun wrap(drawable: Drawable?): Drawable? {
                if (drawable != null) {
                    if (drawable is RoundedDrawable) {
                        return drawable
                    }
                    if (drawable is LayerDrawable) {
                        val layerDrawable = drawable
                        val number = layerDrawable.numberOfLayers
                        // Before Android M, layers can only be replaced by id, so each layer
                        // without one (View.NO_ID, -1) gets its index as its id first.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            for (i in 0 until number) {
                                var id = layerDrawable.getId(i)
                                if (id == -1) {
                                    id = i
                                    layerDrawable.setId(i, id)
                                }
                            }
                        }
                        for (i in 0 until number) {
                            var id = layerDrawable.getId(i)
                            // Recursion also wraps nested layer drawables; a null layer stays
                            // null.
                            val image = wrap(layerDrawable.getDrawable(i))
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                layerDrawable.setDrawableByLayerId(id, image)
                            } else {
                                layerDrawable.setDrawable(i, image)
                            }
                        }
                        return drawable
                    }
                    // Checked before rasterizing so that drawables which host or animate content
                    // stay live instead of being captured as one still bitmap.
                    if (drawable is Drawable.Callback || drawable is Animatable) {
                        return AnimatableDrawableWrapper(drawable)
                    }
                    var bitmap: Bitmap? = if (drawable is BitmapDrawable) {
                        drawable.bitmap
                    } else {
                        // Intrinsic size is -1 for drawables without one, so a ColorDrawable, for
                        // example, is drawn into a 2x2 bitmap.
                        val width = Math.max(drawable.intrinsicWidth, 2)
                        val height = Math.max(drawable.intrinsicHeight, 2)
                        try {
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                            bitmap
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    if (bitmap != null) {
                        return BitmapDrawableWrapper(bitmap)
                    }
                }
                return drawable
            }
        }
    }
}
