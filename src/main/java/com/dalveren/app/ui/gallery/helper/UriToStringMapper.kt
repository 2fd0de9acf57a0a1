/*
 * Converts a URI to its string form, for use as a mapping function.
 */
package com.dalveren.app.ui.gallery.helper

import android.net.Uri

internal object UriToStringMapper : Function1<Uri, String> {
    override fun invoke(p1: Uri): String = p1.toString()
}
