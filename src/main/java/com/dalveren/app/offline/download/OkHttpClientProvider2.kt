package com.dalveren.app.offline.download

import com.dalveren.app.application.ShopeeApplication
import okhttp3.OkHttpClient

/**
 * OkHttpClient 提供器
 *
 * 提供 OfflineDownloadManager 所需的 OkHttpClient 实例。
 * 从宿主应用获取当前用户组件的 OkHttpClient，
 * 并以 `newBuilder()` 创建新实例；任一环节不可用时返回 null。
 */
object OkHttpClientProvider2: () -> OkHttpClient? {
    /**
     * newBuilder() keeps the host client's connection pool and dispatcher. Lazy caches a null
     * result too.
     */
    override fun invoke() = ShopeeApplication.getInstance()
        ?.userComponent
        ?.okHttpClient
        ?.newBuilder()
        ?.build()
}
