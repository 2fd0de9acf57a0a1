/*
 * Turns a uri into a bitmap request builder by checking a fixed list of handlers and falling back
 * to a plain uri load.
 */
package com.dalveren.friends.bizcommon.utils.imageloader

import android.graphics.Bitmap
import android.net.Uri
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.ImageRequestBuilder
import java.io.IOException

object RequestBuilderFactory {
    private val requestHandlers: ArrayList<RequestHandler> = ArrayList()

    init {
        requestHandlers.add(VideoRequestHandler())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun  getRequestBuilder(imageLoader: ImageLoaderRequests, uri: Uri): ImageRequestBuilder<Bitmap> {
        // The first handler that accepts the uri decodes it, and its Bitmap, which may be null, is
        // passed to loadObject.
        requestHandlers.forEach {
            if(it.canHandleRequest(uri)) {
                return imageLoader.asBitmap().loadObject(it.load(uri))
            }
        }
        return imageLoader.asBitmap().loadUri(uri)
    }
}
