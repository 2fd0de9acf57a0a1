/*
 * Static entry points, marked @JvmStatic and @Keep so Java code can call them by name, that
 * receive a Glide request's model and stage data and feed GlideApmImageEventListener.
 * singleRequestBeginStart writes the http url into the request options and starts a record for it.
 * The later hooks find that record through the same url and fill it in: view size, cancellation,
 * failure, or memory and cache data followed by requestEnd. A model from which extractHttpUrl gets
 * no url makes each hook return quietly. Each hook catches every Throwable and only logs it, so
 * tracking errors never reach the caller.
 */
package com.dalveren.luban.module.image.business.glide

import androidx.annotation.Keep
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.base.logger.LLog
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import com.dalveren.luban.module.image.business.glide.GlideUrlUtils.extractHttpUrl

@Keep
object GlideSingleRequest {
    private const val TAG = "GlideSingleRequest"

    private val SCHEMES = Collections.unmodifiableSet(
        HashSet(
            Arrays.asList(
                "http",
                "https",
            ),
        ),
    )

    @Keep
    @JvmStatic
    fun onCancelStart(model: Any?) {
        LLog.verbose(TAG,"onCancelStart, model: $model")
        try {
            val url = extractHttpUrl(model) ?: return
            GlideApmImageEventListener.getImageInfo(url)?.also {
                it.isRequestCancelled = true
            } ?: run {
                LLog.verbose("GlideApmImageEventListe", "saveDecodeError, no find match imageInfo")
            }
        } catch (t: Throwable) {
            LLog.print(TAG, "err: ${t.stackTraceToString()}")
        }
    }

    @Keep
    @JvmStatic
    fun onLoadFailedStart(model: Any?, e: GlideException?) {
        LLog.verbose(TAG,"onLoadFailedStart, model: $model")
        try {
            val url = extractHttpUrl(model) ?: return
            // Passes true together with Glide's exception, which may be null. The success path in
            // onResourceReadyStart passes false and null instead.
            GlideApmImageEventListener.requestEnd(url, true, e)
        } catch (t: Throwable) {
            LLog.print(TAG, "err: ${t.stackTraceToString()}")
        }
    }

    @Keep
    @JvmStatic
    fun onResourceReadyStart(model: Any?, resource: Any?, source: DataSource?) {
        LLog.verbose(TAG,"onResourceReadyStart, model: $model, source: $source")
        try {
            val url = extractHttpUrl(model) ?: return
            // Order matters here. Memory info and memoryLoadEnd are written before formatData,
            // which for MEMORY_CACHE clears the disk, download and decode fields. requestEnd runs
            // last, after every field is set.
            GlideApmImageEventListener.saveMemoryInfo(resource, url)
            if (source == DataSource.MEMORY_CACHE) {
                GlideApmImageEventListener.memoryLoadEnd(url)
            }
            // A null source throws here and the catch below logs it. saveMemoryInfo and
            // memoryLoadEnd have already run by then, and requestEnd is skipped.
            GlideApmImageEventListener.formatData(url, source!!)
            GlideApmImageEventListener.requestEnd(url, false, null)
        } catch (t: Throwable) {
            LLog.print(TAG, "err: ${t.stackTraceToString()}")
        }
    }

    @Keep
    @JvmStatic
    fun onSizeReadyStart(model: Any?, width: Int, height: Int) {
        LLog.verbose(TAG,"onSizeReadyStart, model: $model, width: $width, height: $height")
        try {
            val url = extractHttpUrl(model) ?: return
            // Stores the reported width and height as doubles in the record's view size fields,
            // then calls sanitizeViewSize on the record.
            GlideApmImageEventListener.getImageInfo(url)?.apply {
                viewWidth = width.toDouble()
                viewHeight = height.toDouble()
                sanitizeViewSize()
            } ?: run {
                LLog.verbose("GlideApmImageEventListe", "saveViewInfo, no find match imageInfo")
            }
        } catch (t: Throwable) {
            LLog.print(TAG, "err: ${t.stackTraceToString()}")
        }
    }

    @Keep
    @JvmStatic
    fun singleRequestBeginStart(
        model: Any?,
        requestOptions: BaseRequestOptions<*>?,
        target: Target<*>?,
    ) {
        LLog.verbose(TAG,"singleRequestBeginStart, model:$model, requestOptions: $requestOptions")
        try {
            // The url is stored in the request options, so a request without options is not
            // tracked at all.
            if (requestOptions == null) {
                LLog.warn(TAG, "singleRequestBeginStart, requestOptions is null, skip")
                return
            }
            // Only ImageViewTarget and CustomViewTarget targets are tracked; any other target returns before anything is
            // recorded.
            if (target !is ImageViewTarget<*> && target !is CustomViewTarget<*, *>) {
                LLog.warn(TAG, "singleRequestBeginStart, not a view target, skip")
                return
            }

            val url = extractHttpUrl(model)
            if (url == null) {
                LLog.warn(TAG, "singleRequestBeginStart, not valid url")
                return
            }
            // The url is saved under ImageModuleApi.GLIDE_URL in the options before requestStart
            // opens the record, so the url travels with the request.
            requestOptions.set(ImageModuleApi.GLIDE_URL, url)
            GlideApmImageEventListener.requestStart(url)
        } catch (t: Throwable) {
            LLog.print(TAG, "err: ${t.stackTraceToString()}")
        }
    }
}
