/*
 * Base for resource loaders: load fills a CachedResource and reports through a callback,
 * loadBlocking waits on that callback, and notifyStart/notifyFinish record access events named
 * after loaderName.
 */
package com.dalveren.app.offline.loader

import com.dalveren.app.offline.model.CachedResource
import com.dalveren.app.offline.model.OfflineResourceRequest

/**
 * 加载器基类
 * 所有加载器都需要继承此类
 */
abstract class BaseLoader {

    /**
     * 获取加载器名称
     */
    abstract val loaderName: String

    /**
     * 异步加载资源
     */
    abstract fun load(request: OfflineResourceRequest, cachedResource: CachedResource, onComplete: (CachedResource) -> Unit)

    /**
     * 同步加载资源（默认使用 CountDownLatch 实现，子类可 override）
     */
    @Throws(InterruptedException::class)
    open fun loadBlocking(request: OfflineResourceRequest, cachedResource: CachedResource) {
        val latch = java.util.concurrent.CountDownLatch(1)
        load(request, cachedResource) { latch.countDown() }
        // Waits up to 5000 ms; on timeout it calls release() and returns normally, so the resource
        // may still be unfilled.
        if (!latch.await(5000, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            release()
        }
    }

    /**
     * 释放资源
     */
    abstract fun release()

    /**
     * 记录开始加载
     */
    fun notifyStart(cachedResource: CachedResource) {
        // For example, loaderName "MemoryLoader" records "memoryloader_start".
        cachedResource.recordAccess("${loaderName.lowercase()}_start")
    }

    /**
     * 记录加载完成
     */
    fun notifyFinish(cachedResource: CachedResource) {
        cachedResource.recordAccess("${loaderName.lowercase()}_finish")
    }
}
