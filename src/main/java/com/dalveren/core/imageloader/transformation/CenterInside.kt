/*
 * Marks a center-inside request by its fixed key; transform always throws IllegalStateException,
 * so only getKey can be called without failing.
 */
package com.dalveren.core.imageloader.transformation

import android.graphics.Bitmap

object CenterInside : ImageTransformation() {
    const val KEY: String = "com.dalveren.core.imageloader.transformation.CenterInside"

    override fun getKey(): String = KEY

    override fun transform(resource: Any, outWidth: Int, outHeight: Int): Any {
        throw IllegalStateException("This object used for mapping indicator purpose. Don't have implementation inside")
    }
}
