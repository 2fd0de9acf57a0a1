/*
 * Saves a ReasonTypeRate config into CacheHelper under keys built from an optional prefix, and
 * rebuilds it from those same keys. The white list is flattened into a count key plus one key per
 * entry, so save and load must use the same prefix.
 */
package com.dalveren.luban.ccms.caches.ApplicationExitMonitor.ReasonTypeRate

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ReasonTypeRateCache {

  val reasonType = "ReasonTypeRate_reasonType"
  val sampleRate = "ReasonTypeRate_sampleRate"
  val sampleWhiteList = "ReasonTypeRate_sampleWhiteList"

  fun save(reasonTypeRate: CcmsApmConfig.ApplicationExitMonitor.ReasonTypeRate, prefix: String = "") {
    CacheHelper.encode("$prefix$reasonType", reasonTypeRate.reasonType)
    CacheHelper.encode("$prefix$sampleRate", reasonTypeRate.sampleRate)

    // The count is stored first. A null list saves 0 and comes back from load as an empty list,
    // not null.
    CacheHelper.encode("$prefix$sampleWhiteList", reasonTypeRate.sampleWhiteList?.size ?: 0)
    reasonTypeRate.sampleWhiteList?.forEachIndexed { index, s ->
      CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
    }
  }

  fun load(prefix: String = ""): CcmsApmConfig.ApplicationExitMonitor.ReasonTypeRate {
    val cache = CcmsApmConfig.ApplicationExitMonitor.ReasonTypeRate()

    // The fresh object's field values act as decode defaults, and a null decode result falls back
    // to 0.
    cache.reasonType = CacheHelper.decodeInt("$prefix$reasonType", cache.reasonType) ?: 0
    cache.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", cache.sampleRate) ?: 0

    val sampleWhiteListCache = mutableListOf<String>()
    val size = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
    for (index in 0 until size) {
      // Entry keys add an underscore after the prefix and after the base name, e.g. prefix "p" and
      // index 2 give "p_ReasonTypeRate_sampleWhiteList_2". A missing entry loads as an empty
      // string.
      sampleWhiteListCache.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: "")
    }
    cache.sampleWhiteList = sampleWhiteListCache

    return cache
  }
}
