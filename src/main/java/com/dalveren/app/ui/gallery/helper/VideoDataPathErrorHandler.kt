/*
 * Rethrows a failed video-path read, so queryVideoInfo throws instead of returning null.
 */
package com.dalveren.app.ui.gallery.helper

object VideoDataPathErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        throw e
    }
}
