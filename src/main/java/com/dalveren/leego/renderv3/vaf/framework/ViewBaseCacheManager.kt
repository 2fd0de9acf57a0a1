/*
 * A string-keyed cache of ViewBase instances backed by a ConcurrentHashMap, which rejects null
 * values, so null saves are logged and skipped.
 */
package com.dalveren.leego.renderv3.vaf.framework

import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import java.util.concurrent.ConcurrentHashMap

class ViewBaseCacheManager(
) {
    private val viewBaseCache = ConcurrentHashMap<String, ViewBase>()

    fun saveViewBaseToCache(key: String, base: ViewBase?) {
        if (base == null) {
            Logs.d("DREViewBaseCacheManager", "try to save a null ViewBase to ViewBaseCacheManager")
            return
        }
        // Saving under an existing key replaces the earlier entry.
        viewBaseCache.put(key, base)
    }

    fun getViewBaseFromCache(key: String): ViewBase? {
        // Returns null when the key has no entry.
        return viewBaseCache[key]
    }
}
