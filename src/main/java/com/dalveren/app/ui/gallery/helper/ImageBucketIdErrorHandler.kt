/*
 * Yields null when the image bucket-id read fails, giving album id -1.
 */
package com.dalveren.app.ui.gallery.helper

object ImageBucketIdErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return null
    }
}
