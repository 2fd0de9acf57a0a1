/*
 * Lazily builds a single ShopeeImageLoader from the current loaderConfig and lifecycleOwner and
 * caches it in request. On every getRequest call, it clears the cache-only flag on the loader's
 * imageRequest whenever an imageLoader is attached. Set loaderConfig and lifecycleOwner before the
 * first call, because later changes don't reach the cached loader unless request is reset to null.
 */
package com.dalveren.livechat.impl.imageshopee.shopeeimage.imp

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ImageLoaderRequests

class ImageRequestHolder(appContext: Context, val loader: ImageLoaderFactory) {
    @JvmField
    var request: ShopeeImageLoader? = null
    var loaderConfig: ImageLoaderRequests? = null
    var lifecycleOwner: LifecycleOwner? = null

    fun getRequest(): ShopeeImageLoader {
        if (request == null) {
            val config = loaderConfig
            val loader = ShopeeImageLoader(config, lifecycleOwner)
            config?.let {
                loader.imageRequest = it.asDrawable()
            }
            request = loader
        }
        val loader = request
        // Whenever an imageLoader is attached, the request's cache-only flag is reset to false on every call,
        // not just the first.
        if (loader?.imageLoader != null) {
            loader.imageRequest?.apply {
                onlyRetrieveFromCache(false)
                loader.imageRequest = this
            }
        }
        // The assertion holds because request was assigned above whenever it was null.
        return request!!
    }
}
