/*
 * Reads and writes a PathItem config as two cache entries, rootType and path, each keyed by the
 * prefix plus that field's key constant. Load must use the same prefix as save.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor.PathItem

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object PathItemCache {
    val rootType = "PathItem_rootType"

    val path = "PathItem_path"

    fun load(prefix: String = ""): CcmsApmConfig.StorageMonitor.PathItem {
        val optimalEntity = CcmsApmConfig.StorageMonitor.PathItem()
        // If decoding returns null, rootType falls back to 0 and path falls back to an empty
        // string.
        optimalEntity.rootType = CacheHelper.decodeInt("$prefix$rootType", optimalEntity.rootType) ?: 0
        optimalEntity.path = CacheHelper.decodeString("$prefix$path", optimalEntity.path) ?: ""
        return optimalEntity
    }

    fun save(pathItem: CcmsApmConfig.StorageMonitor.PathItem, prefix: String = "") {
        CacheHelper.encode("$prefix$rootType", pathItem.rootType)
        CacheHelper.encode("$prefix$path", pathItem.path)
    }
}
