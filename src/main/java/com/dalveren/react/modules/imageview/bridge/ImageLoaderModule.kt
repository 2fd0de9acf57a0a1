/*
 * Gives JavaScript image-size lookups, prefetching and cache queries under the module name
 * ImageLoader. Each entry point turns a URL, headers or a JSON request into a Source through
 * SourceRequests. It then hands that Source to resolveGetSize, resolvePrefetchImage or the
 * isInMemoryCache/isInDiskCache pair, and the answer comes back through the Promise. Size and
 * cache work runs in coroutines on a scope built on a SupervisorJob, and blocking loader calls
 * move to Dispatchers.IO. Prefetch targets are kept in mapTarget by the caller's key so that
 * abortRequest and onHostDestroy can reach them.
 */
package com.dalveren.react.modules.imageview.bridge

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.target.GenericTarget
import com.dalveren.core.imageloader.target.ImageTarget
import com.dalveren.react.modules.imageview.bridge.request.MmsDataRequest
import com.dalveren.react.modules.imageview.bridge.request.OptimalSizeRequest
import com.dalveren.react.modules.imageview.bridge.response.ImageResponse2
import com.dalveren.react.modules.imageview.bridge.response.OptimalSizeCacheResponse
import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor registers the module as a lifecycle listener so that onHostDestroy is called.
 * baseContext is read only inside the lazy requestManager initializer.
 */
@ReactModule(name = "ImageLoader")
class ImageLoaderModule(
    reactContext: ReactApplicationContext,
    baseContext: BaseContext,
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    /**
     * Built on first use rather than in the constructor. Every size lookup, prefetch and cache
     * check then shares this one instance.
     */
    private val requestManager: ImageLoaderRequests by lazy {
        ImageLoaderManager.getLoader(baseContext)
            .createRequests(reactContext)
    }
    /**
     * Code inside launch starts on the main dispatcher, and only the withContext(Dispatchers.IO)
     * blocks leave it. This scope and coroutineJob are both lazy, so the scope is built on the
     * first launch, after construction has finished.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(coroutineJob + Dispatchers.Main.immediate) }
    /**
     * Keys are the JavaScript numbers passed to the prefetch methods. Entries are added in
     * resolvePrefetchImage and removed when the prefetch finishes, or by abortRequest or
     * onHostDestroy.
     */
    /** Parses the JSON requests and writes the JSON answers. */
    private val gson = Gson()

    /**
     * A concurrent map, so the two-argument remove in the prefetch callbacks is an atomic
     * check-and-remove against the current entry.
     */
    private val mapTarget: ConcurrentHashMap<Double, ImageTarget<*>> by lazy {
        ConcurrentHashMap()
    }
    /**
     * A SupervisorJob, so one failed size lookup or cache query does not cancel the other
     * coroutines sharing the scope.
     */
    private val coroutineJob by lazy { SupervisorJob() }

    init {
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String {
        return "ImageLoader"
    }

    /**
     * Returning true lets this module replace another native module registered under the same
     * name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    /**
     * Passing 0 for both optimal sizes means no size override, since getSize overrides only when
     * both sizes are positive.
     */
    @ReactMethod
    fun getSize(
        uri: String?,
        promise: Promise?,
    ) {
        resolveGetSize(SourceRequests.fromUrl(uri, null), 0, 0, promise)
    }

    /**
     * Same as getSize, except the JS headers object is converted by getMapHeaders and attached to
     * the source.
     */
    @ReactMethod
    fun getSizeWithHeaders(
        uri: String?,
        headers: ReadableMap?,
        promise: Promise?,
    ) {
        resolveGetSize(SourceRequests.fromUrl(uri, getMapHeaders(headers)), 0, 0, promise)
    }

    /**
     * Copies every key of the JS object into a plain map, and a null value becomes an empty string
     * instead of being dropped. A null object returns null, which goes to SourceRequests.fromUrl
     * as is.
     */
    private fun getMapHeaders(headers: ReadableMap?): Map<String, String>? {
        if (headers == null) return null
        val iterator = headers.keySetIterator()
        return HashMap<String, String>().also {
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                val value = headers.getString(key) ?: ""
                it[key] = value
            }
        }
    }

    /**
     * Parses data as a single MmsDataRequest, and a missing optimalWidth or optimalHeight becomes
     * 0, which disables the override. If SourceRequests.fromMms returns null, resolveGetSize
     * rejects with E_INVALID_URI.
     */
    @ReactMethod
    fun getSizeFromMMS(
        data: String?,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot get the size of an image for an empty data",
            )
            return
        }
        val gson = gson
        val request = gson.fromJson(data, MmsDataRequest::class.java)
        val source = SourceRequests.fromMms(request)
        val width = request.optimalWidth ?: 0
        val height = request.optimalHeight ?: 0
        resolveGetSize(source, width, height, promise)
    }

    /**
     * Expects JSON for one OptimalSizeRequest, whose url and optimal sizes feed resolveGetSize
     * without headers.
     */
    @ReactMethod
    fun getSizeWithOptimalSize(
        data: String?,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot get the size of an image for an empty data",
            )
            return
        }

        val gsonInstance = gson
        val request = gsonInstance.fromJson(data, OptimalSizeRequest::class.java)
        resolveGetSize(
            SourceRequests.fromUrl(request.url, null),
            request.optimalWidth,
            request.optimalHeight,
            promise,
        )
    }

    /**
     * Combines the two previous variants: the url and sizes come from the JSON, and the headers
     * come from the JS object.
     */
    @ReactMethod
    fun getSizeWithHeadersAndOptimalSize(
        data: String?,
        headers: ReadableMap?,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot get the size of an image for an empty data",
            )
            return
        }
        val gsonInstance = gson
        val request = gsonInstance.fromJson(data, OptimalSizeRequest::class.java)
        resolveGetSize(
            SourceRequests.fromUrl(request.url, getMapHeaders(headers)),
            request.optimalWidth,
            request.optimalHeight,
            promise,
        )
    }

    /**
     * Prefetches at the loader's own size. key is the handle that abortRequest later accepts.
     */
    @ReactMethod
    fun prefetchImage(
        uri: String?,
        key: Double,
        promise: Promise?,
    ) {
        resolvePrefetchImage(SourceRequests.fromUrl(uri, null), 0, 0, key, promise)
    }

    @ReactMethod
    fun prefetchImageWithOptimalSize(
        data: String?,
        key: Double,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot prefetch image for an empty data",
            )
            return
        }
        val gsonInstance = gson
        val request = gsonInstance.fromJson(data, OptimalSizeRequest::class.java)
        resolvePrefetchImage(
            SourceRequests.fromUrl(request.url, null),
            request.optimalWidth,
            request.optimalHeight,
            key,
            promise,
        )
    }

    /**
     * MMS variant of the prefetch. As in getSizeFromMMS, an absent optimal size becomes 0 and no
     * override is applied.
     */
    @ReactMethod
    fun prefetchFromMMS(
        data: String?,
        key: Double,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot prefetch image for an empty data",
            )
            return
        }

        val gson = gson
        val request = gson.fromJson(data, MmsDataRequest::class.java)
        val source = SourceRequests.fromMms(request)
        val width = request.optimalWidth ?: 0
        val height = request.optimalHeight ?: 0
        resolvePrefetchImage(source, width, height, key, promise)
    }

    /**
     * Resolves with a map from each URI to "memory" or "disk", and URIs found in neither cache are
     * left out. A null entry is keyed as the empty string, and duplicate URIs share one key.
     * Memory is tried first, so an image held in both caches reports "memory".
     */
    @ReactMethod
    fun queryCache(
        list: ReadableArray?,
        promise: Promise?,
    ) {
        if (list == null) {
            promise?.reject(
                "E_INVALID_URI",
                "Cannot query cache for an empty URIs",
            )
            return
        }

        // The URIs are checked one after another, and each check waits for its IO call before the
        // next starts.
        coroutineScope.launch {
            val map = Arguments.createMap()
            for (i in 0 until list.size()) {
                val uri = list.getString(i)
                val imageSource = SourceRequests.fromUrl(uri, null)
                if (isInMemoryCache(imageSource, 0, 0)) {
                    map.putString(uri ?: "", "memory")
                } else if (isInDiskCache(SourceRequests.fromUrl(uri, null), 0, 0)) {
                    map.putString(uri ?: "", "disk")
                }
            }
            promise?.resolve(map)
        }
    }

    /**
     * Resolves with a JSON string rather than a map: a list of ImageResponse2 in input order, each
     * echoing imageId, suffix and the optimal sizes plus a cacheType. For example, two requests
     * where the first is held in memory and the second nowhere give cacheType 1 and then 0.
     */
    @ReactMethod
    fun queryCacheFromMMS(
        data: String?,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot query cache for an empty data",
            )
            return
        }

        coroutineScope.launch {
            // Parsing runs on the IO dispatcher. A JsonParseException rejects with E_INVALID_DATA,
            // and return@launch ends the coroutine so resolve is never reached.
            val requestsList =
                try {
                    withContext(Dispatchers.IO) {
                        val type = object : TypeToken<ArrayList<MmsDataRequest>>() {}.type
                        return@withContext gson.fromJson<List<MmsDataRequest>>(data, type)
                    }
                } catch (ex: JsonParseException) {
                    promise?.reject("E_INVALID_DATA", ex)
                    return@launch
                }

            val results = ArrayList<ImageResponse2>(requestsList.size)
            for (request in requestsList) {
                val imageResponse = ImageResponse2().apply {
                    imageId = request.imageId
                    suffix = request.suffix
                    optimalWidth = request.optimalWidth
                    optimalHeight = request.optimalHeight
                }
                val imageSource = SourceRequests.fromMms(request)
                // Null sizes become 0, so both cache checks look up the entry without a size
                // override.
                val width = request.optimalWidth ?: 0
                val height = request.optimalHeight ?: 0
                if (isInMemoryCache(imageSource, width, height)) {
                    // memory
                    imageResponse.cacheType = 1
                } else if (isInDiskCache(SourceRequests.fromMms(request), request.optimalWidth ?: 0, request.optimalHeight ?: 0)) {
                    // disk
                    imageResponse.cacheType = 2
                } else {
                    imageResponse.cacheType = 0
                }
                results.add(imageResponse)
            }

            promise?.resolve(gson.toJson(results))
        }
    }

    /**
     * Same shape as queryCacheFromMMS but for OptimalSizeRequest JSON. The resolved JSON list of
     * OptimalSizeCacheResponse echoes each url and its sizes.
     */
    @ReactMethod
    fun queryCacheWithOptimalSize(
        data: String?,
        promise: Promise?,
    ) {
        if (data == null) {
            promise?.reject(
                "E_INVALID_DATA",
                "Cannot query cache for an empty data",
            )
            return
        }

        coroutineScope.launch {
            val list = try {
                withContext(Dispatchers.IO) {
                    val type = object : TypeToken<ArrayList<OptimalSizeRequest>>() {}.type
                    return@withContext gson.fromJson<List<OptimalSizeRequest>>(data, type)
                }
            } catch (ex: JsonParseException) {
                promise?.reject("E_INVALID_DATA", ex)
                return@launch
            }

            val resultList = ArrayList<OptimalSizeCacheResponse>(list.size)
            for (req in list) {
                val response = OptimalSizeCacheResponse().apply {
                    url = req.url
                    optimalWidth = req.optimalWidth
                    optimalHeight = req.optimalHeight
                }
                // 1 = memory, 2 = disk, 0 = not cached
                if (isInMemoryCache(SourceRequests.fromUrl(req.url, null), req.optimalWidth, req.optimalHeight)) {
                    response.cacheType = 1
                } else if (isInDiskCache(SourceRequests.fromUrl(req.url, null), req.optimalWidth, req.optimalHeight)) {
                    response.cacheType = 2
                } else {
                    response.cacheType = 0
                }
                resultList.add(response)
            }
            promise?.resolve(gson.toJson(resultList))
        }
    }

    /**
     * The entry is removed first, so the target's own callbacks, which use remove(key, this), find
     * nothing left to remove. An unknown or already finished key does nothing. This method neither
     * resolves nor rejects the prefetch promise.
     */
    @ReactMethod
    fun abortRequest(key: Double) {
        val target = mapTarget.remove(key)
        if (target != null) {
            requestManager.intoTarget(target)
        }
    }

    /**
     * Fetches the image as a file through the disk cache with DiskCacheStrategy.DATA and reads
     * only its bounds. Any exception from get() escapes to the handler that resolveGetSize
     * installs.
     */
    private suspend fun getSize(
        imageSource: Source?,
        optimalWidth: Int,
        optimalHeight: Int,
    ): Pair<Int, Int> {
        return withContext(Dispatchers.IO) {
            val imageFileBuilder =
                SourceRequests.apply(
                    requestManager
                        .asFile()
                        .diskCacheStrategy(DiskCacheStrategy.DATA),
                    imageSource,
                )
            // The let calls on these non-null Ints always run. The return@each skips the override
            // unless both sizes are positive, so 300 by 0 keeps the loader's own size.
            optimalWidth ?.let each@{ optimalWidth ->
                optimalHeight ?.let each@{ optimalHeight ->
                    if (optimalWidth <= 0 || optimalHeight <= 0) return@each
                    imageFileBuilder.overrideSize(optimalWidth, optimalHeight)
                }
            }

            // get() blocks until the file is available, which is why the whole body runs on
            // Dispatchers.IO.
            val imageFile = imageFileBuilder.get()

            val bitmapOptionsOfLargeBitmap = BitmapFactory.Options()
            // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates
            // no pixel memory.
            bitmapOptionsOfLargeBitmap.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, bitmapOptionsOfLargeBitmap)
            val width = bitmapOptionsOfLargeBitmap.outWidth
            val height = bitmapOptionsOfLargeBitmap.outHeight

            return@withContext Pair(width, height)
        }
    }

    /**
     * Reports whether the source can be served from the disk cache alone. onlyRetrieveFromCache
     * prevents a network fetch, and skipMemoryCache keeps a memory hit from counting. A miss makes
     * get() throw, and any exception returns false, not only a miss. A null source returns false
     * without switching threads.
     */
    internal suspend fun isInDiskCache(
        imageSource: Source?,
        optimalWidth: Int,
        optimalHeight: Int,
    ): Boolean {
        if (imageSource == null) return false
        return withContext(Dispatchers.IO) {
            try {
                val imageDrawableBuilder = SourceRequests.apply(requestManager.asDrawable(), imageSource)
                    .onlyRetrieveFromCache(true)
                    .apply { skipMemoryCache = true }

                optimalWidth ?.let each@{ optimalWidth ->
                    optimalHeight ?.let each@{ optimalHeight ->
                        if (optimalWidth <= 0 || optimalHeight <= 0) return@each
                        imageDrawableBuilder.overrideSize(optimalWidth, optimalHeight)
                    }
                }

                imageDrawableBuilder.get()
                return@withContext true
            } catch (ex: Exception) {
                return@withContext  false
            }
        }
    }

    /**
     * Mirror of isInDiskCache. DiskCacheStrategy.NONE keeps the disk cache out, so together with
     * onlyRetrieveFromCache a get() that succeeds can only have come from memory.
     */
    internal suspend fun isInMemoryCache(
        imageSource: Source?,
        optimalWidth: Int,
        optimalHeight: Int,
    ): Boolean {
        if (imageSource == null) return false
        return withContext(Dispatchers.IO) {
            try {
                val imageDrawableBuilder = SourceRequests.apply(requestManager.asDrawable(), imageSource)
                    .onlyRetrieveFromCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                optimalWidth ?.let each@{ optimalWidth ->
                    optimalHeight ?.let each@{ optimalHeight ->
                        if (optimalWidth <= 0 || optimalHeight <= 0) return@each
                        imageDrawableBuilder.overrideSize(optimalWidth, optimalHeight)
                    }
                }

                imageDrawableBuilder.get()
                return@withContext true
            } catch (ex: Exception) {
                return@withContext  false
            }
        }
    }

    /**
     * Loads the source as a file into a target that settles the promise: it resolves true when the
     * file is ready and rejects with E_PREFETCH_FAILURE on failure. A null source is rejected
     * before anything is stored.
     */
    private fun resolvePrefetchImage(
        imageSource: Source?,
        optimalWidth: Int,
        optimalHeight: Int,
        key: Double,
        promise: Promise?,
    ) {
        if (imageSource == null) {
            promise?.reject(
                "E_INVALID_URI",
                "Cannot prefetch an image for an empty URI or invalid mms info",
            )
            return
        }

        val target = object : GenericTarget<File>() {
            override fun onResourceReady(resource: File) {
                // The two-argument remove deletes the entry only while it still points at this
                // target. For example, prefetching key 7 as A and then again as B overwrites A.
                // When A finishes, remove(7, A) leaves B in place for abortRequest.
                mapTarget.remove(key, this)
                promise?.resolve(true)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                mapTarget.remove(key, this)
                promise?.reject("E_PREFETCH_FAILURE")
            }
        }

        val imageFileBuilder =
            SourceRequests.apply(
                requestManager
                    .asFile()
                    .applyOptions(ImageLoaderRequests.defaultOptions.value),
                imageSource,
            )

        // Same rule as getSize: the override applies only when both sizes are positive.
        optimalWidth ?.let each@{ optimalWidth ->
            optimalHeight ?.let each@{ optimalHeight ->
                if (optimalWidth <= 0 || optimalHeight <= 0) return@each
                imageFileBuilder.overrideSize(optimalWidth, optimalHeight)
            }
        }

        // Stored before the load starts so abortRequest can find it by key. Reusing a key
        // overwrites the earlier entry in the map.
        mapTarget[key] = target
        // into starts the load, and the result arrives only through the target's two callbacks.
        imageFileBuilder.into(target)
    }

    override fun onHostResume() {}

    override fun onHostPause() {}

    /**
     * Each pending target goes through requestManager.intoTarget, the same call abortRequest makes
     * for a single key. The map is cleared afterwards, so callbacks that arrive later find no
     * entry.
     */
    override fun onHostDestroy() {
        mapTarget.values.forEach {
            requestManager.intoTarget(it)
        }
        mapTarget.clear()
        // clear all children coroutines and be able to launch again
        coroutineJob.cancelChildren()
    }

    /**
     * Rejects at once for a null source. Otherwise it launches getSize and resolves a map with
     * integer width and height.
     */
    private fun resolveGetSize(
        imageSource: Source?,
        optimalWidth: Int,
        optimalHeight: Int,
        promise: Promise?,
    ) {
        if (imageSource == null) {
            promise?.reject(
                "E_INVALID_URI",
                "Cannot get the size of an image for empty URI or invalid mms info",
            )
            return
        }

        // An exception thrown in the launched coroutine, such as a failing loader get(), reaches
        // this handler and rejects with E_GET_SIZE_FAILURE. Without this handler it would go to
        // the global coroutine exception handler instead.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable,
            ) {
                promise?.reject("E_GET_SIZE_FAILURE", exception)
            }
        }
        coroutineScope.launch(exceptionHandler) {
            val size = getSize(imageSource, optimalWidth, optimalHeight)
            val result = Arguments.createMap()
            result.putInt("width", size.first)
            result.putInt("height", size.second)
            promise?.resolve(result)
        }
    }
}
