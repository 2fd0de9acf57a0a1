/*
 * Lets a project ImageTransformation run as a Glide BitmapTransformation. The transformation's key
 * string drives the disk-cache digest, equals and hashCode alike. Two delegates whose
 * transformations share a key are therefore the same transformation to Glide's caches.
 */
package com.dalveren.core.imageloader.glide.delegate

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.dalveren.core.imageloader.transformation.ImageTransformation
import java.security.MessageDigest

class TransformationDelegate constructor(
    val transformation: ImageTransformation
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The pool is unused, and a result that is not a Bitmap fails the cast with a
        // ClassCastException.
        return transformation.transform(toTransform, outWidth, outHeight) as Bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(transformation.key.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is TransformationDelegate && other.transformation.key == transformation.key
    }

    override fun hashCode(): Int {
        return transformation.key.hashCode()
    }
}
