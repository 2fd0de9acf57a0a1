/*
 * A React Native image view that gathers one or more image sources, chooses which to load, and
 * builds and submits a request to the image loader chosen by the business context. Sources arrive
 * either as a metadata id through setSourceImageId or as paths through loadSource and
 * addSourceAndLoad. The setters record options and usually set needsReload; applyImageRequest
 * turns the recorded state into a request only while that flag is set, and clears it once the
 * request is submitted. onSizeChanged and a completed background download both call
 * applyImageRequest, so a request that needs a measured size waits for layout. Optional listeners
 * dispatch load events to JS and record popup load results, and setting the test id runs and
 * clears the monitor's task list.
 */
package com.dalveren.react.modules.imageview

import com.dalveren.react.modules.imageviewv2.ResizeMethod
import com.dalveren.react.modules.imageviewv2.ResizeSize
import com.dalveren.react.modules.imageviewv2.BaseImageView
import com.dalveren.react.modules.imageviewv2.ImageAccessedCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.ViewParent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.facebook.common.util.UriUtil
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactSoftException
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.shopee.react.util.Constants
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DataSource
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.ExtendedResourceCallback
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.dalveren.core.imageloader.ResourceCallback
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.core.imageloader.metrics.MetricsListener
import com.dalveren.react.modules.imageviewv2.drawable.ImageViewLoadingIndicatorV2
import com.dalveren.react.modules.imageview.monitor.ImageLoadMonitor
import com.dalveren.react.modules.imageview.util.DrawableDownloader
import com.dalveren.react.modules.imageview.util.ImageExecutor
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver
import com.dalveren.sz.picuploadsdk.Logger2
import java.io.File
import kotlin.math.abs
import kotlin.math.max

/**
 * The business context passed here selects the loader for every request this view builds,
 * including the cache probes made while choosing between sources.
 */
@SuppressLint("ViewConstructor")
open class ReactImageView2(reactContext: ThemedReactContext, private val businessContext: BaseContext) :
  BaseImageView(reactContext, 0) {
  /**
   * Set only by setBitmapConfig. getBestDecodeFormat replaces it with ARGB_8888 while a blur is
   * set.
   */
  private var bitmapFormat: DecodeFormat? = null
  /**
   * Null when the blur radius rounds down to 0 pixels. When set, it is applied to both the main
   * request and the thumbnail request.
   */
  private var blurTransform: IterativeBoxBlurTransformation? = null
  /**
   * Null means the duration is computed in getComputeFadeDuration. An explicit value wins there,
   * including 0.
   */
  private var fadeDuration: Int? = null
  private var defaultDrawable: Drawable? = null
  private var loadingIndicator: ImageViewLoadingIndicatorV2? = null
  /**
   * AUTO resizes only content and file uris, RESIZE always resizes, and any other value never
   * resizes.
   */
  private var resizeMethod = ResizeMethod.AUTO

  /**
   * Candidate sources appended by addSourceAndLoad and cleared by setSourceImageId. With more than
   * one, applyImageRequest picks by comparing each source's area with the view's area.
   */
  internal val sources = ArrayList<ImageSource>()
  /**
   * Primary feeds the main request and secondary becomes its thumbnail. The path-based branch of
   * applyImageRequest resets both on every run.
   */
  private var primarySource: ImageSource? = null
  private var secondarySource: ImageSource? = null
  /**
   * When set, it takes priority over sources and is loaded through loadWithMetadata.
   */
  internal var imageSource: ImageMMSInfo? = null

  private var optimizeEnabled: Boolean = true
  private var onlyRetrieveFromCache = false
  /**
   * Gate for applyImageRequest, which returns at once while this is false.
   */
  internal var needsReload: Boolean = false
  internal var pendingLocalLoad: Boolean = false
  private var shouldNotifyLoadEvents: Boolean? = null

  /**
   * Copied onto the primary source only when there are fewer than two sources. Null values become
   * "".
   */
  private var headers: ReadableMap? = null
  private var requestManager: ImageLoaderRequests? = null
  internal val monitor = ImageLoadMonitor()

  private var shopeeTestId: String? = null
  /**
   * Added through addRequestListenerV2 to every request that applyImageRequest submits.
   */
  private val loadCallback = object : ExtendedResourceCallback<Drawable> {
    override fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean) {
      monitor.post(Runnable { })
    }

    override fun onResourceReady(resource: Drawable, model: Any?, dataSource: DataSource, isFirstResource: Boolean) {
      monitor.post(Runnable { })
    }
  }
  private var homePageView: Boolean? = null
  /**
   * Decided once, on the first apply while homePageView is true. After that it is never
   * recomputed.
   */
  private var popupTracking: Boolean? = null
  /**
   * Makes sure the popup listener is added at most once per view.
   */
  private var listenerAdded: Boolean? = null
  /**
   * UNSET (0) in either dimension means no thumbnail size is passed to the request.
   */
  private var optimalWidth = UNSET
  private var optimalHeight = UNSET
  /**
   * Both overrides must be non-null for getBestResize to use them. They take precedence over every
   * other resize rule.
   */
  internal var overrideWidth: Int? = null
  internal var overrideHeight: Int? = null
  private var useLegacyFade = false
  private var loadTimestamp: Long? = null
  private var popupImageKey: String? = null
  private var popupLoadResult: Int? = null
  /**
   * Null means the attach check has not run yet. False means it ran but the root module was not
   * the popup one. True means the view was attached under the popup root.
   */
  private var attachReported: Boolean? = null
  /**
   * The latest metrics string from the loader, sent as the success info of the type-2 load event.
   */
  private var lastMetrics: String? = null
  private var notifyListener: ResourceCallback<Drawable>? = null

  /**
   * Returns null without a primary source and ARGB_8888 whenever a blur is set; otherwise it
   * returns the configured format, which may also be null.
   */
  private fun getBestDecodeFormat(): DecodeFormat? {
    if (primarySource == null) return null
    if (blurTransform != null) return DecodeFormat.PREFER_ARGB_8888
    return bitmapFormat
  }

  /**
   * Picks the decode size from the current view size. Example for a local uri with optimize on, a
   * 1080x2340 screen and a 1000x500 view: 1000 exceeds 864 (80% of 1080), so the result is
   * 500x250. For a remote uri with optimize on, a 400x300 view gives 332x249 (83%). max(1, …)
   * keeps each side at least one pixel.
   */
  private fun getBestResize(): ResizeSize? {
    primarySource ?: return null

    val width = getWidth()
    val height = getHeight()

    val sourceUrl = primarySource?.uri

    // A host containing "localhost" is treated as local, just like content and file schemes.
    val isLocalUri =
      (sourceUrl?.scheme == ContentResolver.SCHEME_CONTENT ||
        sourceUrl?.scheme == ContentResolver.SCHEME_FILE
        || sourceUrl?.host?.contains("localhost") == true)
    val isOptimizable = optimizeEnabled

    if (overrideWidth != null && overrideHeight != null) {
      return ResizeSize(overrideWidth!!, overrideHeight!!)
    }

    return when {
      isLocalUri -> {
        if (isOptimizable) {
          val metrics = DisplayMetricsHolder.getScreenDisplayMetrics()
          val screenWidth = metrics.widthPixels
          val screenHeight = metrics.heightPixels
          if (width > screenWidth * 0.8f || height > screenHeight * 0.8f) {
            ResizeSize(max(1, width / 2), max(1, height / 2))
          } else ResizeSize(width, height)
        } else {
          ResizeSize(width, height)
        }
      }
      isOptimizable ->
        ResizeSize(max(1, (width * 0.83f).toInt()), max(1, (height * 0.83f).toInt()))
      else -> ResizeSize(width, height)
    }
  }

  /**
   * An explicit fadeDuration always wins. For a remote source with a non-empty defaults map, the
   * first entry, in the map's iteration order, whose key occurs in the test id supplies the value;
   * e.g. test id "home_banner_1" with an entry "banner"→150 gives 150. A local source gives 0, and
   * everything else gives 300, including a missing primary source. The catch returns the same
   * local/remote fallback.
   */
  private fun getComputeFadeDuration(): Int {
    try {
      var duration = FADE_DURATION

      val dict = BlurDefaults.fadeDurations

      if (fadeDuration != null) {
        duration = fadeDuration as Int
      } else if (dict.isNotEmpty() && primarySource?.isLocal == false) {
        var compatibleDuration: Int? = null

        for (entry in dict.entries) {
          if (shopeeTestId?.contains(entry.key) == true) {
            compatibleDuration = entry.value
            break
          }
        }

        compatibleDuration?.let {
          duration = it
        }
      } else if (primarySource?.isLocal == true) {
        duration = 0
      }

      return duration
    } catch (ignore: Exception) {
      if (primarySource?.isLocal == true) return 0
      return FADE_DURATION
    }
  }

  /**
   * Looked up again on every call by this view's id. Returns null when the context is not a
   * ReactContext, so no event is sent.
   */
  private fun getEventDispatcher(): EventDispatcher? {
    if (context !is ReactContext) {
      return null
    }
    val reactContext = context as ReactContext
    return UIManagerHelper.getEventDispatcherForReactTag(
      reactContext,
      getId()
    )
  }

  private fun getImageSourceUrl(): String {
    imageSource?.let {
      return "${it.bizId}_${it.imageId}"
    }

    // in case it is not [ImageMMSInfo]
    primarySource?.let {
      it.source?.let { source ->
        return source
      }
    }

    return ""
  }

  private fun getRequestManager(): ImageLoaderRequests {
    if (requestManager == null) {
      requestManager = ImageLoaderManager.getLoader(businessContext)
        .createRequests(context)
    }
    return requestManager!!
  }

  /**
   * Unwraps ContextWrapper layers recursively until an Activity is found. Returns null when the
   * chain ends at any other context.
   */
  fun getActivity(context: Context?): Activity? {
    return when (context) {
      is Activity -> context
      is ContextWrapper -> getActivity(context.baseContext)
      else -> null
    }
  }

  /**
   * A null path is still added as a source with a null url. ImageExecutor runs the download
   * supplier; only a true result forces a reload and a new request.
   */
  fun addSourceAndLoad(path: String?, listener: ImageAccessedCallback?, width: Double, height: Double) {
    val sourceUrl = resolveSourcePath(path, listener)
    val source = ImageSource(context, sourceUrl, width, height)
    sources.add(source)

    ImageExecutor.execute(SourceUrlSupplier(sourceUrl), {
      if (it) {
        needsReload = true
        applyImageRequest()
      }
    })
  }

  /**
   * Clears the sources and any pending monitor tasks. A null map clears imageSource. A missing
   * imageId becomes "".
   */
  fun setSourceImageId(map: ReadableMap?) {
    // Everything from the previous source is dropped before the new id is read, so a null map
    // leaves the view with no source at all.
    sources.clear()
    shopeeTestId = null
    monitor.tasks.clear()
    imageSource = null

    if (null != map) {
      val suffix = if (map.hasKey("suffix")) {
        map.getString("suffix")
      } else {
        null
      }

      imageSource = ImageMMSInfo(
        map.getInt("bizId"),
        map.getString("imageId")
          ?: "",
        suffix
      )
      monitor.post(Runnable { })
    }
    needsReload = true
  }

  /**
   * Returns early when the flag check fails. When the lookup yields null, the previous default
   * drawable and needsReload are left unchanged.
   */
  fun setDefaultImageID(kuikly: String?) {
    if (!com.bumptech.glide.m.a) {
      return
    }

    val defaultImage = com.bumptech.glide.m.a(kuikly)
    if (defaultImage != null) {
      defaultDrawable = defaultImage
      needsReload = true
    }
    com.bumptech.glide.i.a()
  }

  /**
   * The name is resolved to a resource id; an id of 0 or below clears the default drawable. A
   * reload is requested either way.
   */
  fun setDefaultSource(filepath: String?) {
    val id = DrawableResolver.getInstance().getDrawableId(context, filepath)
    defaultDrawable = if (id > 0) {
      ContextCompat.getDrawable(context, id)
    } else null
    needsReload = true
  }

  /**
   * With background loading on and a file-scheme path, the work goes to LocalFileLoadTask and its
   * callback, and no source is added here. Every other case goes through addSourceAndLoad.
   */
  fun loadSource(kuikly: String?, listener: ImageAccessedCallback?, width: Double, height: Double) {
    if (BlurDefaults.loadSourceInBackground) {
      if (kuikly != null) {
        val uri = Uri.parse(kuikly)
        if (uri?.scheme == "file") {
          pendingLocalLoad = false

          ImageExecutor.execute(LocalFileLoadTask(this, kuikly, listener), LocalFileLoadCallback(this, width, height))

          return
        }
      }
      addSourceAndLoad(kuikly, listener, width, height)
    } else {
      addSourceAndLoad(kuikly, listener, width, height)
    }
  }

  /**
   * A function object that returns the result of the download. addSourceAndLoad reads that result
   * to decide whether to reload.
   */
  class SourceUrlSupplier(private val value: String?) : () -> Boolean {
    override fun invoke(): Boolean {
      return DrawableDownloader.downloadDrawable(value)
    }
  }

  class DefaultLoadStrategy(private val request: ImageRequestBuilder<Drawable>, private val view: ReactImageView2) : () -> Unit {
    override fun invoke() {
      request.into(view)
    }
  }

  /**
   * Casts the result to Drawable, so any other type throws. It sets that drawable as the request
   * source before submitting the request into the view.
   */
  class PrefetchSuccessHandler(private val request: ImageRequestBuilder<Drawable>, private val view: ReactImageView2) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
      val drawable = result as Drawable

      request.source = drawable
      request.into(view)
    }
  }

  fun setLoadingIndicatorSource(filepath: String?) {
    val id = DrawableResolver.getInstance().getDrawableId(context, filepath)
    val drawable = if (id > 0) {
      ContextCompat.getDrawable(context, id)
    } else null
    // A missing drawable leaves the request without a placeholder.
    loadingIndicator = if (drawable != null) ImageViewLoadingIndicatorV2(drawable) else null
    needsReload = true
  }

  /**
   * Only a true value builds the listener. On failure it dispatches event type 1 with the error
   * message, then type 3. On success it dispatches type 2 with the source string, the last metrics
   * and the drawable's intrinsic size, then type 3.
   */
  fun setShouldNotifyLoadEvents(should: Boolean) {
    shouldNotifyLoadEvents = should

    notifyListener = if (shouldNotifyLoadEvents == true) object : ResourceCallback<Drawable> {
      override fun onLoadFailed(e: Exception?) {
        val dispatcher = getEventDispatcher()
        if (dispatcher != null) {
          dispatcher.dispatchEvent(
            ImageLoadEvent(
              imageUrl = null,
              error = e?.message,
              id = getId(),
              sucessInfo = null,
              eventType = 1,
              width = 0
            )
          )
        }

        val dispatcher1 = getEventDispatcher()
        if (dispatcher1 != null) {
          dispatcher1.dispatchEvent(ImageLoadEvent(getId(), 3))
        }
      }

      override fun onResourceReady(resource: Drawable) {
        val drawable = resource
        val dispatcher = getEventDispatcher()
        if (dispatcher != null) {
          dispatcher.dispatchEvent(
            ImageLoadEvent(
              imageUrl = primarySource?.source,
              error = null,
              id = getId(),
              sucessInfo = lastMetrics,
              eventType = 2,
              width = drawable.intrinsicWidth,
              height = drawable.intrinsicHeight
            )
          )
        }

        val dispatcher1 = getEventDispatcher()
        if (dispatcher1 != null) {
          dispatcher1.dispatchEvent(ImageLoadEvent(getId(), 3))
        }
      }
    } else null
    needsReload = true
  }

  /**
   * Builds one request from the current state. It returns early, without clearing needsReload,
   * when several sources lack a measured size, when no primary source is chosen, or when a resize
   * is needed before layout; a later onSizeChanged then retries.
   */
  @SuppressLint("CheckResult")
  fun applyImageRequest() {
    if (!needsReload) return

    if (requestManager == null) {
      requestManager = ImageLoaderManager.getLoader(businessContext).createRequests(context)
    }
    val requestBuilder: ImageRequestBuilder<Drawable>
    var thumbnailBuilder: ImageRequestBuilder<Drawable>? = null
    var bestResize: ResizeSize? = null

    if (null != imageSource) {
      val ms = imageSource ?: return
      requestBuilder = requestManager!!.loadWithMetadata(
        ms.bizId, ms.imageId,
        ms.suffix
      )
    } else {
      // Several sources need a measured size to choose from
      if (sources.size > 1 && (getWidth() <= 0 || getHeight() <= 0)) {
        return
      }

      primarySource = null
      secondarySource = null
      if (sources.size > 1) {
        val deviceWidth = getWidth()
        val deviceHeight = getHeight()
        val localSources = sources
        val context = businessContext
        if (localSources.isEmpty()) {
        } else if (localSources.size == 1) {
          primarySource = localSources[0]
        } else {
          // cSrc is the source whose area is closest to the view's area. wSrc is the closest one
          // that a cache-only get can load. Example: a 100x100 view (area 10000) and sources of
          // area 5000 and 12000 give diffs 0.5 and 0.2, so the 12000 source is primary; if only
          // the 5000 source is cached, it becomes the thumbnail.
          if (deviceWidth > 0 && deviceHeight > 0) {
            val deviceArea = deviceWidth * deviceHeight * 1.0
            var wSrc: ImageSource? = null
            var wSrcDiff = Double.MAX_VALUE
            var cSrc: ImageSource? = null
            var cSrcDiff = Double.MAX_VALUE
            for (src in localSources) {
              val diff = abs(1.0 - src.area / deviceArea)
              if (diff < cSrcDiff) {
                cSrc = src
                cSrcDiff = diff
              }
              var loadable = false
              // A source is probed only when it is closer than the best loadable one found so far,
              // so list order affects which sources get probed.
              if (diff < wSrcDiff) {
                val sourceModel = src.toModel()
                // Any exception from the cache-only get leaves the source marked as not loadable.
                try {
                  ImageLoaderManager.getLoader(context).createRequests(this.context)
                    .asDrawable().apply {
                      source = sourceModel
                      onlyRetrieveFromCache(true)
                      get()
                    }
                  loadable = true
                } catch (e: Exception) {
                }
                if (loadable) {
                  wSrc = src
                  wSrcDiff = diff
                }
              }
            }
            // The same source is not requested a second time as its own thumbnail.
            if (wSrc != null && cSrc != null && wSrc.source == cSrc.source) {
              wSrc = null
            }
            primarySource = cSrc
            secondarySource = wSrc
          }
        }
      } else {
        // Headers are attached only in this single-source branch.
        if (sources.isNotEmpty()) {
          primarySource = sources[0]
        }
        headers?.let { headers ->
          val iterator = headers.keySetIterator()
          val hashMap: HashMap<String, String> = HashMap<String, String>()
          while (iterator.hasNextKey()) {
            val next = iterator.nextKey()
            val str = headers.getString(next)
            hashMap[next] = str ?: ""
          }
          primarySource?.headers = hashMap
        }
      }
      if (primarySource == null) {
        return
      }

      val needsResize = when (resizeMethod) {
        ResizeMethod.AUTO -> primarySource?.uri?.scheme == ContentResolver.SCHEME_CONTENT ||
          primarySource?.uri?.scheme == ContentResolver.SCHEME_FILE
        ResizeMethod.RESIZE -> true
        else -> false
      }

      // Resizing needs a measured size, so the request waits for layout.
      if (needsResize && (getWidth() <= 0 || getHeight() <= 0)) {
        return
      }

      bestResize = if (needsResize) getBestResize() else null
      requestBuilder = requestManager!!.loadObject(primarySource?.toModel())
    }
    // In the id-based branch secondarySource is not reset, so a value from setCachedImageSource is
    // still used here.
    secondarySource?.let {
      requestManager?.run {
        thumbnailBuilder = loadObject(it.toModel())
      }
    }
    // The fallback, placeholder, blur, resize and decode format below apply to the main request.
    // The blur, resize and decode format are also applied to the thumbnail.
    defaultDrawable?.let { requestBuilder.fallback(it) }
    loadingIndicator?.let { requestBuilder.placeholder(it) }

    blurTransform?.let {
      requestBuilder.transform(it)
      thumbnailBuilder?.transform(it)
    }
    bestResize?.let {
      requestBuilder.overrideSize(it.width, it.height)
      thumbnailBuilder?.overrideSize(it.width, it.height)
    }
    getBestDecodeFormat()?.let {
      requestBuilder.decodeFormat = it
      thumbnailBuilder?.decodeFormat = it
    }

    // 下面是对弹窗的上报
    try {
      // popupTracking is true only when the first apply on a home page view loads by metadata id.
      if (homePageView == true && popupTracking == null) {
        popupTracking = imageSource != null
      }
    } catch (throwable: Throwable) {
      ReactSoftException.logSoftException("popup setHomepageViewImageId", throwable)
    }

    notifyListener?.let { requestBuilder.addRequestListener(it) }
    requestBuilder.metrics = object : MetricsListener {
      override fun onMetrics(data: String?) {
        lastMetrics = data
      }
    }
    try {
      // The popup listener is used only when no JS event listener exists. It stores the time, the
      // key (imageId, or "empty") and the result (1 on success, -1 on failure), then calls
      // reportPopupLoadTime.
      if (popupTracking == true) {
        if (notifyListener == null && listenerAdded == null) {
          val str = imageSource?.imageId
            ?: "empty"
          requestBuilder.addRequestListener(object : ResourceCallback<Drawable> {
            override fun onLoadFailed(e: Exception?) {
              loadTimestamp = System.currentTimeMillis()
              popupImageKey = str
              popupLoadResult = -1
              reportPopupLoadTime()
            }

            override fun onResourceReady(resource: Drawable) {
              loadTimestamp = System.currentTimeMillis()
              popupImageKey = str
              popupLoadResult = 1
              reportPopupLoadTime()
            }
          })
          listenerAdded = true
        }
      }
    } catch (th: Throwable) {
      ReactSoftException.logSoftException("popup requestBuilder.addListener", th)
    }

    // Event type 4 is dispatched before the request is submitted.
    if (shouldNotifyLoadEvents == true) {
      val dispatcher = getEventDispatcher()
      dispatcher?.dispatchEvent(ImageLoadEvent(getId(), 4))
    }

    val computedFadeDuration = getComputeFadeDuration()

    // A duration of 0 or less leaves the request's own cross-fade setting unchanged.
    if (computedFadeDuration > 0) {
      requestBuilder.crossFadeDurationMs = computedFadeDuration.toLong()
    }

    // CENTER_CROP maps to crop, FIT_START, FIT_CENTER and FIT_END to fit-center, and FIT_XY,
    // CENTER and CENTER_INSIDE to center-inside. MATRIX leaves the request's scale type unset.
    when (scaleType) {
      ImageView.ScaleType.CENTER_CROP -> requestBuilder.scaleType = com.dalveren.core.imageloader.ScaleType.CENTER_CROP
      ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> requestBuilder.scaleType =
        com.dalveren.core.imageloader.ScaleType.FIT_CENTER
      ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER ->
        requestBuilder.scaleType = com.dalveren.core.imageloader.ScaleType.CENTER_INSIDE
      else -> {
      }
    }

    // Preload is set on API 23 and below unless forceDisplayGif turned it off.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !useLegacyFade) {
      requestBuilder.preload = true
    }

    if (optimalWidth > 0 && optimalHeight > 0) {
      requestBuilder.setThumbnailSize(optimalWidth, optimalHeight)
    }

    if (onlyRetrieveFromCache) {
      requestBuilder.onlyRetrieveFromCache(true)
    }

    thumbnailBuilder?.let { requestBuilder.thumbnailBuilder = it }

    requestBuilder.addRequestListenerV2(loadCallback)

    // Posts a DeferredTask that carries the computed fade duration to the monitor, before the
    // request is submitted.
    val applyImageRequestTask = DeferredTask(this, computedFadeDuration)

    monitor.post(applyImageRequestTask)

    try {
      // A destroyed activity skips the load. When no activity is found the load still runs,
      // because null is not true.
      if (getActivity(context)?.isDestroyed != true) {
        val defaultLoadStrategy = DefaultLoadStrategy(requestBuilder, this)
        val prefetchSuccess = PrefetchSuccessHandler(requestBuilder, this)
        val prefetchSuccessOrigin = { _: Drawable ->
          monitor.enqueue(Runnable { invalidate() })
        }
        // No prefetched drawable is available, so the request loads directly
        defaultLoadStrategy()
      }
    } catch (exception: Exception) {
    }

    // Cleared even when submitting threw, so the same state is not retried until a setter or a
    // size change sets the flag again.
    needsReload = false
  }

  /**
   * Does not request a reload; the flag takes effect on the next applyImageRequest.
   */
  fun setOnlyRetrieveFromCache(onlyFromCache: Boolean) {
    onlyRetrieveFromCache = onlyFromCache
  }

  fun setResizeMethod(resizeMethod: ResizeMethod) {
    this.resizeMethod = resizeMethod

    needsReload = true
  }

  /**
   * Runs the check only for popup-tracked views, and only on the first attach, since
   * attachReported stops being null. It walks the parents up to the ReactRootView; only a root
   * whose module name is "HOME_POPUP" marks the attach as reported.
   */
  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // 这时候触发的未必是在主屏幕
    try {
      if (popupTracking == true && attachReported == null) {
        attachReported = false
        var ancestor: Any? = parent
        // 获取一下parent，遍历父View一直到RootView
        while (ancestor != null && ancestor !is ReactRootView) {
          ancestor = (ancestor as ViewParent).parent
        }

        if (ancestor is ReactRootView) {
          // 判断是否在主屏幕
          if (ancestor.jsModuleName == "HOME_POPUP") {
            attachReported = true
            val time = System.currentTimeMillis()
            // 上报加载时间
            reportPopupLoadTime()
          }
        }
      }
    } catch (th: Throwable) {
      ReactSoftException.logSoftException("popup reportPopupImageViewAttachedTime", th)
    }
  }

  /**
   * Called from both the popup load listener and onAttachedToWindow, so whichever happens last
   * finds both the attach flag and the load time set.
   */
  @Synchronized
  fun reportPopupLoadTime() {
    try {
      if (java.lang.Boolean.TRUE == attachReported && loadTimestamp != null) {
        val key = popupImageKey
        val result = popupLoadResult
      }
    } catch (th: Throwable) {
      ReactSoftException.logSoftException("popup reportPopupImageLoadTime", th)
    }
  }

  override fun setBackgroundDrawable(background: Drawable?) {
    // The first call switches mutateBackground on and refreshes the background once.
    if (!mutateBackground) {
      mutateBackground = true
      updateBackgroundDrawable(true)
      invalidate()
    }

    // The background is passed to the superclass only when Logger2.checkDrawableSize (the large-bitmap guard) does not take it.
    if (!Logger2.checkDrawableSize(background, this)) {
      super.setBackgroundDrawable(background)
    }
  }

  final override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    getDrawable()
  }

  /**
   * Returning false lets Android draw this view with alpha without an offscreen layer.
   */
  final override fun hasOverlappingRendering(): Boolean {
    return false
  }

  final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // Zero sizes are ignored. Example: a change from 0x0 to 200x100 sets needsReload and applies
    // the request.
    if (w > 0 && h > 0) {
      // Reload when the size changed or several sources compete for the new size
      needsReload = needsReload || (sources.size > 1) || w != oldw || h != oldh
      applyImageRequest()
    }
  }

  /**
   * "rgb_565" selects RGB_565 and any other non-empty string selects ARGB_8888. An empty string
   * keeps the current format, and no reload is requested.
   */
  fun setBitmapConfig(format: String) {
    if (!TextUtils.isEmpty(format)) {
      bitmapFormat = if (format == "rgb_565") DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
    }
  }

  /**
   * Takes effect only on the next apply, and only when there are fewer than two sources.
   */
  fun setHeaders(headers: ReadableMap?) {
    this.headers = headers
  }

  /**
   * The size is converted from dp to pixels and truncated. Example: 50 dp at density 2 gives 100
   * px.
   */
  fun setOptimalSize(size: ReadableMap?) {
    size?.let {
      if (null != it) {
        optimalWidth = PixelUtil.toPixelFromDIP(it.getDouble("width")).toInt()
        optimalHeight = PixelUtil.toPixelFromDIP(it.getDouble("height")).toInt()

        needsReload = true
      }
    }
  }

  /** The cached image source is the thumbnail loaded from the cache beside the primary source. */
  internal fun setCachedImageSource(source: ImageSource?) {
    // A path-based apply resets this before choosing sources, so it lasts only for id-based loads.
    secondarySource = source
  }

  /** Reports the uri that this view, known by its test id, was given. */
  fun reportImageUri(uri: String) {
    android.util.Log.d("ReactImageView2", "image $shopeeTestId uri $uri")
  }

  /**
   * Runs every task in the monitor's list in order, then clears the list.
   */
  fun setShopeeTestID(id: String?) {
    this.shopeeTestId = id

    monitor.tasks.forEach { it.run() }
    monitor.tasks.clear()
  }

  fun setHomePageView(homePageView: Boolean?) {
    this.homePageView = homePageView
  }

  /**
   * Set from the "forceDisplayGif" option: keeps the request from being marked for preload on API
   * 23 and lower.
   */
  fun setForceDisplayGif(forceDisplayGif: Boolean) {
    useLegacyFade = forceDisplayGif
  }

  fun setOptimizeEnabled(enabled: Boolean) {
    optimizeEnabled = enabled
  }

  /**
   * Does not request a reload; it is read on the next apply.
   */
  fun setFadeDuration(duration: Int) {
    fadeDuration = duration
  }

  /**
   * Applies the same mode to both axes.
   */
  fun setTileMode(mode: Shader.TileMode) {
    setTileModeX(mode)
    setTileModeY(mode)
  }

  /**
   * The radius is converted from dp and truncated. Example: 0.3 dp at density 3 gives 0.9 px,
   * which becomes 0, so blur is turned off.
   */
  fun setBlurRadius(blurRadius: Float) {
    val radius = PixelUtil.toPixelFromDIP(blurRadius)
      .toInt()
    blurTransform = if (radius == 0) {
      null
    } else {
        IterativeBoxBlurTransformation(radius)
    }
    needsReload = true
  }

  override fun setBorderWidth(borderWidth: Float) {
    // The width is converted from dp before being passed on, while setBorderRadius passes its
    // value unchanged.
    super.setBorderWidth(PixelUtil.toPixelFromDIP(borderWidth))
  }

  fun setBorderRadius(borderRadius: Float) {
    super.setCornerRadius(borderRadius)
  }

  companion object {
    const val UNSET = 0
    /**
     * Default cross-fade length in milliseconds, used for remote sources when no explicit value or
     * matching entry applies.
     */
    private const val FADE_DURATION = 300

    @JvmStatic
    fun resolveSourcePath(path: String?, listener: ImageAccessedCallback?): String? {
      if (path == null) {
        return null
      }
      var resolved: String = path
      val uri = Uri.parse(path)
      if (UriUtil.isLocalFileUri(uri)) {
        val file = File(uri.path!!)
        if (file.isFile) {
          listener?.onImageAccessed(file.name)
        } else if (Constants.COMPONENT_ASSET_DIRECTORY_MAP.isNotEmpty()) {
          // A missing local drawable is looked up in the asset directory of its feature component
          val index = path.indexOf("/drawable-")
          if (index >= 0) {
            val drawablePath = path.substring(index)
            val featureComponentId = Constants.getFeatureComponentId(file.name)
            if (featureComponentId != null) {
              val assetDirectory = Constants.COMPONENT_ASSET_DIRECTORY_MAP[featureComponentId]
              if (assetDirectory != null && assetDirectory.isDirectory) {
                val assetFile = File("${assetDirectory.absolutePath}$drawablePath")
                if (assetFile.isFile) {
                  resolved = Uri.fromFile(assetFile).toString()
                }
              }
            }
          }
        }
      }
      return resolved
    }
  }
}
