/*
 * Yields 0 for a failed height read, which makes queryImageInfo decode the bitmap size.
 */
package com.dalveren.app.ui.gallery.helper

object ImageHeightErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return 0
    }
}
