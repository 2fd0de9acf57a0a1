/*
 * Loads Lottie animation JSON into a view, first from a shared in-memory LRU of soft-referenced
 * strings and otherwise through the file loader service with a callback. Instance fields record
 * load metadata, such as content length, whether the memory cache was hit and a timestamp, plus
 * view settings, while the view itself is held weakly. The companion object holds process-wide
 * state: the memory cache, a disk cache opened lazily, and the base context used to locate its
 * storage. initDiskCache needs FileStorageRegistry to already have a storage factory, or it
 * throws.
 */
package com.dalveren.sz.bizcommon.rn.lottie

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.collection.LruCache
import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.bridge.ReadableArray
import com.google.gson.JsonObject
import com.jakewharton.disklrucache.DiskLruCache
import com.dalveren.addon.fileloader.FileLoaderBridge
import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.FileStorageRegistry
import com.dalveren.core.filestorage.data.InstanceConfig
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.bizcommon.ContextHolder2
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.utils.BaseContextFactory
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.HashMap

class LottieLocalLoader(view: LottieAnimationView) {
    @JvmField
    var contentLength: Long = 0
    @JvmField
    var fromMemoryCache: Boolean = false
    var startTime: Long = 0
    // ms
    @JvmField
    var loadTimestamp: Long = 0
    @JvmField
    var sourceType: String? = "source"
    /**
     * A weak reference means this loader does not by itself keep the view alive.
     */
    val viewRef: WeakReference<LottieAnimationView> = WeakReference(view)

    var url: String? = null
    var args: ReadableArray? = null
    var cacheKey: String? = null
    var fileName: String? = null
    var assetType: String? = null
    var speed: Float? = null
    var autoPlay: Boolean? = null
    var scale: Float? = null
    var cacheEnabled = false
    var imageAssetsFolder: String? = null
    var scaleType: ImageView.ScaleType? = null
    var fontAssetsFolder: String? = null
    var loop: Boolean? = null

    fun loadLocalAsset(view: LottieAnimationView, filename: String) {
        // A cleared soft reference gives null here, and TextUtils.isEmpty treats null as empty, so
        // an evicted entry falls through to the file load below.
        val cacheValue = contentCache[filename]?.get()
        if(!TextUtils.isEmpty(cacheValue)){
            loadTimestamp = System.currentTimeMillis()
            fromMemoryCache = true
            contentLength = cacheValue?.length?.toLong() ?: 0
            // The cache key is derived from the content's hash, so identical JSON strings share a
            // key.
            view.setAnimationFromJson(cacheValue, cacheValue.hashCode().toString())
            return
        }
        try {
            fromMemoryCache = false
            val params = JsonObject().apply {
                addProperty("filename", filename)
            }
            // If the service is absent, !! throws, and the catch below only logs it, leaving the
            // view unchanged.
            val loader = ServiceRouter.getService(FileLoaderBridge::class.java)!!
            loader.loadFile(params.toString(), LottieJsonLoadCallback(this, filename, view))
        } catch (e: Throwable) {
            BizLogger.logException(e, "AnimationView loadLocalAsset")
        }
    }

    companion object {
        @JvmField
        val contentCache = LruCache<String, SoftReference<String>>(10)

        @Volatile
        @JvmField
        var diskCache: DiskLruCache? = null

        /**
         * The base context the lottie disk cache's storage is made for, created on first use.
         */
        @Volatile
        var baseContextInternal: BaseContext? = null

        @JvmStatic
        fun initDiskCache() {
            // Once the cache is open, later calls return here and do nothing.
            if (diskCache != null) {
                return
            }
            if (baseContextInternal == null) {
                baseContextInternal =
                    BaseContextFactory.createBaseContext("luckyvideo", "luckyvideo", HashMap())
            }
            // Shared base context, created lazily above
            val baseContext = baseContextInternal
                ?: throw UninitializedPropertyAccessException("lateinit property baseContextInternal has not been initialized")
            val context: Context = ContextHolder2.context
            val instanceConfig = InstanceConfig()
            val storageFactory = FileStorageRegistry.storageFactory ?: throw Exception("need to initialize first")
            val rootPath = storageFactory.create(context, baseContext, instanceConfig).getRootPath()
            // Because "lottie" is a non-empty literal, the directory is always
            // rootPath/luckyVideo/lottie; arguments are app version 1, one value per entry, and a
            // 20 MB cap (20971520 bytes).
            diskCache =
                DiskLruCache.open(
                    if (TextUtils.isEmpty("lottie")) File(rootPath, "luckyVideo")
                    else File(rootPath, "luckyVideo" + File.separator + "lottie"),
                    1, 1, 20L *  1024 *  1024
                )
        }

        @JvmStatic
        fun loadAsync(view: LottieAnimationView, filename: String) {
            val hash = filename.hashCode()
            // The task runs on the main thread, and the filename hash is passed to it as a string
            // key.
            ThreadHelper.runOnMainThread { LottieAnimationTask(view, filename, hash.toString()).invoke() }
        }
    }


}
