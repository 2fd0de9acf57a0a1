/*
 * Adapts the app's own image requests to Glide: each entry point runs a request through
 * createRequest, which may swap the source for generated URLs and rewrite network URLs through the
 * configured interceptor with a target size, and then through buildRequest, which turns every
 * request field into RequestBuilder options and listeners. The Glide instance, the disk-cache
 * observer and a weak map from caller targets to their Glide wrappers are created lazily and
 * shared by all loads. Loads into views and targets report the source key to a monitor before
 * into() starts them, and listener classes fan Glide's callbacks out to the request's own
 * listeners.
 */
package com.dalveren.core.imageloader.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.beeasy.toppay.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.Priority as GlidePriority
import com.bumptech.glide.load.DataSource as GlideDataSource
import com.bumptech.glide.load.DecodeFormat as GlideDecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy as GlideDiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop as GlideCenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside as GlideCenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter as GlideFitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.Request as GlideRequest
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dalveren.app.util.imagerescale.ImageTrackingRecorder
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageRequestManager
import com.dalveren.core.imageloader.DataSource
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.InterceptorRequest
import com.dalveren.core.imageloader.DataFetcher
import com.dalveren.core.imageloader.Priority
import com.dalveren.core.imageloader.Request
import com.dalveren.core.imageloader.ImageSource
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.core.imageloader.glide.delegate.DelegatingTarget
import com.dalveren.core.imageloader.glide.delegate.DelegatingViewTarget
import com.dalveren.core.imageloader.glide.delegate.TransformationDelegate
import com.dalveren.core.imageloader.glide.modelloader.ModelWrapper
import com.dalveren.core.imageloader.glide.target.NoOpTarget
import com.dalveren.core.imageloader.glide.util.DiskCacheObserver
import com.dalveren.core.imageloader.glide.util.FallbackConfig
import com.dalveren.core.imageloader.glide.util.GlideInitializer
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.core.imageloader.target.ImageTarget
import com.dalveren.core.imageloader.target.ImageViewTarget
import com.dalveren.core.imageloader.transformation.CenterCrop
import com.dalveren.core.imageloader.transformation.CenterInside
import com.dalveren.core.imageloader.transformation.FitCenter
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.UrlGenerator
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ExecutionException

/**
 * Nullable config decides which Glide instance is used; glideConfig only adds optional per-request
 * options in buildRequest.
 */
class GlideImageLoader(
    private val appContext: Context,
    private val glideConfig: GlideComponent?,
    private val config: ImageLoaderConfig?,
    private val baseContext: BaseContext,
) : ImageRequestManager {

    /**
     * Both the key and the value are weak, so the map keeps neither the caller's target nor its
     * wrapper alive; once the wrapper is collected, the lookup in loadIntoTarget yields null and a
     * new wrapper is built.
     */
    private val targetReferences: MutableMap<Any, WeakReference<Target<*>>> by lazy {
        val map = WeakHashMap<Any, WeakReference<Target<*>>>()
        // A plain WeakHashMap is not thread-safe, so without useSafeReferenceMap all map access
        // has to stay on one thread.
        if (config?.useSafeReferenceMap == true) {
            return@lazy Collections.synchronizedMap(map)
        }
        return@lazy map
    }

    /**
     * Created on first access, which is warmUp or the first load; a non-null config builds a
     * dedicated instance, and a null config falls back to the instance from GlideManager.setup.
     */
    val glide: Glide by lazy {
        config?.let {
            GlideInitializer.createGlide(appContext, glideConfig, it, baseContext)
        } ?: GlideManager.setup(appContext, glideConfig).imageManagerRequests
    }

    /**
     * networkConfig, preCheckDiskCache and diskCacheConfig are all read through this helper, which
     * is built from this loader's config and the global ImageLoaderManager config.
     */
    private val urlHelper = FallbackConfig(config, ImageLoaderManager.config)
    /**
     * Null unless disk-cache pre-check is on, which means no URL is treated as cached. A non-empty
     * disk cache name gets its own observer; otherwise the shared one is used.
     */
    private val urlCacheLazy: DiskCacheObserver? by lazy {
        if (urlHelper.preCheckDiskCache == true) {
            val diskInfo = urlHelper.diskCacheConfig
            // The non-null assertion below holds because this check has just proved that the name
            // is non-null and non-empty.
            if (diskInfo?.diskCacheName?.isNotEmpty() == true) {
                return@lazy DiskCacheObserver(appContext, urlHelper.diskCacheConfig?.diskCacheName!!)
            }
            // Shares the observer provided by GlideManager's setup instead of opening a named one.
            return@lazy GlideManager.setup(appContext, glideConfig).diskCacheProvider
        }
        return@lazy null
    }
    /**
     * Only createRequest touches this property, and only on the path where it rewrites a URL.
     */
    private val metricsLazy: LoadFailureHelper by lazy { LoadFailureHelper() }

    /**
     * Reading the lazy property builds Glide ahead of time, so the first real load does not pay
     * that cost.
     */
    fun warmUp() {
        ::glide.invoke()
    }

    /**
     * Any Exception from building or starting the load is caught and passed to appCompatHelper's p
     * when that helper is set, so the caller sees no exception and no load is started.
     */
    override fun startTarget(request: Request<*>, target: BaseTarget<*>) {
        try {
            loadIntoTarget(request, target)
        } catch (e: Exception) {
            ImageLoaderManager.appCompatHelper?.p(e)
        }
    }

    /**
     * Same catch-and-hand-off as startTarget, around the direct ImageView path.
     */
    override fun <TranscodeType> loadInto(imageView: ImageView, request: Request<TranscodeType>) {
        try {
            loadImageView(imageView, request)
        } catch (e: Exception) {
            ImageLoaderManager.appCompatHelper?.p(e)
        }
    }

    override fun clearMemory() {
        glide.clearMemory()
    }

    /**
     * Uses the application context, so only the application-level request manager is paused;
     * requests bound to an Activity or Fragment context keep running.
     */
    override fun pauseRequests() {
        glide.requestManagerRetriever.get(appContext).pauseRequests()
    }

    /**
     * The manager comes from the caller's context, which has to be the one the view was loaded
     * with for the clear to reach its request.
     */
    override fun clearView(imageView: ImageView, context: Context) {
        try {
            glide.requestManagerRetriever.get(context).clear(imageView)
        } catch (e: Exception) {
            ImageLoaderManager.appCompatHelper?.p(e)
        }
    }

    /**
     * Blocks the calling thread until the load ends; a failed load surfaces from get() as an
     * ExecutionException, and Glide refuses get() on the main thread. With no view, sizing comes
     * only from the optimal width and height.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun <TranscodeType> getResult(request: Request<TranscodeType>): TranscodeType {
        val requestBuilder = createRequest(null, request)
            .addListener(LoadFailureLogger(request))
        // This is the source before createRequest's rewrite, because the rewritten request stays
        // local to createRequest.
        val key = request.finalSource
        val imageUrl = urlHelper.networkConfig?.buildKeyForContext(request.baseContext) ?: ""
        com.bumptech.glide.i.a()
        com.bumptech.glide.q.a_2.a.a?.onHeader(key.toString(), imageUrl)
        return requestBuilder.submit().get()
    }

    /**
     * Any Exception yields a NoOpTarget, so callers get a usable ImageTarget even when the request
     * could not be built.
     */
    override fun <TranscodeType> buildTarget(request: Request<TranscodeType>): ImageTarget<TranscodeType> {
        try {
            return startPreload(request)
        } catch (e: Exception) {
            ImageLoaderManager.appCompatHelper?.p(e)
            return NoOpTarget()
        }
    }

    /**
     * The order is: notify listeners, find or create the Glide wrapper, build the request, attach
     * view listeners, report to the monitor, then start it with into().
     */
    @SuppressLint("CheckResult")
    fun <TranscodeType> loadIntoTarget(request: Request<TranscodeType>, target: BaseTarget<*>) {
        val listeners = ImageLoaderManager.listeners
        request.notifyLoadCompleted(listeners)
        // Reusing one wrapper per caller target lets Glide see the request already running on it
        // and replace it, instead of running two loads into the same target.
        var glideTarget = targetReferences[target]?.get()
        if (glideTarget == null) {
            // View targets get a view-aware wrapper fed by ViewDispatchTask; every other target
            // gets DelegatingTarget fed by ListenerDispatchTask.
            val newTarget: Target<*> = if (target is ImageViewTarget) {
                DelegatingViewTarget(target as ImageViewTarget<Any>, target.view as ImageView, ViewDispatchTask(request as Request<Any>, target as BaseTarget<Any>))
            } else {
                DelegatingTarget<Any>(target, ListenerDispatchTask(request as Request<Any>))
            }
            // A Glide request stored on the earlier target under the "glide_request" tag is moved
            // onto the new wrapper, so into() treats it as this target's current request.
            target.getOldTarget()?.getTag("glide_request")?.let {
                newTarget.request = it as GlideRequest
            }
            targetReferences[target] = WeakReference(newTarget)
            glideTarget = newTarget
        }
        // The view is passed only for view targets, so that createRequest can size the rewritten
        // URL from it.
        val src = if (target is ImageViewTarget) target.view as ImageView else null
        val req = createRequest(src, request)
        if (target is ImageViewTarget) {
            request.notifyCleared(listeners, target.view as ImageView)
            // The unchecked cast relies on the listener being built for the same request type that
            // the builder loads.
            req.addListener(LoadRequestListener(request, target) as RequestListener<TranscodeType>)
        }
        val key = request.finalSource
        // Without a URL interceptor the header key is empty.
        val imageUrl = urlHelper.networkConfig?.buildKeyForContext(request.baseContext) ?: ""
        // Runs before the monitor is read, and the same call precedes every monitor read in this
        // class.
        com.bumptech.glide.i.a()
        val monitor = com.bumptech.glide.q.a_2.a
        monitor.a?.onHeader(key.toString(), imageUrl)
        // The recorder cast throws if another type is installed there; startTarget catches that
        // exception and the load is not started.
        if (target is ImageViewTarget) {
            monitor.b?.let {
                (it as ImageTrackingRecorder).recordPageName(key.toString(), baseContext.id, target.view)
            }
        }
        // The wrapper was built as a Target of Any, so this cast only restores the request's type
        // for into().
        @Suppress("UNCHECKED_CAST")
        req.into(glideTarget as Target<TranscodeType>)
    }

    /**
     * Unlike loadIntoTarget, this keeps no wrapper map entry: Glide's own into(ImageView) tracks
     * the request on the view, and view tracking is recorded on every call.
     */
    fun <TranscodeType> loadImageView(img: ImageView, request: Request<TranscodeType>) {
        val listeners = ImageLoaderManager.listeners
        request.notifyLoadCompleted(listeners)
        request.notifyCleared(listeners, img)
        val req = createRequest(img, request)
            .addListener(ImageViewLoadCallback(img, request))
        val key = request.finalSource
        val imageUrl = urlHelper.networkConfig?.buildKeyForContext(request.baseContext) ?: ""
        com.bumptech.glide.i.a()
        val monitor = com.bumptech.glide.q.a_2.a
        monitor.a?.onHeader(key.toString(), imageUrl)
        monitor.b?.let {
            (it as ImageTrackingRecorder).recordPageName(key.toString(), baseContext.id, img)
        }
        // Glide clears any earlier request on this view before starting, and applies the view's
        // scale type when no transformation is set.
        req.into(img)
    }

    /**
     * Adapters returned by buildTarget carry their Glide target directly; any other target is
     * looked up in the map and removed from it, so the next loadIntoTarget builds a fresh wrapper.
     * A missing entry clears null, which Glide ignores.
     */
    override fun clearTarget(target: ImageTarget<*>, context: Context) {
        try {
            if (target is GlideTargetAdapter<*>) {
                val requestManager = glide.requestManagerRetriever.get(context)
                requestManager.clear(target.glideTarget)
            } else {
                val requestManager = glide.requestManagerRetriever.get(context)
                requestManager.clear(targetReferences.remove(target)?.get())
            }
        } catch (e: Exception) {
            ImageLoaderManager.appCompatHelper?.p(e)
        }
    }

    /**
     * Applies the generated-URL swap and then the interceptor rewrite to a local copy, and hands
     * the result to buildRequest; the caller's request is left unchanged.
     */
    fun <TranscodeType> createRequest(img: ImageView?, request: Request<TranscodeType>): RequestBuilder<TranscodeType> {
        var wr = request
        // Example: generated URLs [u0, u1, u2] make u0 the source and u1 the error source, and u2
        // is unused. An empty array or a thrown error leaves the request unchanged.
        wr.mmsInfo?.let { mmsInfo ->
            val urls: Array<String> = try {
                val generated = UrlGenerator.getAllUrls(mmsInfo.bizId, mmsInfo.imageId, mmsInfo.suffix)
                Arrays.toString(generated)
                com.chinanetcenter.wcs.android.entity.c.k()
                generated
            } catch (e: Throwable) {
                EnvConfig.logger
                arrayOf()
            }
            val url = urls.getOrNull(0) ?: return@let
            var errorModel = request.errorSource
            if (urls.size > 1) {
                errorModel = urls[1]
            }
            wr = request.copy(finalSource = url, errorSource = errorModel)
        }
        // A null flag counts as false here, so only an explicit true skips the interceptor.
        if (urlHelper.networkConfig != null && wr.skipUrlInterceptor != true && wr.onlyRetrieveFromCache != true) {
            val model = wr.finalSource
            val cache = urlCacheLazy
            // URLs the observer reports as cached are loaded unchanged, so the existing cache
            // entry for that URL can be hit; models that urlOf cannot read are checked as the
            // empty string.
            val cached = cache != null && cache.isCached(urlOf(model) ?: "")
            // The prefix test ignores case and also matches https, so any other scheme or a
            // non-string model skips the rewrite.
            if (!cached && model.toString().startsWith("http", true)) {
                // MIN_VALUE marks a size that stayed unknown and is passed to the interceptor as
                // it is.
                var width = Int.MIN_VALUE
                var height = Int.MIN_VALUE
                // Size priority: positive optimal dimensions, then the view's measured size, then
                // positive layout params (MATCH_PARENT and WRAP_CONTENT are negative and skipped).
                // Example: an unmeasured view with 300x200 params gives 300x200.
                if (wr.optimalWidth != null && wr.optimalHeight != null && wr.optimalWidth!! > 0 && wr.optimalHeight!! > 0) {
                    width = wr.optimalWidth!!
                    height = wr.optimalHeight!!
                } else if (img != null) {
                    if (img.width > 0 && img.height > 0) {
                        width = img.width
                        height = img.height
                    } else if (img.layoutParams != null && img.layoutParams.width > 0 && img.layoutParams.height > 0) {
                        width = img.layoutParams.width
                        height = img.layoutParams.height
                    }
                    // The tag is written only on the first load into this view and records whether
                    // a size was found then; later loads keep that first verdict.
                    if (img.getTag(R.id.glide_should_resize_tag) == null) {
                        if (height > 0 && width > 0) {
                            img.setTag(R.id.glide_should_resize_tag, true)
                        } else {
                            img.setTag(R.id.glide_should_resize_tag, false)
                        }
                    }
                }
                // Example: a view first loaded before layout gets the tag false, so even after it
                // measures 400x300 the interceptor is given 0x0; without a view, the found width
                // and height are used.
                val newModel = if (img?.getTag(R.id.glide_should_resize_tag) != null &&
                    img.getTag(R.id.glide_should_resize_tag) != true
                ) {
                    InterceptorRequest(wr.context, wr.baseContext, wr.finalSource.toString(), wr.mmsInfo, 0, 0, img)
                } else {
                    InterceptorRequest(wr.context, wr.baseContext, wr.finalSource.toString(), wr.mmsInfo, width, height, img)
                }
                val interceptor = urlHelper.networkConfig!!
                // makes sure the lazily created helper exists before the URL is rewritten
                metricsLazy
                // The interceptor's key becomes the new source, which buildRequest loads and
                // reports.
                wr = wr.copy(finalSource = interceptor.buildKey(newModel))
            }
        }
        return buildRequest(wr)
    }

    /**
     * Translates each request field into Glide calls; for ids and drawables of the same kind, the
     * drawable is applied second.
     */
    @SuppressLint("CheckResult")
    fun <TranscodeType> buildRequest(request: Request<TranscodeType>): RequestBuilder<TranscodeType> {
        var model = request.finalSource
        // ImageSource becomes a GlideUrl that carries its headers; this converted model is used
        // only on the plain load path and in the urlLoader option.
        if (model is ImageSource) {
            val headersBuilder = LazyHeaders.Builder()
            model.headers?.entries?.forEach {
                headersBuilder.addHeader(it.key, it.value)
            }
            model = GlideUrl(model.url, headersBuilder.build())
        }
        // Tying the builder to the request's context makes the load follow that context's
        // lifecycle.
        val requestManager = glide.requestManagerRetriever.get(request.context)
        val builder = requestManager.`as`(request.transcodeClass)
        // Memory options stay out of Glide's disk cache keys; both values are checked non-null, so
        // the string "null" is never stored.
        if (request.optimalWidth != null && request.optimalHeight != null) {
            builder.options.set(Option.memory("optimalWidth"), request.optimalWidth.toString())
            builder.options.set(Option.memory("optimalHeight"), request.optimalHeight.toString())
        }
        // A custom fetcher is used only when its data class accepts the original source and it
        // reports support; it then wraps the raw source, not the GlideUrl built above.
        val loadFactory = request.modelLoader
        val originalModel = request.finalSource
        @Suppress("UNCHECKED_CAST")
        if (loadFactory != null && originalModel != null &&
            loadFactory.dataClass.isAssignableFrom(originalModel.javaClass) == true &&
            (loadFactory as DataFetcher<Any>).isSupported(originalModel)
        ) {
            builder.load(ModelWrapper(loadFactory as DataFetcher<Any>, originalModel))
        } else {
            builder.load(model)
        }
        // The error request is a clone taken at this point, so it shares only the options set
        // above; later settings such as placeholder, scale or cache strategy are not copied, and
        // its own error and thumbnail are cleared so a failed fallback stops there.
        request.errorSource?.let {
            builder.error(
                builder.clone()
                    .error(null as RequestBuilder<TranscodeType>?)
                    .thumbnail(null as RequestBuilder<TranscodeType>?)
                    .load(it)
            )
        }
        request.thumbnailRequest?.let {
            // Thumbnails go through buildRequest only, so they get neither the generated-URL swap
            // nor the interceptor rewrite.
            builder.thumbnail(buildRequest(it))
        }
        request.errorId?.let {
            builder.error(it.toInt())
        }
        request.errorDrawable?.let {
            builder.error(it)
        }
        request.fallbackId?.let {
            builder.fallback(it.toInt())
        }
        request.fallbackDrawable?.let {
            builder.fallback(it)
        }
        request.placeholderId?.let {
            builder.placeholder(it.toInt())
        }
        request.placeholderDrawable?.let {
            builder.placeholder(it)
        }
        // Applied only when overrideWidth is set, and a missing height is passed as 0; an
        // overrideHeight without a width is ignored.
        request.overrideWidth?.let {
            builder.override(it.toInt(), request.overrideHeight ?: 0)
        }
        request.scaleType?.let {
            when (it) {
                ScaleType.CENTER_INSIDE -> builder.centerInside()
                ScaleType.CENTER_CROP -> builder.centerCrop()
                ScaleType.FIT_CENTER -> builder.fitCenter()
            }
        }
        request.diskCacheStrategy?.let {
            when (it) {
                DiskCacheStrategy.NONE -> builder.diskCacheStrategy(GlideDiskCacheStrategy.NONE)
                // DEFAULT is mapped to Glide's AUTOMATIC strategy; the other four names match one
                // to one.
                DiskCacheStrategy.DEFAULT -> builder.diskCacheStrategy(GlideDiskCacheStrategy.AUTOMATIC)
                DiskCacheStrategy.ALL -> builder.diskCacheStrategy(GlideDiskCacheStrategy.ALL)
                DiskCacheStrategy.DATA -> builder.diskCacheStrategy(GlideDiskCacheStrategy.DATA)
                DiskCacheStrategy.RESOURCE -> builder.diskCacheStrategy(GlideDiskCacheStrategy.RESOURCE)
            }
        }
        request.onlyRetrieveFromCache?.let {
            builder.onlyRetrieveFromCache(it)
        }
        request.skipMemoryCache?.let {
            builder.skipMemoryCache(it)
        }
        request.timeoutMs?.let {
            // This option is read by Glide's HTTP URL loader, so it affects only loads that go
            // through that loader.
            builder.set(HttpGlideUrlLoader.TIMEOUT, it.toInt())
        }
        request.decodeFormat?.let {
            when (it) {
                DecodeFormat.PREFER_RGB_565 -> builder.format(GlideDecodeFormat.PREFER_RGB_565)
                DecodeFormat.PREFER_ARGB_8888 -> builder.format(GlideDecodeFormat.PREFER_ARGB_8888)
            }
        }
        request.priority?.let {
            when (it) {
                Priority.IMMEDIATE -> builder.priority(GlidePriority.IMMEDIATE)
                Priority.HIGH -> builder.priority(GlidePriority.HIGH)
                Priority.NORMAL -> builder.priority(GlidePriority.NORMAL)
                Priority.LOW -> builder.priority(GlidePriority.LOW)
            }
        }
        // Each transform call replaces the bitmap transformation set before it, so a
        // transformations list takes the place of roundedCorners and of any scaleType transform.
        request.roundedCorners?.let {
            builder.transform(RoundedCorners(it.toInt()))
        }
        val transformations = request.transformations
        // Example: [CenterCrop, custom] becomes a MultiTransformation of Glide's CenterCrop and a
        // delegate for custom, applied in list order; a single CenterCrop is wrapped in a delegate
        // instead.
        if (transformations != null && transformations.size >= 1) {
            if (transformations.size == 1) {
                builder.transform(TransformationDelegate(transformations[0]))
            } else {
                val transformationArray = ArrayList<Transformation<Bitmap>>()
                for (transformation in transformations) {
                    when (transformation) {
                        CenterCrop -> transformationArray.add(GlideCenterCrop())
                        CenterInside -> transformationArray.add(GlideCenterInside())
                        FitCenter -> transformationArray.add(GlideFitCenter())
                        else -> transformationArray.add(TransformationDelegate(transformation))
                    }
                }
                builder.transform(MultiTransformation(transformationArray))
            }
        }
        // Added here so every load built by this method reports to the request's own listeners,
        // including thumbnail loads.
        builder.addListener(RequestResultCallbacks(request))
        // Only the GIF animation option is set; no transition or other animation is turned off.
        if (request.dontAnimate == true) {
            builder.set(GifOptions.DISABLE_ANIMATION, true)
        }
        // Bitmap results use bitmap transitions and Drawable results use drawable transitions; any
        // other type, such as File, throws UnsupportedOperationException, which the public entry
        // points catch.
        request.crossFadeDurationMs?.let {
            val duration = it.toLong()
            if (Bitmap::class.java.isAssignableFrom(request.transcodeClass)) {
                val transitionOptions = BitmapTransitionOptions().crossFade(
                    DrawableCrossFadeFactory.Builder(duration.toInt()).setCrossFadeEnabled(true).build()
                )
                @Suppress("UNCHECKED_CAST")
                builder.transition(transitionOptions as TransitionOptions<*, in TranscodeType>)
            } else {
                if (!Drawable::class.java.isAssignableFrom(request.transcodeClass)) {
                    throw UnsupportedOperationException(".crossFade() is not supported for ${request.transcodeClass.canonicalName ?: request.transcodeClass}")
                }
                val transitionOptions = DrawableTransitionOptions().crossFade(
                    DrawableCrossFadeFactory.Builder(duration.toInt()).setCrossFadeEnabled(true).build()
                )
                @Suppress("UNCHECKED_CAST")
                builder.transition(transitionOptions as TransitionOptions<*, in TranscodeType>)
            }
        }
        glideConfig?.imageKeyLoader?.let { option ->
            request.extraInfo?.let {
                builder.set(option, it)
            }
        }
        // Reads the converted model, so an ImageSource is reported by its GlideUrl string; sources
        // of other types set no option.
        glideConfig?.urlLoader?.let { option ->
            val url: String? = when (model) {
                is GlideUrl -> model.toStringUrl()
                is String -> model
                is Uri -> model.toString()
                else -> null
            }
            url?.let {
                builder.set(option, it)
            }
        }
        glideConfig?.dataLoader?.let { option ->
            val url: String? = if (request.mmsInfo != null) {
                "param://?imageid=${request.mmsInfo?.imageId ?: ""}&bizid=${request.mmsInfo?.bizId}&suffix=${request.mmsInfo?.suffix ?: ""}"
            } else {
                urlOf(request.originalSource)
            }
            url?.let {
                builder.set(option, it)
            }
        }
        return builder
    }

    /**
     * preload() loads with no view and returns Glide's target, which is wrapped so clearTarget can
     * cancel it later.
     */
    fun <TranscodeType> startPreload(request: Request<TranscodeType>): GlideTargetAdapter<TranscodeType> {
        request.notifyLoadCompleted(ImageLoaderManager.listeners)
        val requestBuilder = createRequest(null, request)
            .addListener(StatusRequestListener(request as Request<Any?>) as RequestListener<TranscodeType>)
        val key = request.finalSource
        com.bumptech.glide.i.a()
        val imageUrl = urlHelper.networkConfig?.buildKeyForContext(request.baseContext) ?: ""
        val monitor = com.bumptech.glide.q.a_2.a
        monitor.a?.onHeader(key.toString(), imageUrl)
        // Only the preload path also reports the key through onKey.
        monitor.a?.onKey(key.toString())
        val glideTarget = requestBuilder.preload()
        return GlideTargetAdapter(glideTarget)
    }

    /**
     * Used by getResult; it reports the pre-rewrite source and Glide's message ("Unknown" when
     * absent) to the monitor on failure.
     */
    class LoadFailureLogger<T>(private val request: Request<*>) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            com.bumptech.glide.q.a_2.a.a?.onError(
                request.finalSource.toString(),
                e?.message ?: "Unknown",
                IOException()
            )
            // Returning false lets Glide go on with its normal failure handling, such as the error
            // request and the target's callback.
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: GlideDataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }
    }

    /**
     * Fans each outcome out in a fixed order: load-state listeners, V2 listeners, the metrics
     * callback, then plain request listeners.
     */
    class RequestResultCallbacks<T>(private val request: Request<T>) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            request.loadStateListeners?.forEach {
                it.onFailed()
            }
            request.requestListenerV2s?.forEach {
                it.onLoadFailed(e, model, isFirstResource)
            }
            request.metricsCallback?.onMetrics(request.extraInfo?.tag)
            request.requestListeners?.forEach {
                it.onLoadFailed(e)
            }
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: GlideDataSource,
            isFirstResource: Boolean,
        ): Boolean {
            (resource as? GifDrawable)?.setLoopCount(0)
            request.loadStateListeners?.forEach {
                it.onSuccess()
            }
            request.requestListenerV2s?.forEach {
                // Each of Glide's five data sources maps to the same-named value of the app's own
                // enum.
                val source = when (dataSource) {
                    GlideDataSource.DATA_DISK_CACHE -> DataSource.DATA_DISK_CACHE
                    GlideDataSource.REMOTE -> DataSource.REMOTE
                    GlideDataSource.LOCAL -> DataSource.LOCAL
                    GlideDataSource.MEMORY_CACHE -> DataSource.MEMORY_CACHE
                    GlideDataSource.RESOURCE_DISK_CACHE -> DataSource.RESOURCE_DISK_CACHE
                }
                it.onResourceReady(resource, model, source, isFirstResource)
            }
            request.metricsCallback?.onMetrics(request.extraInfo?.tag)
            request.requestListeners?.forEach {
                it.onResourceReady(resource)
            }
            return false
        }
    }

    /**
     * Used only by loadImageView, to send the outcome of a direct view load to the global
     * listeners.
     */
    class ImageViewLoadCallback<T>(
        private val imageView: ImageView,
        private val request: Request<*>,
    ) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            com.bumptech.glide.q.a_2.a.a?.onError(
                request.finalSource.toString(),
                e?.message ?: "Unknown",
                IOException()
            )
            request.notifyLoadFailed(ImageLoaderManager.listeners)
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: GlideDataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            val listeners = ImageLoaderManager.listeners
            request.notifyStarted(listeners)
            // notifyStarted runs before notifyStopped, and only the latter receives the view.
            request.notifyStopped(listeners, imageView)
            return false
        }
    }

    companion object {
        @JvmStatic
        fun urlOf(model: Any?): String? {
            return when (model) {
                is ImageSource -> model.url
                is GlideUrl -> model.toStringUrl()
                is String -> model
                is Uri -> model.toString()
                else -> null
            }
        }
    }
}
