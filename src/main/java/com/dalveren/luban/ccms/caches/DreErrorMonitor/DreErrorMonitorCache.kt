/*
 * Saves and restores a DreErrorMonitor config through CacheHelper, one cache entry per field. Each
 * field's key is the caller's prefix plus a fixed base key. The sample whitelist is stored as a
 * count plus one string entry per index. load must be given the same prefix that save used, or it
 * reads other keys and falls back to defaults.
 */
package com.dalveren.luban.ccms.caches.DreErrorMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DreErrorMonitorCache {
  /**
   * The base keys are shared by load and save, so renaming one orphans any values already cached
   * under the old key.
   */
  val sampleRate = "DreErrorMonitor_sampleRate"

  val attributeSampleRate = "DreErrorMonitor_attributeSampleRate"

  val sampleWhiteList = "DreErrorMonitor_sampleWhiteList"

  val recordNativeThreads = "DreErrorMonitor_recordNativeThreads"

  val extraSampleRate = "DreErrorMonitor_extraSampleRate"

  val extraMaxSize = "DreErrorMonitor_extraMaxSize"

  fun load(prefix: String = ""): CcmsApmConfig.DreErrorMonitor {
    val dreErrorMonitor = CcmsApmConfig.DreErrorMonitor()
    // When the key is absent, the decode falls back to the value the new monitor was built with,
    // and a null result becomes 0.
    dreErrorMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, dreErrorMonitor.sampleRate) ?: 0
    dreErrorMonitor.attributeSampleRate =
        CacheHelper.decodeInt(prefix + attributeSampleRate, dreErrorMonitor.attributeSampleRate) ?: 0
    dreErrorMonitor.sampleWhiteList =
        (0 until (CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0)).map({
          com.dalveren.luban.ccms.CacheHelper.decodeString(
              "${prefix}_" + com.dalveren.luban.ccms.caches.DreErrorMonitor.DreErrorMonitorCache.sampleWhiteList +
                  "_" + it, "") ?: ""
        })
    dreErrorMonitor.recordNativeThreads =
        CacheHelper.decodeBoolean(prefix + recordNativeThreads, dreErrorMonitor.recordNativeThreads) ?: false
    dreErrorMonitor.extraSampleRate =
        CacheHelper.decodeInt(prefix + extraSampleRate, dreErrorMonitor.extraSampleRate) ?: 0
    dreErrorMonitor.extraMaxSize =
        CacheHelper.decodeInt(prefix + extraMaxSize, dreErrorMonitor.extraMaxSize) ?: 0
    return dreErrorMonitor
  }

  fun save(dreErrorMonitor: CcmsApmConfig.DreErrorMonitor, prefix: String = "") {
    CacheHelper.encode(prefix + sampleRate, dreErrorMonitor.sampleRate)
    CacheHelper.encode(prefix + attributeSampleRate, dreErrorMonitor.attributeSampleRate)
    // A null list stores count 0 and writes no items. Items left over from a longer earlier list
    // are not removed, but load reads only indices below the stored count.
    CacheHelper.encode(prefix + sampleWhiteList, dreErrorMonitor.sampleWhiteList?.size ?: 0)
    dreErrorMonitor.sampleWhiteList?.withIndex()?.forEach {
      (index, value) ->
      CacheHelper.encode("${prefix}_" + com.dalveren.luban.ccms.caches.DreErrorMonitor.DreErrorMonitorCache.sampleWhiteList +
          "_" + index, value)
    }
    CacheHelper.encode(prefix + recordNativeThreads, dreErrorMonitor.recordNativeThreads)
    CacheHelper.encode(prefix + extraSampleRate, dreErrorMonitor.extraSampleRate)
    CacheHelper.encode(prefix + extraMaxSize, dreErrorMonitor.extraMaxSize)
  }
}
