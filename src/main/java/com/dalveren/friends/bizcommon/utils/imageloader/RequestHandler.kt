package com.dalveren.friends.bizcommon.utils.imageloader

import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException

/**
 * Turns uris of one kind into bitmaps for the image loader; RequestBuilderFactory asks each
 * handler in turn.
 */
interface RequestHandler {
    /** Whether this handler can load the uri. */
    fun canHandleRequest(uri: Uri): Boolean

    /** The bitmap for the uri, or null when none could be made. */
    @Throws(IOException::class)
    fun load(uri: Uri): Bitmap?
}
