/*
 * Builds an OfflineInterceptor from the owner's LoaderChain, a ManagerProvider and
 * contentProvider; pathLazy.value must be a LoaderChain, or the cast throws.
 */
package com.dalveren.app.offline

import com.dalveren.app.offline.interceptor.OfflineInterceptor
import com.dalveren.app.offline.loader.LoaderChain

/** 创建离线拦截器 */
class InterceptorChainFactory(private val owner: OfflineCacheEntry) : () -> Any? {
    override fun invoke(): Any? {
        return OfflineInterceptor(owner.pathLazy.value as LoaderChain, ManagerProvider(owner), owner.contentProvider)
    }
}
