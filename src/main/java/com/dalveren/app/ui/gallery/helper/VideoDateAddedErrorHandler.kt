/*
 * Yields 0L as the date when the video date-added read fails.
 */
package com.dalveren.app.ui.gallery.helper

object VideoDateAddedErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        return 0L
    }
}
