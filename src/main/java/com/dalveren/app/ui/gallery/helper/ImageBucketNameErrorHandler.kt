/*
 * Yields null when the image bucket-name read fails, so the default album name applies.
 */
package com.dalveren.app.ui.gallery.helper

object ImageBucketNameErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return null
    }
}
