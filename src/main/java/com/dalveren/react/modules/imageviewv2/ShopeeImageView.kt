/*
 * Shows images for a React Native view: it collects one or more image sources, picks what to load
 * and fills itself through the image loader. Property setters store values and most of them set
 * `dirty`. `loadImage` does work only while `dirty` is set, and clears it only when it runs to its
 * end. `onSizeChanged` calls it again once the view has a real size. Added sources are resolved
 * and downloaded on a background executor, and a successful download triggers a reload or a
 * UI-thread refresh. A `sourceImageId` takes precedence over the source list, and load results are
 * sent to JS as `ImageEvent`s through the Fabric event emitter.
 */
package com.dalveren.react.modules.imageviewv2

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
import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.i
import com.bumptech.glide.m
import com.facebook.common.util.UriUtil
import com.facebook.react.bridge.ReadableMap
import com.facebook.shopee.react.ReactRootView
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.bridge.UIManager
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.facebook.shopee.react.fabric.FabricUIManager
import com.facebook.shopee.react.uimanager.DisplayMetricsHolder
import com.facebook.shopee.react.uimanager.PixelUtil
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.events.EventDispatcher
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
import com.dalveren.react.modules.imageviewv2.drawable.ImageViewLoadingIndicatorV2
import com.dalveren.react.modules.imageviewv2.monitor.ImageViewMonitor
import com.dalveren.react.modules.imageviewv2.util.DownloadExecutor
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver
import com.dalveren.react.modules.imageviewv2.util.RemoteImageLoader
import com.dalveren.react.modules.imageviewv2.util.findBestPair
import com.dalveren.sz.picuploadsdk.Logger2
import java.io.File
import java.util.HashMap
import kotlin.jvm.functions.Function0
import kotlin.math.max

/**
 * `businessContext` selects the loader that `getRequestManager` caches, and it is also passed to
 * `findBestPair` when several sources compete.
 */
@SuppressLint("ViewConstructor")
class ShopeeImageView(
        reactContext: ThemedReactContext,
        val businessContext: BaseContext) : BaseImageView(reactContext, 0) {
    companion object {
        /**
         * Crossfade length in milliseconds. `computeFadeDuration` falls back to it when no
         * explicit duration or feature-flag entry applies and the source is not a resource.
         */
        private const val DEFAULT_FADE_DURATION = 300
        private const val DEFAULT_FLAGS = 0

        /** A task posted for the view (l2 kind 12); nothing shows what it does, so it only logs. */
        @JvmStatic
        fun onFinalize(view: ShopeeImageView) {
            android.util.Log.d("ShopeeImageView", "onFinalize: $view")
        }
    }

    /**
     * Copied into the primary source's headers only when exactly one source is present. Null
     * header values become empty strings.
     */
    private var headers: ReadableMap? = null
    /**
     * Set by `setBitmapConfig`. `bestDecodeFormat` ignores it whenever a blur transform is set.
     */
    private var decodeFormat: DecodeFormat? = null
    /**
     * `bestResize` uses this override only when both the width and the height are non-null.
     */
    var overrideWidth: Int? = null
    var overrideHeight: Int? = null
    /**
     * Pixel size from `setOptimalSize`. It is applied as the thumbnail size only when both
     * dimensions are positive.
     */
    private var optimalWidth = 0
    private var optimalHeight = 0
    /**
     * An explicit value wins over feature flags. A value of 0 leaves crossfade unset in
     * `loadImage` and makes the queued refresh run without fade.
     */
    private var fadeDuration: Int? = null
    var fallbackEnabled = false
    private var shopeeTestId: String? = null
    /**
     * Null when the blur radius truncates to 0 px. Otherwise it is applied to both the main
     * request and the thumbnail request.
     */
    private var blurTransform: IterativeBoxBlurTransformation? = null
    internal var placeholderDrawable: Drawable? = null
    private var loadingIndicator: ImageViewLoadingIndicatorV2? = null
    /**
     * Appended to by `addSource` and `loadSource` and cleared only by `setSourceImageId`. With
     * more than one entry, the pair to load depends on the view size.
     */
    internal val sources = arrayListOf<ImageSource>()
    /**
     * Recomputed by `loadImage` on every load that uses the source list. The secondary source
     * feeds the thumbnail request.
     */
    private var primarySource: ImageSource? = null
    private var secondarySource: ImageSource? = null
    /**
     * When set, `loadImage` loads by metadata (biz id, image id, suffix) and ignores `sources`
     * entirely.
     */
    internal var sourceImageId: ImageMMSInfo? = null
    var dirty = false
    /** A source uri that failed the image health check, kept until a usable uri arrives. */
    var pendingUri: String? = null
    var lazyLoad = false
    private var onlyRetrieveFromCache = false
    private var requestManager: ImageLoaderRequests? = null
    internal val monitor = ImageViewMonitor()
    /**
     * Null means "not decided yet". `loadImage` fixes `prefetchEnabled` on the first load of a
     * home-page view.
     */
    private var homePageView: Boolean? = null
    private var prefetchEnabled: Boolean? = null
    /**
     * Null until the prefetch listener has been attached, so that listener is added at most once
     * per view.
     */
    private var loadRegistered: Boolean? = null
    private var loadTime: Long? = null
    private var loadedUrl: String? = null
    private var loadStatus: Int? = null
    /**
     * Null until `onAttachedToWindow` has checked the root view, then true only inside the popup
     * root.
     */
    private var popupShown: Boolean? = null

    private var resizeMethod = ResizeMethod.AUTO
    private var optimizeEnabled = true
    private var shouldNotifyLoadEvents: Boolean? = null
    private var loadListener: ResourceCallback<Drawable>? = null
    /**
     * Added to every main request through `addRequestListenerV2`. Success and failure each queue a
     * Runnable on `monitor`, and queued Runnables run when `setShopeeTestID` is next called.
     */
    private val loadCallback = object : ExtendedResourceCallback<Drawable> {
        override
        fun onResourceReady(drawable: Drawable, loadSource: Any?, metadata: DataSource, isFirstResource: Boolean) {
            monitor.addCallback(Runnable { })
        }

        override
        fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean) {
            monitor.addCallback(Runnable { })
        }
    }

    /**
     * Returns null when there is no primary source. A blur forces ARGB_8888, and otherwise the
     * value from `setBitmapConfig` is used.
     */
    private val bestDecodeFormat: DecodeFormat?
        get() {
            if (primarySource == null) {
                return null
            }
            if (blurTransform != null) {
                return DecodeFormat.PREFER_ARGB_8888
            }
            return decodeFormat
        }

    /**
     * Chooses the decode size. Both overrides win first. Local sources larger than 80% of the
     * screen in either dimension are halved: on a 1080-wide screen, a 1000x600 view exceeds 864
     * and decodes at 500x300. Remote sources with optimization on are scaled by 0.83, so 1080x600
     * becomes 896x498. `max(1, …)` keeps each side at least 1.
     */
    private val bestResize: ResizeSize?
        get() {
            primarySource ?: return null
            val targetWidth = width
            val targetHeight = height
            val host = primarySource?.uri?.host
            // A source counts as local when its scheme is content or file, or when its host
            // contains "localhost".
            val isLocalSource = ContentResolver.SCHEME_CONTENT == primarySource?.uri?.scheme ||
                    ContentResolver.SCHEME_FILE == primarySource?.uri?.scheme ||
                    host != null && host.contains("localhost")

            return when {
                overrideWidth != null && overrideHeight != null -> ResizeSize(overrideWidth!!,
                        overrideHeight!!)
                isLocalSource -> {
                    // Local images covering most of the screen are decoded at half size
                    if (optimizeEnabled) {
                        val metrics: DisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics()
                        if (targetWidth > metrics.widthPixels * 0.8f || targetHeight > metrics.heightPixels * 0.8f) {
                            return ResizeSize(max(1, targetWidth / 2), max(1, targetHeight / 2))
                        }
                    }
                    ResizeSize(targetWidth, targetHeight)
                }
                optimizeEnabled -> {
                    ResizeSize(max(1, (targetWidth.toFloat() * 0.83f).toInt()),
                            max(1, (targetHeight.toFloat() * 0.83f).toInt()))
                }
                else -> ResizeSize(targetWidth, targetHeight)
            }
        }

    /**
     * Resolution order: an explicit `fadeDuration` first. Next, if the flag map is empty, there is
     * no primary source, or the source is a resource, the result is 0 for resources and the
     * default otherwise. Next, the value of the first flag entry whose key occurs in
     * `shopeeTestId`: map {"banner" to 150} with test id "home_banner_1" gives 150. Anything else
     * gets the default. An exception while reading the flags falls back to the resource/default
     * rule.
     */
    private val computeFadeDuration: Int
        get() {
            return try {
                val fadeDurations = FeatureFlags.fadeDurations
                if (fadeDuration != null) fadeDuration!!
                else if (fadeDurations.isEmpty() ||
                        primarySource == null ||
                        primarySource!!.isResource) {
                    if (primarySource != null && primarySource!!.isResource) 0 else DEFAULT_FADE_DURATION
                } else {
                    fadeDurations.entries
                            .firstOrNull {
                                val testId = shopeeTestId
                                testId != null && testId.contains(it.component1())
                            }
                            ?.component2()
                            ?: DEFAULT_FADE_DURATION
                }
            } catch (e: Exception) {
                if (primarySource != null && primarySource!!.isResource) 0 else DEFAULT_FADE_DURATION
            }
        }

    /**
     * Null when the view's context is not a `ReactContext`. Otherwise it is looked up by this
     * view's React tag (`id`).
     */
    private val eventDispatcher: EventDispatcher?
        get() = if (context !is ReactContext) {
            null
        } else
            UIManagerHelper.getEventDispatcherForReactTag(context as ReactContext, id)

    private val imageSourceUrl: String
        get() {
            val sourceImageId = sourceImageId
            if (sourceImageId != null) {
                return "${sourceImageId.bizId}_${sourceImageId.imageId}"
            }
            return primarySource?.source ?: ""
        }

    /**
     * Created on first use from `businessContext`'s loader and cached, so later loads reuse the
     * same request manager.
     */
    private fun getRequestManager() = requestManager ?: ImageLoaderManager
            .getLoader(businessContext)
            .createRequests(context)
            .apply { requestManager = this }

    /**
     * Unwraps the `ContextWrapper` chain until it reaches an `Activity`. It returns null if the
     * chain ends in a context that is neither.
     */
    tailrec fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    /**
     * Non-local URLs are returned unchanged. An existing local file reports its name to the
     * callback and keeps its URL. Otherwise the part of the URL from "/drawable-" onward is
     * appended to the asset directory of the file's feature component:
     * "…/drawable-xxhdpi/icon.png" becomes "<assetDir>/drawable-xxhdpi/icon.png". That path is
     * used only if it is a real file. Every failed step returns the original URL.
     */
    fun resolveSourceUrl(uriString: String?, imageAccessedCallback: ImageAccessedCallback?): String? {
        val url = uriString ?: return null
        val uri = Uri.parse(url)
        if (!UriUtil.isLocalFileUri(uri)) return url
        val file = File(uri.path!!)
        if (file.isFile) {
            imageAccessedCallback?.onImageAccessed(file.name)
            return url
        }
        if (Constants.COMPONENT_ASSET_DIRECTORY_MAP.isEmpty()) return url
        val index = url.indexOf("/drawable-")
        val subpath = if (index >= 0) url.substring(index) else return url
        val featureComponentId = Constants.getFeatureComponentId(file.name) ?: return url
        val assetDir = Constants.COMPONENT_ASSET_DIRECTORY_MAP[featureComponentId]
        if (assetDir == null || !assetDir.isDirectory) return url
        val buffer = StringBuilder()
        buffer.append(assetDir)
        buffer.append(subpath)
        val candidate = File(buffer.toString())
        return if (candidate.isFile) Uri.fromFile(candidate).toString() else url
    }

    /**
     * The source is appended to `sources` at once, before any download finishes. On the
     * remote-loader path, a successful cache download posts a faded refresh to the UI thread.
     * Otherwise `ResolveUrlTask` runs on the download thread, and its success marks the view dirty
     * and reloads.
     */
    fun addSource(uriString: String?,
                  imageAccessedCallback: ImageAccessedCallback?,
                  width: Double,
                  height: Double) {
        val url = resolveSourceUrl(uriString, imageAccessedCallback)

        val source = ImageSource(context, url, width, height)
        sources.add(source)
        if (source.uri == Uri.EMPTY) {

        }

        when {
            FeatureFlags.useRemoteLoader -> DownloadExecutor.executor.execute {
                if (RemoteImageLoader.downloadToCache(url)) {
                    refreshOnUiThread(true)
                }
            }
            else -> DownloadExecutor.runOnDownloadThread(ResolveUrlTask(url), { success ->
                if (success) {
                    dirty = true
                    loadImage()
                }
            })
        }
    }

    /**
     * Under the new loader, file-scheme URIs are resolved on the download thread with lazy loading
     * turned off. The resolved source is then appended and a reload is forced. All other cases go
     * through `addSource`.
     */
    fun loadSource(uriString: String?,
                   imageAccessedCallback: ImageAccessedCallback?,
                   width: Double,
                   height: Double) {
        if (FeatureFlags.useNewLoader) {
            val uri = uriString?.let { Uri.parse(it) }
            if (uri != null && ContentResolver.SCHEME_FILE == uri.scheme) {
                lazyLoad = false
                DownloadExecutor.runOnDownloadThread({
                    resolveSourceUrl(uriString, imageAccessedCallback)
                }, { url ->
                    sources.add(ImageSource(context, url, width, height))
                    dirty = true
                    loadImage()
                })
            } else {
                addSource(uriString, imageAccessedCallback, width, height)
            }
        } else {
            addSource(uriString, imageAccessedCallback, width, height)
        }
    }

    /**
     * Early returns leave `dirty` set, so a later `onSizeChanged` or source callback can retry.
     * These cover several sources before layout, no primary source, and an optimized resize
     * without a size. `dirty` is cleared only at the end.
     */
    @SuppressLint("CheckResult")
    fun loadImage() {
        if (!dirty) return
        val requestManager = getRequestManager()
        val explicitSourceImageId = sourceImageId
        val mainRequest: ImageRequestBuilder<Drawable>
        val resize: ResizeSize?

        if (explicitSourceImageId != null) {
            mainRequest = requestManager.loadWithMetadata(explicitSourceImageId.bizId,
                    explicitSourceImageId.imageId, explicitSourceImageId.suffix)

            resize = null
        } else if (sources.size > 1 && (width <= 0 || height <= 0)) {
            return
        } else {
            primarySource = null
            secondarySource = null

            if (sources.size > 1) {
                // The first element of the pair becomes the main request and the second the
                // thumbnail request.
                val (local, base) = findBestPair(sources, width, height, businessContext,
                        context)
                primarySource = local
                secondarySource = base
            } else {
                if (sources.isNotEmpty()) {
                    primarySource = sources[0]
                }
                headers?.let { headers ->
                    val headerPairs = headers.run {
                        val iterator = keySetIterator()
                        val pairs = HashMap<String, String>()
                        while (iterator.hasNextKey()) {
                            val key = iterator.nextKey()
                            pairs[key] = getString(key) ?: ""
                        }
                        pairs
                    }
                    primarySource?.headers = headerPairs
                }
            }
            val primarySource = primarySource ?: return
            // AUTO resizes only content and file sources, RESIZE always resizes, and any other
            // method never does. Without resizing, no size override is sent.
            val optimize = when (resizeMethod) {
                ResizeMethod.AUTO -> ContentResolver.SCHEME_CONTENT == primarySource.uri?.scheme ||
                        ContentResolver.SCHEME_FILE == primarySource.uri?.scheme
                ResizeMethod.RESIZE -> true
                else -> false
            }
            if (optimize && (width <= 0 || height <= 0)) return

            resize = if (optimize) bestResize else null
            mainRequest = requestManager.load(primarySource.resolveModel())
        }

        val secondarySource = secondarySource
        // The thumbnail request receives the same blur, size override and decode format as the
        // main request, and is attached at the end as `thumbnailBuilder`.
        val thumbRequest = if (secondarySource != null) {
            requestManager.load(secondarySource.resolveModel())
        } else {
            null
        }
        // The default image serves as the request's fallback, and the loading indicator serves as
        // its placeholder.
        placeholderDrawable?.let { mainRequest.fallback(it) }
        loadingIndicator?.let { mainRequest.placeholder(it) }
        blurTransform?.let {
            mainRequest.transform(it)
            thumbRequest?.transform(it)
        }
        if (resize != null) {
            mainRequest.overrideSize(resize.width, resize.height)
            thumbRequest?.overrideSize(resize.width, resize.height)
        }
        bestDecodeFormat?.let {
            mainRequest.decodeFormat = it
            thumbRequest?.decodeFormat = it
        }
        // Decided once: a home-page view has prefetch enabled only when it loads by image id.
        try {
            if (homePageView == true && prefetchEnabled == null) {
                val imageId = sourceImageId
                prefetchEnabled = imageId != null
            }
        } catch (e: Throwable) {
        }
        loadListener?.let { mainRequest.addRequestListener(it) }
        try {
            // Skipped when a JS load listener exists. It records the time, the image id ("empty"
            // without one) and status 1 or -1, then calls `notifyLoadComplete`.
            if (prefetchEnabled == true && loadListener == null && loadRegistered == null) {
                val id = sourceImageId?.imageId ?: "empty"
                mainRequest.addRequestListener(object : ResourceCallback<Drawable> {
                    override
                    fun onResourceReady(drawable: Drawable) {
                        loadTime = System.currentTimeMillis()
                        loadedUrl = id
                        loadStatus = 1
                        notifyLoadComplete()
                    }

                    override
                    fun onLoadFailed(e: Exception?) {
                        loadTime = System.currentTimeMillis()
                        loadedUrl = id
                        loadStatus = -1
                        notifyLoadComplete()
                    }
                })
                loadRegistered = true
            }
        } catch (e: Throwable) {
        }
        // Event type 4 is emitted before the request starts, only when load events were enabled.
        if (shouldNotifyLoadEvents == true) {
            emitEvent(ImageEvent(id, 4))
        }
        val fadeDuration = computeFadeDuration
        if (fadeDuration > 0) {
            mainRequest.crossFadeDurationMs = fadeDuration.toLong()
        }
        // Maps the view's scale type onto the loader's scale type. Types not listed leave the
        // request's default unchanged.
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> mainRequest.scaleType = com.dalveren.core.imageloader.ScaleType.CENTER_CROP
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_END -> mainRequest.scaleType = com.dalveren.core.imageloader.ScaleType.FIT_CENTER
            ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.CENTER -> mainRequest.scaleType = com.dalveren.core.imageloader.ScaleType.CENTER_INSIDE
            else -> {
            }
        }
        // Applies only on API 23 and below, and only when `fallbackEnabled` is false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !fallbackEnabled) {
            mainRequest.preload = true
        }
        if (optimalWidth > 0 && optimalHeight > 0) {
            mainRequest.setThumbnailSize(optimalWidth, optimalHeight)
        }
        if (onlyRetrieveFromCache) {
            mainRequest.onlyRetrieveFromCache(true)
        }
        thumbRequest?.let { mainRequest.thumbnailBuilder = it }
        mainRequest.addRequestListenerV2(loadCallback)
        if (shopeeTestId == null) {

        }
        // The refresh is queued on `monitor` and runs when `setShopeeTestID` next flushes the
        // callbacks. `setSourceImageId` discards it.
        monitor.addCallback(Runnable {
            refreshOnUiThread(fadeDuration != 0)
        })
        try {
            // The request starts only when no destroyed Activity hosts the view. Exceptions while
            // starting are caught, and `dirty` is still cleared afterwards.
            if (findActivity(context)?.isDestroyed != true) {
                val successAction = { drawable: Drawable ->
                    mainRequest.source = drawable
                    mainRequest.into(this)
                    monitor.addCallback(Runnable { })
                    Unit
                }
                val loadAction = {
                    mainRequest.into(this)
                }
                loadAction()
            }
        } catch (e: Exception) {
        }
        dirty = false
    }

    /**
     * Does nothing if the host Activity is already destroyed. Otherwise it posts a `DispatchTask`
     * carrying the fade choice to the UI thread.
     */
    fun refreshOnUiThread(fade: Boolean) {
        val activity = findActivity(this.context)
        if (activity?.isDestroyed == true) return
        UiThreadUtil.runOnUiThread(DispatchTask(this, fade))
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        // Runs only on the first call per view: after `mutateBackground` is set, later calls skip
        // the update and invalidate.
        if (!mutateBackground) {
            mutateBackground = true
            updateBackgroundDrawable(true)
            invalidate()
        }
        // Logger2.checkDrawableSize (the large-bitmap guard) gets the drawable first. The platform setter runs only when
        // the handler declines it.
        if (!Logger2.checkDrawableSize(background, this)) {
            super.setBackgroundDrawable(background)
        }
    }


    /**
     * "rgb_565" selects RGB_565, and any other non-empty string selects ARGB_8888. An empty string
     * keeps the previous format. It does not mark the view dirty.
     */
    fun setBitmapConfig(config: String) {
        if (!TextUtils.isEmpty(config)) {
            decodeFormat = if (config == "rgb_565") {
                DecodeFormat.PREFER_RGB_565
            } else {
                DecodeFormat.PREFER_ARGB_8888
            }
        }
    }

    /**
     * The radius is converted from dp to px and truncated. At density 2, 0.3 dp gives 0.6 px,
     * which truncates to 0 and removes the blur.
     */
    fun setBlurRadius(radius: Float) {
        val blurRadius = PixelUtil.toPixelFromDIP(radius).toInt()
        blurTransform = if (blurRadius == 0) null else IterativeBoxBlurTransformation(blurRadius)
        dirty = true
    }

    /**
     * Passed on without dp conversion, unlike `setBorderWidth`, which converts dp to px.
     */
    fun setBorderRadius(borderRadius: Float) {
        val cornerRadius = borderRadius
        this.setCornerRadius(cornerRadius)
    }

    override fun setBorderWidth(width: Float) {
        super.setBorderWidth(PixelUtil.toPixelFromDIP(width))
    }

    /**
     * Returns at once unless `m.a` is true. A drawable found by name becomes the placeholder.
     * Otherwise, with the Glide flag on and a non-empty name, a mapped URL is loaded, or a
     * metadata request is made with suffix "_tn". The result goes into a `DrawableTarget` for this
     * view. `i.a()` runs on every path past the first check.
     */
    fun setDefaultImageID(rawDrawableName: String?) {
        if (!m.a) return
        val found = m.a(rawDrawableName)
        if (found != null) {
            placeholderDrawable = found
            dirty = true

        } else {
            if (FeatureFlags.useGlide) {
                if (rawDrawableName.isNullOrEmpty()) {
                } else {
                    val requestManager = getRequestManager()
                    val url = m.c[rawDrawableName] ?: ""
                    if (url.isNotEmpty()) {
                        requestManager.loadUrl(url)
                    } else {
                        requestManager.loadWithMetadata(4701, rawDrawableName, "_tn")
                    }.into(DrawableTarget(this))

                }
            }
        }
        i.a()
    }

    /**
     * A resource id of 0 or less clears the placeholder instead of keeping the old one.
     */
    fun setDefaultSource(name: String?) {
        val drawableId = DrawableResolver.getInstance().getDrawableId(context, name)
        placeholderDrawable = if (drawableId > 0) ContextCompat.getDrawable(context, drawableId) else null
        dirty = true
    }

    fun setFadeDuration(duration: Int) {
        fadeDuration = duration
    }

    fun setHeaders(map: ReadableMap?) {
        headers = map
    }

    fun setHomePageView(homePageView: Boolean?) {
        this.homePageView = homePageView
    }

    /**
     * A resolved drawable is wrapped as the loading indicator. When the name cannot be resolved,
     * the indicator is removed.
     */
    fun setLoadingIndicatorSource(name: String?) {
        val drawableId = DrawableResolver.getInstance().getDrawableId(context, name)
        var drawable = if (drawableId > 0) ContextCompat.getDrawable(context, drawableId) else null
        loadingIndicator = if (drawable != null) ImageViewLoadingIndicatorV2(drawable) else null
        dirty = true
    }

    /**
     * Like `setOptimizeEnabled`, `setFadeDuration` and `setHeaders`, this setter leaves `dirty`
     * alone, so the value takes effect on the next load triggered elsewhere.
     */
    fun setOnlyRetrieveFromCache(onlyRetrieveFromCache: Boolean) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache
    }

    /**
     * Reads "width" and "height" in dp and stores them as truncated pixels. Null options change
     * nothing.
     */
    fun setOptimalSize(options: ReadableMap?) {
        options?.let {
            optimalWidth = PixelUtil.toPixelFromDIP(it.getDouble("width")).toInt()
            optimalHeight = PixelUtil.toPixelFromDIP(it.getDouble("height")).toInt()
            dirty = true
        }
    }

    fun setOptimizeEnabled(optimize: Boolean) {
        optimizeEnabled = optimize
    }

    fun setResizeMethod(method: ResizeMethod) {
        resizeMethod = method
        dirty = true
    }

    /**
     * Runs every callback queued on `monitor`, including a refresh queued by `loadImage`, then
     * clears the queue so each runs once.
     */
    fun setShopeeTestID(name: String?) {
        shopeeTestId = name

        monitor.run {
            callbacks.forEach {
                it.run()
            }
            callbacks.clear()
        }
    }

    /**
     * When enabled, success emits type 2 with the source and the drawable's intrinsic size, then
     * type 3. Failure emits type 1 with the exception message, then type 3. When disabled, the
     * listener is removed.
     */
    fun setShouldNotifyLoadEvents(shouldNotifyLoadEvents: Boolean) {
        this.shouldNotifyLoadEvents = shouldNotifyLoadEvents
        loadListener = if (shouldNotifyLoadEvents)
            object : ResourceCallback<Drawable> {
                override
                fun onResourceReady(drawable: Drawable) {
                    val event = ImageEvent(id, 2, primarySource?.source, drawable.intrinsicWidth, drawable.intrinsicHeight, null)
                    emitEvent(event)
                    emitEvent(ImageEvent(id, 3))
                }

                override
                fun onLoadFailed(e: Exception?) {
                    val event = ImageEvent(id, 1, null, 0, 0, e?.message)
                    emitEvent(event)
                    emitEvent(ImageEvent(id, 3))
                }
            }
        else null
        dirty = true
    }

    /**
     * Resets the source list, the test id and the queued callbacks before applying the new id. A
     * null map clears the id. "suffix" is optional, and a missing "imageId" becomes an empty
     * string.
     */
    fun setSourceImageId(sourceMap: ReadableMap?) {
        sources.clear()
        shopeeTestId = null
        monitor.callbacks.clear()
        val map = sourceMap ?: run {
            sourceImageId = null
            dirty = true
            return
        }
        val s = if (map.hasKey("suffix")) map.getString("suffix") else null
        sourceImageId = ImageMMSInfo(map.getInt("bizId"), map.getString("imageId") ?: "", s)
        monitor.addCallback(Runnable { })

        dirty = true
    }

    /**
     * Applies the same tile mode to both axes.
     */
    fun setTileMode(tile: Shader.TileMode) {
        setTileModeX(tile)
        setTileModeY(tile)
    }

    override
    /**
     * Sizes of zero are ignored. A reload is forced when the view is dirty, when several sources
     * exist (the best pair depends on size), or when either dimension changed: going from 0x0 to
     * 300x200 reloads.
     */
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) {
            return
        }
        dirty = dirty || sources.size > 1 || w != oldw || h != oldh
        loadImage()
    }

    /**
     * Sends the event only when the tag's UIManager is a `FabricUIManager`. The dispatch is
     * deferred until that manager's event emitter update callback fires for the tag.
     */
    fun emitEvent(event: ImageEvent) {
        val reactTag = id
        val uiManager: UIManager? = UIManagerHelper.getUIManagerForReactTag(context as ReactContext, reactTag)
        if (uiManager is FabricUIManager) {
            uiManager.registerEventEmitterUpdateCallback(reactTag) {
                eventDispatcher?.dispatchEvent(event)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val draw = drawable

    }

    /**
     * Called from both the prefetch listener and `onAttachedToWindow`, so whichever runs second
     * sees both the popup flag and the load data. It is synchronized, and `runCatching` absorbs
     * any exception.
     */
    @Synchronized
    fun notifyLoadComplete() {
        runCatching {
            if (popupShown != true) return
            if (loadTime != null && loadedUrl != null && loadStatus != null) {
                val loadStatus = loadStatus.toString()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        runCatching {
            // Runs once per prefetch-enabled view, because `popupShown` leaves null here. The loop
            // walks up to the nearest `ReactRootView`, and only a root whose module name is
            // "HOME_POPUP" sets `popupShown` to true.
            if (prefetchEnabled != true || popupShown != null) return
            popupShown = false
            var parentView = parent
            while (parentView != null && parentView !is ReactRootView) {
                parentView = parentView.parent
            }
            if (parentView is ReactRootView && parentView.jsModuleName == "HOME_POPUP") {
                popupShown = true
                val notifyTimestamp = System.currentTimeMillis()
                notifyLoadComplete()
            }


        }
    }

    /**
     * Function object passed to `runOnDownloadThread`. Its Boolean result is whether the URL was
     * downloaded to the cache.
     */
    private class ResolveUrlTask(private val url: String?) : () -> Boolean {
        override operator fun invoke(): Boolean {
            return RemoteImageLoader.downloadToCache(url)
        }
    }
}
