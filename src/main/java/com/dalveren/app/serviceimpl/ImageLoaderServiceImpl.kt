/*
 * Implements ImageLoader2 on top of the loader from ImageLoaderManager. loadBitmap fetches a URL
 * through get() and turns the resulting Drawable into a Bitmap at the drawable's intrinsic size.
 * displayImage loads into an ImageView with center cropping. preloadImage goes through the avatar
 * loader of ImageUrlUtil2 instead.
 */
package com.dalveren.app.serviceimpl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.app.util.ImageUrlUtil2
import com.dalveren.core.imageloader.ScaleType
import com.ixbevo.merge_common.services.ImageLoader2

class ImageLoaderServiceImpl : ImageLoader2 {
    override fun loadBitmap(context: Context, url: String): Bitmap {
        // The loaded result is cast to Drawable, so any other result type throws
        // ClassCastException.
        val drawable = ImageLoaderManager.getLoader().with(context)
            .load(url)
            .get() as Drawable
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        return if (drawable is BitmapDrawable) {
            if (drawable.bitmap == null) {
                throw IllegalArgumentException("bitmap is null")
            }
            // A bitmap that already matches the intrinsic size is returned as is and stays shared
            // with the drawable. Otherwise a filtered, scaled copy is made, for example a 200x200
            // bitmap reported as 100x100 intrinsic becomes a new 100x100 bitmap.
            if (intrinsicWidth == drawable.bitmap.width && intrinsicHeight == drawable.bitmap.height) {
                drawable.bitmap
            } else {
                Bitmap.createScaledBitmap(drawable.bitmap, intrinsicWidth, intrinsicHeight, true)
            }
        } else {
            val bounds: Rect = drawable.bounds
            val origLeft: Int = bounds.left
            val origTop: Int = bounds.top
            val origRight: Int = bounds.right
            val origBottom: Int = bounds.bottom
            // Other drawables are rendered into a new ARGB_8888 bitmap; an intrinsic width or
            // height of zero or less makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            // Bounds are set to cover the whole bitmap so that draw fills it; the original bounds
            // are saved above so they can be put back.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            // Restore bounds after drawing through Canvas.
            drawable.setBounds(origLeft, origTop, origRight, origBottom)
            bitmap
        }
    }

    override fun displayImage(context: Context, url: String, view: ImageView) {
        val request = ImageLoaderManager.getLoader().with(context)
            .load(url)
        request.scaleType = ScaleType.CENTER_CROP
        request.into(view)
    }

    override fun preloadImage(context: Context, url: String, view: ImageView) {
        val builder = ImageUrlUtil2.AvatarLoader(context)
        builder.imageUrl = url
        builder.loadInto(view)
    }
}
