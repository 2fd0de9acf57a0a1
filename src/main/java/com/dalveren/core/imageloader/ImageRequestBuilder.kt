/*
 * Gathers what one image load needs, the source and listeners set here plus the options inherited
 * from RequestOptions, and freezes them into a Request when a terminal call runs. The load methods
 * and modelLoader return the builder so calls chain. into and get end the chain by building a
 * Request and handing it to the engine, either to fill a view or target or to return the result.
 * Nothing reaches the engine before a terminal call, so settings changed afterwards affect only
 * later requests.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.target.BaseTarget

class ImageRequestBuilder<TranscodeType>(
        val baseContext: BaseContext,
        val context: Context,
        val engine: ImageRequestManager,
        val transcodeClass: Class<TranscodeType>
) : RequestOptions<ImageRequestBuilder<TranscodeType>>() {

    /**
     * Built recursively into the request's thumbnailRequest; it must not lead back to this
     * builder, or buildRequest never returns.
     */
    var thumbnailBuilder: ImageRequestBuilder<TranscodeType>? = null
    /**
     * Stays null until a load call. The last load call wins, and buildRequest passes it as both
     * originalSource and finalSource.
     */
    var source: Any? = null
    var requestListeners: ArrayList<ResourceCallback<TranscodeType>>? = null
    var requestListenerV2s: ArrayList<ExtendedResourceCallback<TranscodeType>>? = null
    var modelLoader: DataFetcher<*>? = null

    /** The image to load: a content or file uri. Each load call replaces the earlier source. */
    fun loadUri(uri: Uri?): ImageRequestBuilder<TranscodeType> {
        source = uri
        return this
    }

    /** The image to load: a drawable resource id. */
    fun loadResource(resId: Int?): ImageRequestBuilder<TranscodeType> {
        source = resId
        return this
    }

    /** The image to load: any model a loader accepts (a file, bytes, a wrapped url). */
    fun loadObject(obj: Any?): ImageRequestBuilder<TranscodeType> {
        source = obj
        return this
    }

    /** The image to load: an http(s) url. */
    fun loadUrl(url: String?): ImageRequestBuilder<TranscodeType> {
        source = url
        return this
    }

    /**
     * Creates the list on first use and appends in call order, keeping duplicates. Unlike the load
     * methods it returns nothing, so it cannot be chained.
     */
    fun addRequestListener(requestListener: ResourceCallback<TranscodeType>) {
        if (requestListeners == null) {
            requestListeners = ArrayList()
        }
        requestListeners!!.add(requestListener)
    }

    /**
     * Uses the same lazy list handling as addRequestListener, but keeps a separate list that
     * reaches the request as requestListenerV2s.
     */
    fun addRequestListenerV2(requestListener: ExtendedResourceCallback<TranscodeType>) {
        if (requestListenerV2s == null) {
            requestListenerV2s = ArrayList()
        }
        requestListenerV2s!!.add(requestListener)
    }

    /**
     * The listener lists go in as the same objects, not copies, so a listener added after this
     * call also shows up in a request already built.
     */
    fun buildRequest(): Request<TranscodeType> {
        return Request<TranscodeType>(
                baseContext = baseContext,
                context = context,
                transcodeClass = transcodeClass,
                originalSource = source,
                finalSource = source,
                errorSource = null,
                modelLoader = modelLoader,

                thumbnailRequest = thumbnailBuilder?.buildRequest(),

                errorId = errorId,
                errorDrawable = error,
                fallbackId = fallbackId,
                fallbackDrawable = fallback,
                placeholderId = placeholderId,
                placeholderDrawable = placeholder,

                overrideHeight = overrideHeight,
                overrideWidth = overrideWidth,

                optimalHeight = optimalHeight,
                optimalWidth = optimalWidth,
                skipOptimalSize = skipOptimalSize,

                scaleType = scaleType,

                transformations = transformations,

                diskCacheStrategy = diskStrategy,
                onlyRetrieveFromCache = onlyRetrieveFromCache,
                skipMemoryCache = skipMemoryCache,
                timeoutMs = timeoutMs,
                diskCacheChoice = null,
                memoryCacheChoice = null,

                decodeFormat = decodeFormat,
                rotationDegrees = rotationDegrees,

                dontAnimate = dontAnimate,
                crossFadeDurationMs = crossFadeDurationMs,

                priority = priority,

                requestListeners = requestListeners,
                requestListenerV2s = requestListenerV2s,
                trackingRequestListeners = null,
                extraInfo = extraInfo,
                mmsInfo = metadata,
                metricsCallback = metrics
        )
    }

    fun into(imageView: ImageView) {
        engine.loadInto(imageView, buildRequest())
    }
    fun into(target: BaseTarget<*>) {
        engine.startTarget(buildRequest(), target)
    }

    /**
     * Like each into call, this builds a fresh request, so two calls hand the engine two separate
     * requests with the same settings.
     */
    fun get(): TranscodeType {
        return engine.getResult(buildRequest());
    }

    /** The fetcher that reads the source's bytes (a media store thumbnail, a video frame...). */
    fun modelLoader(fetcher: DataFetcher<*>): ImageRequestBuilder<TranscodeType> {
        modelLoader = fetcher
        return this
    }

    /** Replaces the request listeners by this one; null leaves the request with none. */
    fun setListener(listener: ResourceCallback<TranscodeType>?): ImageRequestBuilder<TranscodeType> {
        // Only the first listener list is replaced; listeners added with addRequestListenerV2
        // stay.
        requestListeners = listener?.let { arrayListOf(it) }
        return this
    }
}
