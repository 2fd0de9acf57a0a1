/*
 * Rethrows a failed duration read, so queryVideoInfo throws for that row.
 */
package com.dalveren.app.ui.gallery.helper

object VideoDurationErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception): Any? {
        throw e
    }
}
