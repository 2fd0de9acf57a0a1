/*
 * Keeps one lazily created image loader and hands out bitmap request builders from it. The first
 * getFeedVideoLoader call sizes a memory cache from the app's heap class, wraps the loader config
 * in a BaseContext, and gets the loader from ImageLoaderManager. Every overload funnels into the
 * synchronized four-argument form, whose defaults are the tag "LocalImageLoader" and RGB_565.
 * shutdown clears the loader's memory and drops it, so the next request builds a new loader.
 */
package com.dalveren.friends.bizcommon.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.dalveren.friends.bizcommon.utils.imageloader.RequestBuilderFactory
import java.io.IOException

object LocalImageLoader {
    private var  imageLoader: ImageLoaderFactory? = null

    /**
     * Uses one fifteenth of the per-app heap in bytes; for example, a memoryClass of 192 MB gives
     * 201,326,592 / 15 = 13,421,772 bytes. The result is 0 when no ActivityManager is available.
     */
    fun calculateMemoryCacheSize(context: Context): Long {
        var cacheMemSize = 0L
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (am != null) {
            // The infix and binds tighter than !=, so this tests (flags and FLAG_LARGE_HEAP) != 0.
            val largeHeap = context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
            val memoryClass = if (largeHeap) am.largeMemoryClass else am.memoryClass
            cacheMemSize = 1024 * 1024 * memoryClass / 15L
        }
        return cacheMemSize
    }

    @Throws(IOException::class)
    fun getFeedVideoLoader(context: Context, uri: Uri): ImageRequestBuilder<Bitmap> {
        return getFeedVideoLoader(context, "LocalImageLoader" , DecodeFormat.PREFER_RGB_565,uri)
    }

    @Synchronized
    fun shutdown() {
        val loader = imageLoader
        if (loader != null) {
            loader.loaderEngine.clearMemory()
            imageLoader = null
        }
    }

    @Throws(IOException::class)
    fun getFeedVideoLoader(context: Context, tag: String ,uri: Uri): ImageRequestBuilder<Bitmap> {
        return getFeedVideoLoader(context, tag , DecodeFormat.PREFER_RGB_565,uri)
    }

    @Throws(IOException::class)
    fun getFeedVideoLoader(context: Context, decodeFormat: DecodeFormat, uri: Uri): ImageRequestBuilder<Bitmap> {
        return getFeedVideoLoader(context, "LocalImageLoader" ,decodeFormat,uri)
    }

    @Synchronized
    @Throws(IOException::class)
    fun getFeedVideoLoader(context: Context,tag: String, decodeFormat: DecodeFormat, uri: Uri): ImageRequestBuilder<Bitmap> {
        // The tag and decodeFormat only matter when a loader is created; later calls reuse the
        // existing loader, whatever arguments they pass.
        if (imageLoader == null) {
            val config = ImageLoaderConfig.Builder()
            val cacheSize = calculateMemoryCacheSize(context)
            // calculateMemoryCacheSize never returns a negative value, so a result of 0 is passed
            // on as the cache size.
            if (cacheSize >= 0) { // Bypass memory cache, if size = 0
                config.memoryCacheSize = cacheSize
            }
            config.decodeFormat = decodeFormat
            // The id is built from the tag; the default tag gives
            // "com.dalveren.sz.bizcommon.LocalImageLoader".
            val baseContext = BaseContextUtil.createBaseContext("com.dalveren.sz.bizcommon.$tag", tag,
                BaseContextUtil.ConfigBuilder().withConfig("image_loader_config", config.build()).build()
            )
            imageLoader = ImageLoaderManager.getLoader(baseContext)
        }
        // RequestBuilderFactory decides whether the uri is decoded by a handler or loaded
        // directly.
        return RequestBuilderFactory.getRequestBuilder(imageLoader!!.createRequests(context), uri)
    }
}
