/*
 * Collects Glide image-load metrics through requestListener, a GlideMonitorCallback whose hooks
 * stamp timings on ImageInfo2 records held in ImageInfoStore.infoCache and forward size, decode
 * and error events to ImageCollector and ImageLoadMonitor. onHeader creates the record for a URL;
 * onKey, onSize, onFrame, onTag, onStatus, onUrlResolved and onCacheHit only update a record that
 * already exists, so they must follow onHeader for the same key. In those hooks, an exception
 * while handling a record removes it. OkHttp responses wait in RequestMapHolder.requestMap from
 * onResponse until onDuration reports and removes them. dispatchImageInfo passes a record to every
 * listener in pendingResponses.
 */
package com.dalveren.glide.monitor

import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.m
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.ResourceCallback
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.glide.monitor.collector.ImageCollector
import com.dalveren.glide.monitor.collector.ImageInfoStore
import com.dalveren.glide.monitor.collector.ImageLoadMonitor
import com.dalveren.glide.monitor.collector.ImageMetricsCollector
import com.dalveren.glide.monitor.http.RequestMapHolder
import com.dalveren.glide.service.GlideMonitorCallback
import com.dalveren.glide.service.MonitorListener
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Request
import okhttp3.Response

object GlideMonitor {

    /**
     * Listeners under caller-chosen keys; null values are allowed and skipped on dispatch, and the
     * concurrent map can change during a dispatch without ConcurrentModificationException.
     */
    @JvmField
    val pendingResponses = ConcurrentHashMap<Any, MonitorListener?>()

    /**
     * Every non-null listener gets the same ImageInfo2 instance, in unspecified map order; an
     * exception from one listener stops the loop for the rest.
     */
    @JvmStatic
    fun dispatchImageInfo(imageInfo: ImageInfo2) {
        for ((_, value) in pendingResponses) {
            value?.onEvent(imageInfo)
        }
    }

    // SingleRequest keeps its options private; they are read through the field.
    private val requestOptionsField by lazy {
        // Looked up and made accessible once, on first use; if getDeclaredField throws, the lazy
        // stays uninitialized and the lookup is retried on the next call.
        SingleRequest::class.java.getDeclaredField("requestOptions").apply { isAccessible = true }
    }

    /**
     * Only onRequestFinished calls this, inside its try, so a reflection or cast failure here just
     * ends that hook.
     */
    private fun requestOptionsOf(request: SingleRequest<*>): BaseRequestOptions<*> =
        requestOptionsField.get(request) as BaseRequestOptions<*>

    @JvmField
    val requestListener: GlideMonitorCallback = object : GlideMonitorCallback {
        // Parks the response under its id for onDuration; a later response with the same id
        // replaces the earlier one.
        override fun onResponse(id: Long, response: Response) {
            synchronized(RequestMapHolder.requestMap) {
                RequestMapHolder.requestMap[id] = response
            }
        }

        override fun onLoadStarted(
            url: String?,
            sourceUrl: String?,
            optimalWidth: Int,
            optimalHeight: Int,
            viewWidth: Int,
            viewHeight: Int,
            extraInfoObj: Any?
        ) {
            // Any extraInfoObj that is not an ExtraInfo is passed on as null.
            val extraInfo = if(extraInfoObj is ExtraInfo) extraInfoObj else null
            // Both collector calls share one runCatching, so if onSizeResolved throws,
            // ImageLoadMonitor.onLoadStart is skipped for this load and nothing is rethrown.
            runCatching {
                ImageCollector.onSizeResolved(
                    url,
                    sourceUrl,
                    optimalWidth,
                    optimalHeight,
                    viewWidth,
                    viewHeight,
                    extraInfo
                )
                ImageLoadMonitor.onLoadStart(
                    url,
                    sourceUrl,
                    optimalWidth,
                    optimalHeight,
                    viewWidth,
                    viewHeight,
                    extraInfo
                )
            }.onFailure {
                it.message
            }
        }

        override fun onUrlResolved(model: String) {
            // The record is found by the key getCacheKey derives from model, not by model itself;
            // a null key skips the update.
            val key = ImageInfoStore.getCacheKey(model)
            if (key != null) {
                try {
                    val imageInfo = ImageInfoStore.infoCache.value.get(key)
                    if (imageInfo != null) {
                        imageInfo.urlResolvedTime = System.currentTimeMillis()
                    }
                } catch (e: Throwable) {
                    e.message
                    // Here and in the hooks below, an exception while reading or stamping a record
                    // drops that record from infoCache.
                    ImageInfoStore.infoCache.value.remove(key)
                }
            }
        }

        // Same lookup and failure rule as onUrlResolved, stamping cacheHitTime instead.
        override fun onCacheHit(model: String) {
            val key = ImageInfoStore.getCacheKey(model)
            if (key != null) {
                try {
                    val imageInfo = ImageInfoStore.infoCache.value.get(key)
                    if (imageInfo != null) {
                        imageInfo.cacheHitTime = System.currentTimeMillis()
                    }
                } catch (e: Throwable) {
                    e.message
                    ImageInfoStore.infoCache.value.remove(key)
                }
            }
        }

        override fun onRequestFinished(cb: ResourceCallback, cbs: m.e) {
            try {
                if (cb !is ResourceCallback || cbs !is m.e) {
                    return
                }
                // indexOf matches by equals against a fresh m.d built from cb and Glide's direct
                // executor; -1 means no match and skips the tag copy.
                val targetIndex = cbs.a.indexOf(m.d(cb, com.bumptech.glide.util.Executors.directExecutor()))
                if (cbs.a.size >= 2 && targetIndex == 0) { // target在列表第一个，处理后续request的tag
                    // The first entry is read from a snapshot copy of cbs.a; a null there, or a
                    // null ExtraInfo from its options, ends the method.
                    val info = ArrayList(cbs.a)[0] as m.d? ?: return
                    val originalInfo =
                        requestOptionsOf(info.a as SingleRequest<*>).options.get(MonitorKeys.extraInfoKey)
                            ?: return
                    // Copies entry 0's tag onto each later entry, e.g. with three entries indices
                    // 1 and 2 receive it; a failing cast stops the loop, and tags already copied
                    // stay.
                    for (i in 1 until cbs.a.size) {
                        val requestInfo = cbs.a[i].a as SingleRequest<*>
                        requestOptionsOf(requestInfo).options.get(MonitorKeys.extraInfoKey)?.tag =
                            originalInfo.tag
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }

        // Keyed by model directly, with no getCacheKey step; width and height are stored as
        // strings, e.g. 1080 becomes "1080".
        override fun onStatus(width: Int, height: Int, model: String) {
            try {
                val imageInfo = ImageInfoStore.infoCache.value.get(model)
                if (imageInfo != null) {
                    imageInfo.optimalWidth = width.toString()
                    imageInfo.optimalHeight = height.toString()
                }
            } catch (e: Throwable) {
                e.message
                ImageInfoStore.infoCache.value.remove(model)
            }
        }

        override fun onHeader(url: String, pageName: String) {
            try {
                // Starts a new record for this URL and replaces any earlier one. requestType starts
                // as defaultFetch, and onKey may switch it to preFetch.
                val imageInfo = ImageInfo2()
                imageInfo.imageURL = url
                imageInfo.requestStartTime = System.currentTimeMillis().toDouble()
                val lcpModule = ImageCollector.lcpModuleLazy.value
                // With no module the safe call yields null, and toString() then stores the text
                // "null".
                imageInfo.isPageLoading = lcpModule?.isInPageLoading().toString()
                imageInfo.pageId = PageTrackerRegistry.getActiveTracker().pageId
                val memoryCache = com.chinanetcenter.wcs.android.entity.c.e_3
                // A null reference records -1.0 instead of a size.
                imageInfo.currentTotalImageMemoryCacheSize = (memoryCache?.currentSize ?: -1L).toDouble()
                imageInfo.requestType = "defaultFetch"
                ImageInfoStore.infoCache.value.put(url, imageInfo)
                com.bumptech.glide.i.o.put(url, pageName)
            } catch (e: Throwable) {
                e.message
                // On failure the fresh record is removed, so later hooks for this url find nothing
                // to update.
                ImageInfoStore.infoCache.value.remove(url)
            }
        }

        override fun onSize(time: Long, model: String) {
            // An empty model is ignored, as is one with no record.
            if (!TextUtils.isEmpty(model)) {
                try {
                    val imageInfo = ImageInfoStore.infoCache.value.get(model)
                    if (imageInfo == null) {
                        androidx.appcompat.WebViewUsageSwitches.q
                    } else {
                        // The start time is kept so onFrame can compute diskLoadDuration.
                        imageInfo.diskLoadStartTime = time.toDouble()
                    }
                } catch (e: Throwable) {
                    e.message
                    androidx.appcompat.WebViewUsageSwitches.q
                    ImageInfoStore.infoCache.value.remove(model)
                }
            }
        }

        // Reads the parked response under the map's lock, reports it to ImageCollector with its
        // request URL and status 0, then removes it; an id with no parked response does nothing.
        override fun onDuration(id: Long) {
            var response: Response?
            synchronized(RequestMapHolder.requestMap) {
                response = RequestMapHolder.requestMap[id] as Response?
            }
            if (response != null) {
                ImageCollector.onDownloadFinished(
                    response!!.request.url.toString(),
                    0,
                    null,
                    response,
                    null
                )
                synchronized(RequestMapHolder.requestMap) {
                    RequestMapHolder.requestMap.remove(id)
                }
            }
        }

        // Only switches an existing record to preFetch; because onHeader replaces the record with
        // a fresh defaultFetch one, onKey has effect only after onHeader for the same model.
        override fun onKey(
            model: String
        ) {
            try {
                val imageInfo = ImageInfoStore.infoCache.value.get(model)
                if (imageInfo != null) {
                    imageInfo.requestType = "preFetch"
                }
            } catch (e: Throwable) {
                e.message
                ImageInfoStore.infoCache.value.remove(model)
            }
        }

        // isFirstResource reaches both collectors as 1 or 0. A null url still reaches
        // onDecodeFinished, but return@runCatching then skips onLoadSuccess; an exception from
        // onDecodeFinished skips it too.
        override fun onBitmapDecoded(
            url: String?,
            sourceUrl: String?,
            bitmap: Bitmap?,
            gifDrawable: com.bumptech.glide.load.resource.gif.GifDrawable?,
            isFirstResource: Boolean,
            dataSource: String?,
            extraInfoObj: Any?
        ) {
            runCatching {
                ImageCollector.onDecodeFinished(
                    url,
                    sourceUrl,
                    bitmap,
                    gifDrawable,
                    if (isFirstResource) 1 else 0,
                    dataSource,
                    extraInfoObj
                )
                ImageLoadMonitor.onLoadSuccess(
                    url ?: return@runCatching,
                    sourceUrl,
                    bitmap,
                    gifDrawable,
                    if (isFirstResource) 1 else 0,
                    dataSource,
                    extraInfoObj
                )
            }.onFailure{
                it.message
            }
        }

        // Derives diskLoadDuration from the onSize start, in whatever units the caller's times
        // use, e.g. onSize with 1000 then onFrame with 1250 gives 250.0; an empty model or missing
        // record is ignored.
        override fun onFrame(time: Long, model: String) {
            if (!TextUtils.isEmpty(model)) {
                try {
                    val imageInfo = ImageInfoStore.infoCache.value.get(model)
                    if (imageInfo == null) {
                        androidx.appcompat.WebViewUsageSwitches.q
                    } else {
                        imageInfo.diskLoadEndTime = time.toDouble()
                        imageInfo.diskLoadDuration = time - imageInfo.diskLoadStartTime
                    }
                } catch (e: Throwable) {
                    e.message
                    androidx.appcompat.WebViewUsageSwitches.q
                    ImageInfoStore.infoCache.value.remove(model)
                }
            }
        }

        // Only for an existing record, adds model to ImageCollector.pendingUrls and stamps
        // downloadStartTime; on an exception both the record and the pending entry are removed.
        override fun onTag(model: String) {
            try {
                if (!model.isNullOrEmpty()) {
                    val imageInfo = ImageInfoStore.infoCache.value.get(model)
                    if (imageInfo == null) {
                        com.bumptech.glide.i.a()
                    } else {
                        ImageCollector.pendingUrls.add(model)
                        imageInfo.downloadStartTime = System.currentTimeMillis().toDouble()
                    }
                }
            } catch (e: Throwable) {
                e.message
                ImageInfoStore.infoCache.value.remove(model)
                ImageCollector.pendingUrls.remove(model)
            }
        }

        // Tags each built OkHttp request with a BaseContext under the BaseContext class key,
        // readable later with Request.tag(BaseContext::class.java); the map it carries is empty.
        override fun onRequestBuilt(builder: Request.Builder) {
            val context = HashMap<String, Any>()

            val contextMap: HashMap<String, Any> = HashMap()
            contextMap.putAll(context)
            builder.tag(
                BaseContext::class.java,
                BaseContext(
                    "com.dalveren.apm.glide",
                    "ApmImageModule",
                    contextMap
                )
            )
        }

        // Reports a failed download to ImageCollector with status 1, the source URL and the
        // exception, and no response.
        override fun onError(
            url: String?,
            sourceUrl: String?,
            e: IOException?
        ) {
            ImageCollector.onDownloadFinished(url, 1, sourceUrl, null, e)
        }

        // These getters hand out the MonitorKeys options (sourceUrlKey for request config, urlKey
        // for cache config, extraInfoKey for decode config) and the GlideLoadMonitor.INSTANCE
        // singleton.
        override fun getMonitorContext(): GlideLoadMonitor {
            return GlideLoadMonitor.INSTANCE
        }

        override fun getRequestConfig(): Option<String> {
            return MonitorKeys.sourceUrlKey
        }

        override fun getCacheConfig(): Option<String> {
            return MonitorKeys.urlKey
        }

        override fun getDecodeConfig(): Option<ExtraInfo> {
            return MonitorKeys.extraInfoKey
        }

    }
}
