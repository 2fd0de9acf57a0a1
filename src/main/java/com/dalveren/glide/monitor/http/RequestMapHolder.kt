/*
 * Holds one process-wide concurrent map, created on first access through a synchronized lazy
 * holder with initial capacity 100.
 */
package com.dalveren.glide.monitor.http

import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.concurrent.ConcurrentHashMap

object RequestMapHolder {

    private val lazyRequestMap = synchronizedLazy { ConcurrentHashMap<Any, Any>(100) }
    val requestMap: ConcurrentHashMap<Any, Any>
        get() = lazyRequestMap.value
}
