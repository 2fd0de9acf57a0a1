/*
 * Serves offline resources from an in-memory preload cache. load briefly waits for any pending
 * preload of the page, then looks the resource up in the primary cache and then the secondary one.
 * On a hit it fills the CachedResource with a BufferInputStream over the buffer plus CORS headers.
 * Hits and misses both end with notifyFinish and onComplete on the calling thread, and errors
 * inside the lookup are logged rather than thrown, so the callback still runs.
 */
package com.dalveren.app.offline.loader

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.model.CacheSource
import com.dalveren.app.offline.model.CachedResource
import com.dalveren.app.offline.model.OfflineResourceRequest
import com.dalveren.app.offline.preload.MemoryPreloadCache
import com.dalveren.app.offline.preload.PagePreloader

/**
 * 内存缓存加载器
 * 从预加载缓存中快速返回已缓存的资源
 */
class MemoryLoader(
    val cacheStore: MemoryPreloadCache
): BaseLoader(){
    override val loaderName: String = "MemoryLoader"
    val logTag = "SPPOffline.$loaderName"
    override fun load(
        request: OfflineResourceRequest,
        cachedResource: CachedResource,
        onComplete: (CachedResource) -> Unit
    ) {
        notifyStart(cachedResource)
        
        val startTime = System.nanoTime()

        // The cache key is bizId plus localPath, or url when localPath is null, so "shop" and
        // "index.html" give "shop:index.html".
        try {
            // 等待预加载完成（如果有正在进行的预加载）
            val preloadLatch = PagePreloader.getInstance().latches[request.bizId]
            // 短暂等待预加载完成（最多 50ms）
            preloadLatch?.await(50, java.util.concurrent.TimeUnit.MILLISECONDS)

            // 构建缓存key
            val cacheKey = "${request.bizId}:${request.localPath ?: request.url}"
            
            // 优先从预加载缓存获取
            var cachedBuffer = cacheStore.primaryCache.get(cacheKey)
            var cacheSource: String? = null
            
            if (cachedBuffer != null) {
                try {
                    // A retain that throws IllegalStateException counts as a miss, so the lookup
                    // falls through to the secondary cache.
                    cachedBuffer.retain()
                    cacheSource = CacheSource.PRELOAD_CACHE.toString()
                } catch (e: IllegalStateException) {
                    cachedBuffer = null
                }
            }
            
            // 如果预加载缓存未命中，回退到一般缓存
            if (cachedBuffer == null) {
                cachedBuffer = cacheStore.secondaryCache.get(cacheKey)
                if (cachedBuffer != null) {
                    try {
                        cachedBuffer.retain()
                        cacheSource = CacheSource.NORMAL_CACHE.toString()
                    } catch (e: IllegalStateException) {
                        cachedBuffer = null
                    }
                }
            }
            
            if (cachedBuffer != null) {
                // Turns the string tag set during lookup back into the enum; any tag other than
                // the preload one maps to NORMAL_CACHE.
                val source = if (cacheSource == CacheSource.PRELOAD_CACHE.toString()) CacheSource.PRELOAD_CACHE else CacheSource.NORMAL_CACHE
                val data = cachedBuffer.data
                val contentLength = data.size.toLong()
                val contentType = request.mimeType

                // 直接填充CachedResource
                cachedResource.ready = true
                cachedBuffer.retain()
                cachedResource.stream = BufferInputStream(cachedBuffer)
                cachedBuffer.release()
                cachedResource.lastModified = contentLength
                cachedResource.version = contentType
                cachedResource.source = source
                // The headers depend on the request and on whether the hit came from the preload
                // cache or the normal cache.
                cachedResource.headers = CorsHeaders.buildHeaders(request, source)
                cachedResource.checksum = loaderName

                val endTime = System.nanoTime()
                // Converts nanoseconds to milliseconds, so 2_500_000 ns gives 2.5 ms.
                val timeTaken = (endTime - startTime) / 1_000_000.0

                // 格式化耗时信息
                "($contentLength bytes, %.2fms)".format(timeTaken)
            } else {
                val endTime = System.nanoTime()
                val timeTaken = (endTime - startTime) / 1_000_000.0
                
                // 格式化耗时信息
                "内存未命中: ${request.localPath ?: request.url} (%.2fms)".format(timeTaken)
            }
        } catch (e: Exception) {
            // Errors are only logged; the resource keeps whatever fields were set before the
            // failure, and the callback below still runs.
            AppLogger.e("$logTag 内存缓存读取异常: ${e.message}")
        }

        notifyFinish(cachedResource)
        onComplete(cachedResource)
    }

    /**
     * MemoryLoader 用内存缓存，load 是非阻塞的，直接调onComplete，无需await
     */
    override fun loadBlocking(request: OfflineResourceRequest, cachedResource: CachedResource) {
        // MemoryLoader是非阻塞的，直接调用load并传空回调
        load(request, cachedResource) {}
    }

    override fun release() {
        // 内存缓存加载器不需要特殊释放
    }
}
