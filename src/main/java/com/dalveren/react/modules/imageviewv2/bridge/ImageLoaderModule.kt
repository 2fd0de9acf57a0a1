/*
 * Exposes image size lookup, cache queries and prefetching to JavaScript as the ImageLoader bridge
 * module. Each bridge method turns a URL, a header map or a JSON payload into a media source
 * through SdkHelper. It then passes that source to a private helper, which builds a file or
 * drawable request on requestManager. Work runs in coroutines on a main-thread scope and switches
 * to the IO dispatcher for blocking request and parsing calls, then answers through the given
 * promise. Prefetch targets are kept in mapTarget by request id, so abortRequest and onHostDestroy
 * can reach them; the lifecycle listener registered at construction triggers that teardown.
 */
package com.dalveren.react.modules.imageviewv2.bridge

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.target.GenericTarget
import com.dalveren.core.imageloader.target.ImageTarget
import com.dalveren.react.modules.imageviewv2.bridge.request.ImageDataRequest
import com.dalveren.react.modules.imageviewv2.bridge.request.MMSDataRequest
import com.dalveren.react.modules.imageviewv2.bridge.response.ImageViewOptimalResponse
import com.dalveren.react.modules.imageviewv2.bridge.response.ImageViewResponse
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.react.sdkv2.SdkHelper.Companion.applyImageRequest
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ReactModule(
  name = ImageLoaderModule.REACT_NAME
)
/**
 * Bridge module that answers every call through an optional promise; a null promise lets the work
 * run with no reply.
 */
internal class ImageLoaderModule(
  reactContext: ReactApplicationContext,
  baseContext: BaseContext
) : ReactContextBaseJavaModule(), LifecycleEventListener {

  /**
   * A SupervisorJob keeps a failure in one launched request from cancelling its siblings.
   * onHostDestroy cancels only the children, so the job and scope stay usable afterwards.
   */
  private val coroutineJob by lazy { SupervisorJob() }

  /**
   * Main.immediate runs each launch body at once when already on the main thread; blocking steps
   * move to Dispatchers.IO explicitly.
   */
  private val coroutineScope by lazy {
    CoroutineScope(coroutineJob + Dispatchers.Main.immediate)
  }
  /**
   * Built on first use from the base context's loader and the React context; every size, cache and
   * prefetch request is created from it.
   */
  private val requestManager by lazy {
    ImageLoaderManager.getLoader(baseContext).createRequests(reactContext)
  }
  /** Parses the JSON requests and writes the JSON answers. */
  private val gson = Gson()

  /**
   * Holds each in-flight prefetch target by its JavaScript request id until it finishes, is
   * aborted or the host is destroyed; a repeated id replaces the earlier entry.
   */
  private val mapTarget by lazy { ConcurrentHashMap<Double, ImageTarget<*>>() }

  /**
   * Registering here is what makes onHostDestroy run, which releases prefetch targets and cancels
   * pending coroutines.
   */
  init {
    reactContext.addLifecycleEventListener(this)
  }

  override fun getName() = REACT_NAME

  /**
   * Lets this module replace another module registered under the same name.
   */
  override fun canOverrideExistingModule() = true

  /**
   * Passes no headers and zero optimal sizes, so the full-size file is fetched and measured.
   */
  @ReactMethod
  fun getSize(url: String?, promise: Promise?) {
    resolveGetSize(
      SdkHelper.buildImageViewRequestFromUrl(
        url = url,
        headers = null
      ),
      optimalWidth = 0,
      optimalHeight = 0,
      promise = promise
    )
  }

  @Suppress("unused")
  @ReactMethod
  fun getSizeFromMMS(data: String?, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot get the size of an image for an empty data"
      )
      return
    }

    // The optimalWidth and optimalHeight fields may be null; they fall back to 0, which skips
    // setting a thumbnail size.
    val mmsRequest = gson.fromJson(data, MMSDataRequest::class.java)

    @Suppress("DEPRECATION")
    resolveGetSize(
      mediaSource = SdkHelper.buildImageViewRequest(mmsRequest),
      optimalWidth = mmsRequest.optimalWidth ?: 0,
      optimalHeight = mmsRequest.optimalHeight ?: 0,
      promise = promise
    )
  }

  @Suppress("unused")
  @ReactMethod
  fun getSizeWithHeaders(url: String?, headers: ReadableMap?, promise: Promise?) {
    resolveGetSize(
      mediaSource = SdkHelper.buildImageViewRequestFromUrl(
        url = url,
        headers = headers.getMapHeaders()
      ),
      optimalWidth = 0,
      optimalHeight = 0,
      promise = promise
    )
  }

  /**
   * Combines the url, width and height from the JSON payload with the separately passed header
   * map.
   */
  @Suppress("unused")
  @ReactMethod
  fun getSizeWithHeadersAndOptimalSize(data: String?, headers: ReadableMap?, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot get the size of an image for an empty data"
      )
      return
    }

    val imageDataRequest = gson.fromJson(data, ImageDataRequest::class.java)

    @Suppress("DEPRECATION")
    resolveGetSize(
      mediaSource = SdkHelper.buildImageViewRequestFromUrl(
        url = imageDataRequest.url,
        headers = headers.getMapHeaders()
      ),
      optimalWidth = imageDataRequest.width,
      optimalHeight = imageDataRequest.height,
      promise = promise
    )
  }

  /**
   * Same as getSizeWithHeadersAndOptimalSize, but with no headers.
   */
  @Suppress("unused")
  @ReactMethod
  fun getSizeWithOptimalSize(data: String?, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot get the size of an image for an empty data"
      )
      return
    }

    val imageDataRequest = gson.fromJson(data, ImageDataRequest::class.java)

    resolveGetSize(
      mediaSource = SdkHelper.buildImageViewRequestFromUrl(
        url = imageDataRequest.url,
        headers = null
      ),
      optimalWidth = imageDataRequest.width,
      optimalHeight = imageDataRequest.height,
      promise = promise
    )
  }

  /**
   * Resolves a map from URL to "memory" or "disk". URLs found in neither cache are left out of the
   * map rather than given a marker value.
   */
  @ReactMethod
  fun queryCache(uris: ReadableArray?, promise: Promise?) {
    if (uris == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_URI,
        "Cannot query cache for an empty URIs"
      )
      return
    }

    // Each lookup suspends on IO, so the URLs are checked one after another and the promise
    // resolves only after all of them are done.
    coroutineScope.launch {
      val result = Arguments.createMap()
      for (index in 0 until uris.size()) {
        val url = uris.getString(index)

        val mediaSource = SdkHelper.buildImageViewRequestFromUrl(
          url = url,
          headers = null
        )

        // Memory is checked first, so an image held in both caches is reported as memory and the
        // disk query is skipped.
        when {
          isInMemoryCache(
            mediaSource = mediaSource
          ) -> {
            result.putString(
              url,
              PROMISE_QUERY_CACHE_RESOLVE_MEMORY
            )
          }
          isInDiskCache(
            mediaSource = mediaSource
          ) -> {
            result.putString(
              url,
              PROMISE_QUERY_CACHE_RESOLVE_DISK
            )
          }
        }
      }

      promise?.resolve(result)
    }
  }

  /**
   * Resolves a JSON string, not a native map. It holds one entry per input item, in input order,
   * with cacheType 1 for memory, 2 for disk and 0 for neither.
   */
  @Suppress("unused")
  @ReactMethod
  fun queryCacheFromMMS(data: String?, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot query cache for an empty data"
      )
      return
    }

    // Parsing runs on IO. A JsonParseException rejects with E_INVALID_DATA and ends the coroutine
    // before any cache lookup.
    coroutineScope.launch {
      val mmsImages = try {
        withContext(Dispatchers.IO) {
          val typeToken = object : TypeToken<ArrayList<MMSDataRequest>>() {}.type
          gson.fromJson<List<MMSDataRequest>>(data, typeToken)
        }
      } catch (ex: JsonParseException) {
        promise?.reject(PROMISE_ERROR_INVALID_DATA, ex)
        return@launch
      }

      val jsonList = ArrayList<ImageViewResponse>(mmsImages.size)
      mmsImages.forEach { mmsImage ->
        val imageViewResponse = ImageViewResponse().apply {
          imageId = mmsImage.imageId
          suffix = mmsImage.suffix
          optimalWidth = mmsImage.optimalWidth
          optimalHeight = mmsImage.optimalHeight
        }

        // Each branch builds its own source through buildImageViewRequest, so a disk check builds
        // the source a second time.
        @Suppress("DEPRECATION")
        when {
          isInMemoryCache(
            mediaSource = SdkHelper.buildImageViewRequest(mmsImage),
            optimalWidth = mmsImage.optimalWidth ?: 0,
            optimalHeight = mmsImage.optimalHeight ?: 0
          ) -> {
            imageViewResponse.cacheType = 1
          }
          isInDiskCache(
            mediaSource = SdkHelper.buildImageViewRequest(mmsImage),
            optimalWidth = mmsImage.optimalWidth ?: 0,
            optimalHeight = mmsImage.optimalHeight ?: 0
          ) -> {
            imageViewResponse.cacheType = 2
          }
          else -> {
            imageViewResponse.cacheType = 0
          }
        }

        jsonList.add(imageViewResponse)
      }

      promise?.resolve(gson.toJson(jsonList))
    }
  }

  /**
   * Same flow as queryCacheFromMMS, but each item is an ImageDataRequest looked up by its url with
   * no headers.
   */
  @ReactMethod
  fun queryCacheWithOptimalSize(data: String?, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot query cache for an empty data"
      )
      return
    }

    coroutineScope.launch {
      val mmsImages = try {
        withContext(Dispatchers.IO) {
          val typeToken = object : TypeToken<ArrayList<ImageDataRequest>>() {}.type
          gson.fromJson<List<ImageDataRequest>>(data, typeToken)
        }
      } catch (ex: JsonParseException) {
        promise?.reject(PROMISE_ERROR_INVALID_DATA, ex)
        return@launch
      }

      val jsonList = ArrayList<ImageViewOptimalResponse>(mmsImages.size)
      mmsImages.forEach { mmsImage ->
        val imageViewResponse = ImageViewOptimalResponse().apply {
          // The response reuses imageId to carry the URL, since this request type has no separate
          // id.
          imageId = mmsImage.url
          optimalWidth = mmsImage.width
          optimalHeight = mmsImage.height
        }

        @Suppress("DEPRECATION")
        when {
          isInMemoryCache(
            mediaSource = SdkHelper.buildImageViewRequestFromUrl(
              url = mmsImage.url,
              headers = null
            ),
            optimalWidth = mmsImage.width,
            optimalHeight = mmsImage.height
          ) -> {
            imageViewResponse.cacheType = 1
          }
          isInDiskCache(
            mediaSource = SdkHelper.buildImageViewRequestFromUrl(
              url = mmsImage.url,
              headers = null
            ),
            optimalWidth = mmsImage.width,
            optimalHeight = mmsImage.height
          ) -> {
            imageViewResponse.cacheType = 2
          }
          else -> {
            imageViewResponse.cacheType = 0
          }
        }

        jsonList.add(imageViewResponse)
      }

      promise?.resolve(gson.toJson(jsonList))
    }
  }

  /**
   * Does nothing for an unknown or already finished id, because the entry has been removed from
   * the map. Otherwise the removed target is passed to requestManager.intoTarget.
   */
  @ReactMethod
  fun abortRequest(requestId: Double) {
    val target = mapTarget.remove(requestId) ?: return
    requestManager.intoTarget(target)
  }

  /**
   * Prefetches at full size with no headers; the promise resolves true once the file is ready.
   */
  @ReactMethod
  fun prefetchImage(uri: String?, requestId: Double, promise: Promise?) {
    resolvePrefetchImage(
      mediaSource = SdkHelper.buildImageViewRequestFromUrl(
        url = uri,
        headers = null
      ),
      optimalWidth = 0,
      optimalHeight = 0,
      requestId = requestId,
      promise = promise
    )
  }

  @Suppress("unused", "DEPRECATION")
  @ReactMethod
  fun prefetchFromMMS(data: String?, requestId: Double, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot prefetch image for an empty data"
      )
      return
    }

    val mmsImage = gson.fromJson(data, MMSDataRequest::class.java)

    resolvePrefetchImage(
      mediaSource = SdkHelper.buildImageViewRequest(mmsImage),
      optimalWidth = mmsImage.optimalWidth ?: 0,
      optimalHeight = mmsImage.optimalHeight ?: 0,
      requestId = requestId,
      promise = promise
    )
  }

  /**
   * Same as prefetchFromMMS, but reads url, width and height from an ImageDataRequest and sends no
   * headers.
   */
  @ReactMethod
  fun prefetchImageWithOptimalSize(data: String?, requestId: Double, promise: Promise?) {
    if (data == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_DATA,
        "Cannot prefetch image for an empty data"
      )
      return
    }

    val imageDataRequest = gson.fromJson(data, ImageDataRequest::class.java)

    resolvePrefetchImage(
      mediaSource = SdkHelper.buildImageViewRequestFromUrl(
        url = imageDataRequest.url,
        headers = null
      ),
      optimalWidth = imageDataRequest.width,
      optimalHeight = imageDataRequest.height,
      requestId = requestId,
      promise = promise
    )
  }

  override fun onHostResume() {}

  override fun onHostPause() {}

  /**
   * Passes every pending prefetch target to requestManager.intoTarget and empties the map. It then
   * cancels the running size and cache coroutines.
   */
  override fun onHostDestroy() {
    mapTarget.values.forEach { target -> requestManager.intoTarget(target) }
    mapTarget.clear()
    coroutineJob.cancelChildren()
  }

  /**
   * Returns null for a null map. A key whose value is null is stored as an empty string, so {a:
   * null} becomes {a=""}.
   */
  private fun ReadableMap?.getMapHeaders() = this?.run {
    val headers = HashMap<String, String>()
    keySetIterator().run {
      while (hasNextKey()) {
        val key = nextKey()
        headers[key] = getString(key).orEmpty()
      }
    }
    headers
  }

  /**
   * A null source rejects at once with E_INVALID_URI. Any exception thrown by the suspend getSize
   * reaches the handler and rejects with E_GET_SIZE_FAILURE; on success the promise resolves
   * {width, height}.
   */
  private fun resolveGetSize(
    mediaSource: Source?,
    optimalWidth: Int,
    optimalHeight: Int,
    promise: Promise?
  ) {
    mediaSource?.let {
      val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        promise?.reject(PROMISE_ERROR_GET_SIZE_FAILURE, throwable)
      }

      coroutineScope.launch(coroutineExceptionHandler) {
        val (width, height) = getSize(mediaSource, optimalWidth, optimalHeight)
        val result = Arguments.createMap().apply {
          putInt("width", width)
          putInt("height", height)
        }
        promise?.resolve(result)
      }
    } ?: kotlin.run {
      promise?.reject(
        PROMISE_ERROR_INVALID_URI,
        "Cannot get the size of an image for empty URI or invalid mms info"
      )
    }
  }

  /**
   * Fetches the image as a file cached with the DATA strategy and reads its pixel bounds,
   * returning a width-to-height pair.
   */
  private suspend fun getSize(
    mediaSource: Source,
    optimalWidth: Int,
    optimalHeight: Int
  ) = withContext(Dispatchers.IO) {
    val request = requestManager.asFile().apply {
      diskCacheStrategy(DiskCacheStrategy.DATA)

      applyImageRequest(mediaSource)

      // Both sizes must be positive; for example, 300 by 0 keeps the full-size request.
      if (optimalWidth > 0 && optimalHeight > 0) {
        setThumbnailSize(optimalWidth, optimalHeight)
      }
    }
    // get() blocks this IO thread until the file is available, or throws if the request fails.
    val file = request.get()

    // Decode only the bounds of the downloaded file, without loading the bitmap
    BitmapFactory.Options().let {
      it.inJustDecodeBounds = true
      BitmapFactory.decodeFile(file.absolutePath, it)
      // For a file BitmapFactory cannot decode, both values are -1 and are passed on unchanged.
      it.outWidth to it.outHeight
    }
  }

  /**
   * Success resolves true and failure rejects with E_PREFETCH_FAILURE; either way the map entry is
   * dropped.
   */
  private fun resolvePrefetchImage(
    mediaSource: Source?,
    optimalWidth: Int,
    optimalHeight: Int,
    requestId: Double,
    promise: Promise?
  ) {
    if (mediaSource == null) {
      promise?.reject(
        PROMISE_ERROR_INVALID_URI,
        "Cannot prefetch an image for an empty URI or invalid mms info"
      )
      return
    }

    // The target is stored before the load starts, so abortRequest can find it while the load is
    // running.
    val target = object : GenericTarget<File>() {
      override fun onResourceReady(resource: File) {
        // The two-argument remove drops the entry only if it still maps to this target, so a later
        // prefetch reusing the same id keeps its own entry.
        mapTarget.remove(requestId, this)
        promise?.resolve(true)
      }

      override fun onLoadFailed(errorDrawable: Drawable?) {
        mapTarget.remove(requestId, this)
        promise?.reject(PROMISE_ERROR_PREFETCH_FAILURE)
      }
    }

    mapTarget[requestId] = target

    // Unlike getSize, this request takes ImageLoaderRequests.defaultOptions instead of setting a
    // disk cache strategy explicitly.
    requestManager.asFile()
      .applyOptions(ImageLoaderRequests.defaultOptions.value)
      .applyImageRequest(mediaSource)
      .apply {
        if (optimalWidth > 0 && optimalHeight > 0) {
          setThumbnailSize(optimalWidth, optimalHeight)
        }
      }
      .into(target)
  }

  /**
   * Returns true when get() succeeds with onlyRetrieveFromCache set. A null source, or any
   * exception thrown by get(), yields false.
   */
  @SuppressLint("CheckResult")
  @Suppress("DEPRECATION")
  private suspend fun isInDiskCache(
    mediaSource: Source?,
    optimalWidth: Int = 0,
    optimalHeight: Int = 0
  ): Boolean {
    if (mediaSource == null) return false
    return withContext(Dispatchers.IO) {
      try {
        requestManager.asDrawable()
          .applyImageRequest(mediaSource)
          .onlyRetrieveFromCache(true)
          .useAnimation(true)
          .apply {
            if (optimalWidth > 0 && optimalHeight > 0) {
              setThumbnailSize(optimalWidth, optimalHeight)
            }
          }
          .get()
        true
      } catch (e: Exception) {
        false
      }
    }
  }

  /**
   * Same pattern as isInDiskCache, but sets DiskCacheStrategy.NONE in place of useAnimation.
   * Callers check this first, so its answer decides between memory and disk.
   */
  @SuppressLint("CheckResult")
  @Suppress("DEPRECATION")
  private suspend fun isInMemoryCache(
    mediaSource: Source?,
    optimalWidth: Int = 0,
    optimalHeight: Int = 0
  ): Boolean {
    if (mediaSource == null) return false
    return withContext(Dispatchers.IO) {
      try {
        requestManager.asDrawable()
          .applyImageRequest(mediaSource)
          .onlyRetrieveFromCache(true)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .apply {
            if (optimalWidth > 0 && optimalHeight > 0) {
              setThumbnailSize(optimalWidth, optimalHeight)
            }
          }
          .get()
        true
      } catch (e: Exception) {
        false
      }
    }
  }

  /**
   * Error codes used for promise rejections, plus the values queryCache puts in its result map.
   */
  companion object {
    const val REACT_NAME = "ImageLoader"

    const val PROMISE_ERROR_GET_SIZE_FAILURE = "E_GET_SIZE_FAILURE"
    const val PROMISE_ERROR_PREFETCH_FAILURE = "E_PREFETCH_FAILURE"
    const val PROMISE_ERROR_INVALID_URI = "E_INVALID_URI"
    const val PROMISE_ERROR_INVALID_DATA = "E_INVALID_DATA"

    const val PROMISE_QUERY_CACHE_RESOLVE_MEMORY = "memory"
    const val PROMISE_QUERY_CACHE_RESOLVE_DISK = "disk"
  }
}
