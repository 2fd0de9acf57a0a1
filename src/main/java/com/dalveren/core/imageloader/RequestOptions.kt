/*
 * Holds the settings of one image request, each nullable so that null means unset. Setters return
 * the object as its own subtype T so calls chain, and applyOptions merges another options object
 * over this one, letting only set fields overwrite. The paired setters for placeholder, error and
 * fallback keep either the resource id or the drawable, clearing the other.
 */
package com.dalveren.core.imageloader

import android.graphics.drawable.Drawable
import androidx.collection.SimpleArrayMap
import com.dalveren.core.imageloader.metrics.MetricsListener
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.transformation.ImageTransformation

/**
 * Subclasses must pass themselves as T, as in class X : RequestOptions<X>; every setter casts this
 * to T unchecked, so a mismatched T fails with ClassCastException where the result is used.
 */
abstract class RequestOptions<T : RequestOptions<T>> {
    var placeholderId: Int? = null
    var placeholder: Drawable? = null
    var errorId: Int? = null
    var error: Drawable? = null
    var fallbackId: Int? = null
    var fallback: Drawable? = null
    var overrideWidth: Int? = null
    var overrideHeight: Int? = null
    var thumbnailWidth: Int? = null
    var thumbnailHeight: Int? = null
    var skipMemoryCache: Boolean? = null
    var scaleType: ScaleType? = null
    var optimalWidth: Int? = null
    var optimalHeight: Int? = null
    var skipOptimalSize: Boolean? = null
    var rotationDegrees: Int? = null
    var dontAnimate: Boolean? = null
    var crossFadeDurationMs: Long? = null
    var transformations: ArrayList<ImageTransformation>? = null
    var diskStrategy: DiskCacheStrategy? = null
    var onlyRetrieveFromCache: Boolean? = null
    var useAnimation: Boolean? = null
    var decodeFormat: DecodeFormat? = null
    var timeoutMs: Int? = null
    var priority: Priority? = null
    var retryCount: Int? = null
    var preload: Boolean? = null
    var timestampMs: Long? = null
    /**
     * Created with the object and never replaced; applyOptions refills its values map in place.
     */
    val extraInfo: ExtraInfo = ExtraInfo()
    var metadata: MMSInfo? = null
    var metrics: MetricsListener? = null

    /**
     * Copies each field that is non-null in requestOptions and leaves the rest, so merging a
     * priority of LOW over HIGH gives LOW while a null priority keeps HIGH. Id and drawable pairs
     * merge separately, so after a merge both placeholderId and placeholder can be set, unlike
     * with the paired setters.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyOptions(requestOptions: RequestOptions<*>): T {
        requestOptions.placeholderId?.let {
            placeholderId = it
        }
        requestOptions.placeholder?.let {
            placeholder = it
        }
        requestOptions.errorId?.let {
            errorId = it
        }
        requestOptions.error?.let {
            error = it
        }
        requestOptions.fallbackId?.let {
            fallbackId = it
        }
        requestOptions.fallback?.let {
            fallback = it
        }
        requestOptions.overrideWidth?.let {
            overrideWidth = it
        }
        requestOptions.overrideHeight?.let {
            overrideHeight = it
        }
        requestOptions.thumbnailWidth?.let {
            thumbnailWidth = it
        }
        requestOptions.thumbnailHeight?.let {
            thumbnailHeight = it
        }
        requestOptions.skipMemoryCache?.let {
            skipMemoryCache = it
        }
        requestOptions.scaleType?.let {
            scaleType = it
        }
        requestOptions.optimalWidth?.let {
            optimalWidth = it
        }
        requestOptions.optimalHeight?.let {
            optimalHeight = it
        }
        requestOptions.skipOptimalSize?.let {
            skipOptimalSize = it
        }
        requestOptions.rotationDegrees?.let {
            rotationDegrees = it
        }
        requestOptions.dontAnimate?.let {
            dontAnimate = it
        }
        requestOptions.crossFadeDurationMs?.let {
            crossFadeDurationMs = it
        }
        requestOptions.diskStrategy?.let {
            diskStrategy = it
        }
        requestOptions.onlyRetrieveFromCache?.let {
            onlyRetrieveFromCache = it
        }
        requestOptions.useAnimation?.let {
            useAnimation = it
        }
        requestOptions.timeoutMs?.let {
            timeoutMs = it
        }
        requestOptions.decodeFormat?.let {
            decodeFormat = it
        }
        // The source's list is shared, not copied, so a later transform on either object appends
        // to both.
        requestOptions.transformations?.let {
            transformations = it
        }
        requestOptions.priority?.let {
            priority = it
        }
        requestOptions.retryCount?.let {
            retryCount  = it
        }
        requestOptions.preload?.let {
            preload = it
        }
        requestOptions.timestampMs?.let {
            timestampMs = it
        }
        // Unlike the other fields, extra values are always replaced: the map is cleared even when
        // the source's is empty, and writeValues is not copied.
        requestOptions.extraInfo.values.let {
            extraInfo.values.clear()
            extraInfo.apply {
                values.putAll(it as SimpleArrayMap<ExtraKey<*>, Any>)
            }
        }
        requestOptions.metadata?.let {
            metadata = it
        }
        requestOptions.metrics?.let {
            metrics = it
        }
        return this as T
    }

    /**
     * Setting the id clears the drawable and the drawable overload does the reverse, so the last
     * call decides which of the two stays set.
     */
    fun placeholder(resId: Int): T {
        placeholderId = resId
        placeholder = null
        return this as T
    }

    fun placeholder(drawable: Drawable): T {
        placeholderId = null
        placeholder = drawable
        return this as T
    }

    fun error(drawable: Drawable): T {
        errorId = null
        error = drawable
        return this as T
    }

    fun error(resId: Int): T {
        errorId = resId
        error = null
        return this as T
    }

    fun scaleType(scaleType: ScaleType): T {
        this.scaleType = scaleType
        return this as T
    }

    /**
     * Stored without checks; these fields are separate from the ones overrideSize sets.
     */
    fun setThumbnailSize(width: Int, height: Int): T {
        thumbnailWidth = width
        thumbnailHeight = height
        return this as T
    }

    /**
     * Whether the image is scaled to the requested size by the scale type: off drops the scale type.
     */
    fun setScaleOption(scale: Boolean): T {
        // Passing true leaves scaleType as it was; it does not restore a dropped one.
        if (!scale) {
            scaleType = null
        }
        return this as T
    }

    fun overrideSize(width: Int, height: Int): T {
        overrideWidth = width
        overrideHeight = height
        return this as T
    }

    fun fallback(resId: Int): T {
        fallbackId = resId
        fallback = null
        return this as T
    }

    fun fallback(drawable: Drawable): T {
        fallbackId = null
        fallback = drawable
        return this as T
    }

    /**
     * Appends in call order, creating the list on first use, so transform(a) then transform(b)
     * leaves [a, b]; nothing removes earlier entries.
     */
    fun transform(vararg imageTransformations: ImageTransformation): T {
        if (transformations == null) transformations = arrayListOf()
        transformations!!.addAll(imageTransformations)
        return this as T
    }

    fun decodeFormat(decodeFormat: DecodeFormat): T {
        this.decodeFormat = decodeFormat
        return this as T
    }

    /**
     * Only stored here; ImageLoaderRequests.defaultOptions sets DiskCacheStrategy.DATA this way.
     */
    fun diskCacheStrategy(diskStrategy: DiskCacheStrategy): T {
        this.diskStrategy = diskStrategy
        return this as T
    }

    fun onlyRetrieveFromCache(onlyRetrieveFromCache: Boolean): T {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache
        return this as T
    }

    fun priority(priority: Priority): T {
        this.priority = priority
        return this as T
    }

    fun useAnimation(useAnimation: Boolean): T {
        this.useAnimation = useAnimation
        return this as T
    }
}
