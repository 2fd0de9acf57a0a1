package com.dalveren.react.modules.imageviewv2.util

import android.content.ContentResolver
import android.content.Context
import com.facebook.common.util.UriUtil
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.imageviewv2.ImageSource
import java.io.File
import kotlin.math.abs

/**
 * Picks from several sources of one image the one whose size is closest to the view's (width x
 * height in pixels), and, as the second, the closest of those that are on the device (drawable
 * resources, files, content and data uris), to show while the first loads. The second is null
 * when it is the first or when none is on the device; both are null for a view with no size.
 */
@Suppress("UNUSED_PARAMETER")
internal fun findBestPair(
    sources: List<ImageSource>,
    width: Int,
    height: Int,
    businessContext: BaseContext,
    context: Context
): Pair<ImageSource?, ImageSource?> {
    if (sources.size == 1) return Pair(sources[0], null)
    if (width <= 0 || height <= 0) return Pair(null, null)
    val viewArea = width.toDouble() * height.toDouble()
    var best: ImageSource? = null
    var bestLocal: ImageSource? = null
    var bestPrecision = Double.MAX_VALUE
    var bestLocalPrecision = Double.MAX_VALUE
    for (source in sources) {
        val precision = abs(1.0 - source.area / viewArea)
        if (precision < bestPrecision) {
            bestPrecision = precision
            best = source
        }
        if (precision < bestLocalPrecision && isOnDevice(source)) {
            bestLocalPrecision = precision
            bestLocal = source
        }
    }
    if (bestLocal != null && best != null && bestLocal.source == best.source) {
        bestLocal = null
    }
    return Pair(best, bestLocal)
}

private fun isOnDevice(source: ImageSource): Boolean {
    if (source.isResource) return true
    val uri = source.uri ?: return false
    return when (uri.scheme) {
        ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT, UriUtil.DATA_SCHEME -> true
        ContentResolver.SCHEME_FILE -> uri.path?.let { File(it).exists() } ?: false
        else -> false
    }
}
