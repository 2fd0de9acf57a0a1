/*
 * Holds every setting of one image load as built by ImageRequestBuilder and read by the engine.
 * thumbnailRequest nests another Request with the same result type, so nested builders produce a
 * chain of requests. As a data class it compares, hashes and copies by all fields, and copy() is
 * how a variant with some fields changed is made.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.metrics.MetricsListener
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.transformation.ImageTransformation

/**
 * From ImageRequestBuilder, originalSource and finalSource hold the same value, while errorSource,
 * both cache choices and trackingRequestListeners are null. Equality and hashing include the
 * listener lists, whose contents can still change after building.
 */
data class Request<TranscodeType> (
        val baseContext: BaseContext,
        val context: Context,
        val transcodeClass: Class<TranscodeType>,
        val originalSource: Any?,
        val finalSource: Any?,
        val errorSource: Any?,
        val modelLoader: DataFetcher<*>?,

        val thumbnailRequest: Request<TranscodeType>?,

        val errorId: Int?,
        val errorDrawable: Drawable?,
        val fallbackId: Int?,
        val fallbackDrawable: Drawable?,
        val placeholderId: Int?,
        val placeholderDrawable: Drawable?,

        val overrideHeight: Int?,
        val overrideWidth: Int?,

        val optimalHeight: Int?,
        val optimalWidth: Int?,
        val skipOptimalSize: Boolean?,

        val scaleType: ScaleType?,

        val transformations: ArrayList<ImageTransformation>?,

        val diskCacheStrategy: DiskCacheStrategy?,
        val onlyRetrieveFromCache: Boolean?,
        val skipMemoryCache: Boolean?,
        val timeoutMs: Int?,
        val diskCacheChoice: String?,
        val memoryCacheChoice: String?,

        val decodeFormat: DecodeFormat?,
        val rotationDegrees: Int?,

        val dontAnimate: Boolean?,
        val crossFadeDurationMs: Long?,

        val priority: Priority?,

        val requestListeners: ArrayList<ResourceCallback<TranscodeType>>?,
        val requestListenerV2s: ArrayList<ExtendedResourceCallback<TranscodeType>>?,
        val trackingRequestListeners: ArrayList<Releasable<TranscodeType>>?,
        val extraInfo: ExtraInfo?,
        val mmsInfo: MMSInfo?,
        val metricsCallback: MetricsListener?,
        // The loader reads these three, but no builder in this version sets them, so they stay
        // null unless a request is copied with them.
        val roundedCorners: Float? = null,
        val skipUrlInterceptor: Boolean? = null,
        val loadStateListeners: ArrayList<LoadStateListener>? = null
)
