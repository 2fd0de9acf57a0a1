/*
 * Yields null when the video bucket-name read fails, so "All Videos" is used.
 */
package com.dalveren.app.ui.gallery.helper

object VideoBucketNameErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return null
    }
}
