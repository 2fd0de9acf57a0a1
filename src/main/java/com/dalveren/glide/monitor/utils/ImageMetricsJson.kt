/*
 * Turns an image load record into the JSON form of its metrics entity, so callers always receive a
 * string.
 */
package com.dalveren.glide.monitor.utils

import com.dalveren.glide.monitor.entity.ImageMetrics
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.base.gson.SafeGson
import java.util.Locale

object ImageMetricsJson {
    fun toJson(imageInfo: ImageInfo2): String {
        // downloaded is true only when a download start time above zero was recorded; numeric
        // fields are converted with toLong and the type is lowercased with the root locale.
        val imageMetrics = ImageMetrics(
            imageLoadTotalDuration = imageInfo.imageLoadTotalDuration.toLong(),
            downloaded = imageInfo.downloadStartTime > 0.0,
            downloadTime = imageInfo.downloadTime.toLong(),
            imageDataSize = imageInfo.imageDataSize.toLong(),
            imageType = imageInfo.imageType.lowercase(Locale.ROOT),
            decodeTime = imageInfo.decodeTime.toLong()
        )
        // A failed serialization gives an empty string instead of null.
        return SafeGson.toJsonSafely(imageMetrics) ?: ""
    }
}
