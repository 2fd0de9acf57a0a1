package com.dalveren.glide.monitor.collector

import com.dalveren.luban.api.image.ImageInfo2
import java.util.concurrent.ConcurrentHashMap

/**
 * Timing records of the images being loaded, by image URL, from the start of a load until it is
 * reported or dropped.
 */
object ImageInfoStore {

    @JvmStatic
    val infoCache: Lazy<ConcurrentHashMap<String, ImageInfo2>> = lazy { ConcurrentHashMap<String, ImageInfo2>() }

    /** The record key of a load model: its URL; null for an empty model. */
    @JvmStatic
    fun getCacheKey(model: String?): String? {
        return if (model.isNullOrEmpty()) null else model
    }
}
