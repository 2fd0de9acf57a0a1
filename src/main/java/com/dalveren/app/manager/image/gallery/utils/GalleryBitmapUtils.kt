package com.dalveren.app.manager.image.gallery.utils

import android.graphics.BitmapFactory

/**
 * Bitmap helpers of the device gallery.
 */
object GalleryBitmapUtils {

    /**
     * Reads the image's size from its file header without decoding the pixels. A file that is no
     * decodable image gives 0 by 0.
     */
    @JvmStatic
    fun getBitmapSize(path: String?): BitmapSize {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return BitmapSize(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
