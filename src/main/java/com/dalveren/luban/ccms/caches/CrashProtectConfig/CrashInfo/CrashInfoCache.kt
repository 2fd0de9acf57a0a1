/*
 * Persists a CrashInfo as twelve flat key-value entries through CacheHelper and rebuilds it from
 * them. Each key is the caller's prefix placed directly before a fixed name, so save and load must
 * receive the same prefix to round-trip, and different prefixes let several CrashInfo records
 * share one store.
 */
package com.dalveren.luban.ccms.caches.CrashProtectConfig.CrashInfo

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CrashProtectConfig.CrashInfo

object CrashInfoCache {
    /**
     * Key names for the CrashInfo fields. The prefix is joined with no separator, so prefix "a"
     * gives the key "aCrashInfo_minVersion".
     */
    val minVersion = "CrashInfo_minVersion"

    val maxVersion = "CrashInfo_maxVersion"

    val id = "CrashInfo_id"

    val message = "CrashInfo_message"

    val topNLineToMatch = "CrashInfo_topNLineToMatch"

    val stackInfoMD5 = "CrashInfo_stackInfoMD5"

    val crashCountThreshold = "CrashInfo_crashCountThreshold"

    val crashTimeInterval = "CrashInfo_crashTimeInterval"

    val protectType = "CrashInfo_protectType"

    val matchLineNum = "CrashInfo_matchLineNum"

    val processNames = "CrashInfo_processNames"

    val recursivelySearch = "CrashInfo_recursivelySearch"

    /**
     * Starts from a fresh CrashInfo and passes each field's constructed value as the decode
     * default. It falls back to zero, empty or false only when the decode returns null.
     */
    fun load(prefix: String = ""): CrashInfo = CrashInfo().apply {
        // Inside apply, bare names resolve to CrashInfo's properties, so the keys must be
        // qualified with CrashInfoCache to reach the constants.
        minVersion = CacheHelper.decodeLong(prefix + CrashInfoCache.minVersion, minVersion) ?: 0L
        maxVersion = CacheHelper.decodeLong(prefix + CrashInfoCache.maxVersion, maxVersion) ?: 0L
        id = CacheHelper.decodeString(prefix + CrashInfoCache.id, id) ?: ""
        message = CacheHelper.decodeString(prefix + CrashInfoCache.message, message) ?: ""
        topNLineToMatch =
            CacheHelper.decodeInt(prefix + CrashInfoCache.topNLineToMatch, topNLineToMatch) ?: 0
        stackInfoMD5 =
            CacheHelper.decodeString(prefix + CrashInfoCache.stackInfoMD5, stackInfoMD5) ?: ""
        crashCountThreshold =
            CacheHelper.decodeInt(prefix + CrashInfoCache.crashCountThreshold, crashCountThreshold) ?: 0
        crashTimeInterval =
            CacheHelper.decodeLong(prefix + CrashInfoCache.crashTimeInterval, crashTimeInterval) ?: 0L
        protectType =
            CacheHelper.decodeInt(prefix + CrashInfoCache.protectType, protectType) ?: 0
        matchLineNum =
            CacheHelper.decodeBoolean(prefix + CrashInfoCache.matchLineNum, matchLineNum) ?: false
        processNames =
            CacheHelper.decodeString(prefix + CrashInfoCache.processNames, processNames) ?: ""
        recursivelySearch =
            CacheHelper.decodeBoolean(prefix + CrashInfoCache.recursivelySearch, recursivelySearch) ?: false
    }

    /**
     * No apply receiver is in scope here, so this.minVersion is the key constant, not the data
     * field. The order of the writes does not change which keys are written.
     */
    fun save(crashInfo: CrashInfo, prefix: String = "") {
        CacheHelper.encode(prefix + this.minVersion, crashInfo.minVersion)
        CacheHelper.encode(prefix + this.maxVersion, crashInfo.maxVersion)
        CacheHelper.encode(prefix + this.id, crashInfo.id)
        CacheHelper.encode(prefix + this.message, crashInfo.message)
        CacheHelper.encode(prefix + this.topNLineToMatch, crashInfo.topNLineToMatch)
        CacheHelper.encode(prefix + this.stackInfoMD5, crashInfo.stackInfoMD5)
        CacheHelper.encode(prefix + this.crashCountThreshold, crashInfo.crashCountThreshold)
        CacheHelper.encode(prefix + this.crashTimeInterval, crashInfo.crashTimeInterval)
        CacheHelper.encode(prefix + this.protectType, crashInfo.protectType)
        CacheHelper.encode(prefix + this.matchLineNum, crashInfo.matchLineNum)
        CacheHelper.encode(prefix + this.processNames, crashInfo.processNames)
        CacheHelper.encode(prefix + this.recursivelySearch, crashInfo.recursivelySearch)
    }
}
