/*
 * Persists a CcmsApmConfig.MAPS through CacheHelper and rebuilds it. save writes two boolean flags
 * and a string list under keys made from an optional prefix plus fixed names, and load reads the
 * same keys back into a fresh instance. Both methods must build each key the same way, or saved
 * values are not found.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.MAPS

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object MAPSCache {

    val enableRenameMMapMemory = "MAPS_enableRenameMMapMemory"
    val enableReportStartMaps = "MAPS_enableReportStartMaps"

    val skipSystemLibNameList = "MAPS_skipSystemLibNameList"

    /**
     * Each decode gets the new instance's own field as its default, so a key that was never saved
     * leaves the class default in place. The elvis fallback applies only when the decode yields
     * null.
     */
    fun load(prefix: String = ""): CcmsApmConfig.MAPS {
        return CcmsApmConfig.MAPS().apply {
            enableRenameMMapMemory = CacheHelper.decodeBoolean(prefix + MAPSCache.enableRenameMMapMemory, enableRenameMMapMemory) ?: false
            enableReportStartMaps = CacheHelper.decodeBoolean(prefix + MAPSCache.enableReportStartMaps, enableReportStartMaps) ?: false

            // The list is stored as its size followed by one entry per index
            skipSystemLibNameList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt(prefix + MAPSCache.skipSystemLibNameList, 0) ?: 0
                for (i in 0 until size) {
                    // Entry keys put an underscore after the prefix while the size key does not.
                    // For example, prefix "a" and index 2 give "a_MAPS_skipSystemLibNameList_2",
                    // but the size key is "aMAPS_skipSystemLibNameList". save uses the same two
                    // shapes.
                    add(CacheHelper.decodeString(prefix + "_" + MAPSCache.skipSystemLibNameList + "_$i", "") ?: "")
                }
            }
        }
    }

    fun save(mAPS: CcmsApmConfig.MAPS, prefix: String = "") {
        mAPS.apply {
            CacheHelper.encode(prefix + MAPSCache.enableRenameMMapMemory, enableRenameMMapMemory)
            CacheHelper.encode(prefix + MAPSCache.enableReportStartMaps, enableReportStartMaps)

            // A null list is stored as size 0, so load returns an empty list rather than null.
            // Entries left over from a longer earlier list stay stored but are never read past the
            // new size.
            CacheHelper.encode(prefix + MAPSCache.skipSystemLibNameList, skipSystemLibNameList?.size ?: 0)
            skipSystemLibNameList?.forEachIndexed { index, s ->
                CacheHelper.encode(prefix + "_" + MAPSCache.skipSystemLibNameList + "_$index", s)
            }

        }
    }

}
