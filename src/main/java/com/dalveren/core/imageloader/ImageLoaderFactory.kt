package com.dalveren.core.imageloader

import android.content.Context
import com.dalveren.core.context.BaseContext

class ImageLoaderFactory(
    val loaderEngine: ImageRequestManager,
    val baseContext: BaseContext,
) {

    fun createRequests(context: Context): ImageLoaderRequests {
        return ImageLoaderRequests(baseContext, context, loaderEngine)
    }

    /** The requests of one context (the name the loader's callers use for createRequests). */
    fun with(context: Context): ImageLoaderRequests = createRequests(context)

}
