/*
 * Yields null when the video bucket-id read fails, giving album id -1.
 */
package com.dalveren.app.ui.gallery.helper

object VideoBucketIdErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return null
    }
}
