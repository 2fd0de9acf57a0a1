/*
 * Stores the page-monitor settings of CcmsApmConfig.PageMonitor in CacheHelper's key-value store
 * and rebuilds them, with save and load sharing one key scheme so a config written under a prefix
 * reads back under that prefix. Scalar fields sit under prefix plus the field's key, while the two
 * nested screenshot configs go to their own caches under prefix, an underscore and the key. Each
 * list or map is flattened into a count under prefix plus key and numbered entries under prefix,
 * underscore, key, underscore and index. load trusts the stored counts, so save must write each
 * count together with its entries.
 */
package com.dalveren.luban.ccms.caches.PageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PageMonitor.ScreenShotDetectionConfig.ScreenShotDetectionConfigCache
import com.dalveren.luban.ccms.caches.PageMonitor.ScreenshotThreshold.ScreenshotThresholdCache

object PageMonitorCache {
  /**
   * Each constant is a key suffix joined to the caller's prefix in both load and save, so renaming
   * one leaves values saved under the old name unread.
   */
  val sampleRate = "PageMonitor_sampleRate"
  val detectionTimeInterval = "PageMonitor_detectionTimeInterval"
  val detectionTryCount = "PageMonitor_detectionTryCount"
  val screenshotThreshold = "PageMonitor_screenshotThreshold"
  val screenshotDetectionConfig = "PageMonitor_screenshotDetectionConfig"
  val pageIdDetectionConfig = "PageMonitor_pageIdDetectionConfig"
  val page_black_list = "PageMonitor_page_black_list"
  val sampleWhiteList = "PageMonitor_sampleWhiteList"
  val blankPageList = "PageMonitor_blankPageList"
  val blankPageSampleRate = "PageMonitor_blankPageSampleRate"
  val compressSize = "PageMonitor_compressSize"
  val compressQuality = "PageMonitor_compressQuality"
  val screenshotSampleRate = "PageMonitor_screenshotSampleRate"
  val pageScreenshot = "PageMonitor_pageScreenshot"
  val pageScreenshotSampleRate = "PageMonitor_pageScreenshotSampleRate"
  val pageScreenshotTimeInterval = "PageMonitor_pageScreenshotTimeInterval"
  val pageScreenshotTryCount = "PageMonitor_pageScreenshotTryCount"
  val extraSampleRate = "PageMonitor_extraSampleRate"
  val extraMaxSize = "PageMonitor_extraMaxSize"

  /**
   * Starts from a fresh PageMonitor so its initial values serve as defaults for keys never saved,
   * and a null decode falls back to zero instead.
   */
  fun load(prefix: String = ""): CcmsApmConfig.PageMonitor {
    val pageMonitor = CcmsApmConfig.PageMonitor()

    pageMonitor.sampleRate =
      CacheHelper.decodeInt("$prefix$sampleRate", pageMonitor.sampleRate) ?: 0
    pageMonitor.detectionTimeInterval =
      CacheHelper.decodeLong("$prefix$detectionTimeInterval", pageMonitor.detectionTimeInterval)
        ?: 0
    pageMonitor.detectionTryCount =
      CacheHelper.decodeInt("$prefix$detectionTryCount", pageMonitor.detectionTryCount) ?: 0
    // Nested settings put an underscore after the prefix, so with prefix "" this key becomes
    // "_PageMonitor_screenshotThreshold".
    pageMonitor.screenshotThreshold =
      ScreenshotThresholdCache.load("${prefix}_$screenshotThreshold")
    pageMonitor.screenShotDetectionConfig =
      ScreenShotDetectionConfigCache.load("${prefix}_$screenshotDetectionConfig")

    // Entry count of the page-id map; when it is zero or was never saved, the loop adds nothing.
    val pageIdDetectionConfigSize =
      CacheHelper.decodeInt("$prefix$pageIdDetectionConfig",0) ?: 0
    pageIdDetectionConfigSize.let {
      for (i in 0 until pageIdDetectionConfigSize) {
        // Index i holds a page-id string under _key$i and a detection config under _value$i, and a
        // missing key string decodes to "".
        val pageIdDetectionConfigKey =
          CacheHelper.decodeString("${prefix}_${pageIdDetectionConfig}_key$i", "") ?: ""
        val pageIdDetectionConfigValueKey = "${prefix}_${pageIdDetectionConfig}_value$i"
        // Pairs are added in stored index order to the map already present on the fresh instance.
        pageMonitor.pageIdDetectionConfig += (pageIdDetectionConfigKey to ScreenShotDetectionConfigCache.load(
          pageIdDetectionConfigValueKey
        ))
      }
    }
    (CacheHelper.decodeInt("$prefix$page_black_list",0) ?: 0).let {
      // The count key has no underscore but the entry keys do: a saved list ["a","b"] with prefix
      // "" reads count 2 from "PageMonitor_page_black_list", then entries from
      // "_PageMonitor_page_black_list_0" and "_PageMonitor_page_black_list_1". A count of zero
      // gives an empty list, not null.
      pageMonitor.page_black_list = mutableListOf<String>().apply {
        for (i in 0 until it) {
          add(CacheHelper.decodeString("${prefix}_${page_black_list}_$i", "") ?: "")
        }
      }
    }
    (CacheHelper.decodeInt("$prefix$sampleWhiteList",0) ?: 0).let {
      // Same count-then-entries layout as the black list; an entry past what was saved reads as
      // "".
      pageMonitor.sampleWhiteList = mutableListOf<String>().apply {
        for (i in 0 until it) {
          add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
      }
    }
    (CacheHelper.decodeInt("$prefix$blankPageList",0) ?: 0).let {
      pageMonitor.blankPageList = mutableListOf<String>().apply {
        for (i in 0 until it){
          add(CacheHelper.decodeString("${prefix}_${blankPageList}_$i", "") ?: "")
        }
      }
    }
    pageMonitor.blankPageSampleRate =
      CacheHelper.decodeInt("$prefix$blankPageSampleRate", pageMonitor.blankPageSampleRate) ?: 0
    // compressSize is the only float field, so its fallback is 0F.
    pageMonitor.compressSize =
      CacheHelper.decodeFloat("$prefix$compressSize", pageMonitor.compressSize) ?: 0F
    pageMonitor.compressQuality =
      CacheHelper.decodeInt("$prefix$compressQuality", pageMonitor.compressQuality) ?: 0
    pageMonitor.screenshotSampleRate =
      CacheHelper.decodeInt("$prefix$screenshotSampleRate", pageMonitor.screenshotSampleRate)
        ?: 0
    (CacheHelper.decodeInt("$prefix$pageScreenshot",0) ?: 0).let {
      pageMonitor.pageScreenshot = mutableListOf<String>().apply {
        for (i in 0 until it) {
          add(CacheHelper.decodeString("${prefix}_${pageScreenshot}_$i", "") ?: "")
        }
      }
    }
    pageMonitor.pageScreenshotSampleRate =
      CacheHelper.decodeInt("$prefix$pageScreenshotSampleRate", pageMonitor.pageScreenshotSampleRate)
        ?: 0
    pageMonitor.pageScreenshotTimeInterval =
      CacheHelper.decodeLong("$prefix$pageScreenshotTimeInterval", pageMonitor.pageScreenshotTimeInterval)
        ?: 0
    pageMonitor.pageScreenshotTryCount =
      CacheHelper.decodeInt("$prefix$pageScreenshotTryCount", pageMonitor.pageScreenshotTryCount)
        ?: 0
    pageMonitor.extraSampleRate =
      CacheHelper.decodeInt("$prefix$extraSampleRate", pageMonitor.extraSampleRate)
        ?: 0
    pageMonitor.extraMaxSize =
      CacheHelper.decodeInt("$prefix$extraMaxSize", pageMonitor.extraMaxSize)
        ?: 0
    return pageMonitor
  }

  /**
   * Writes every field under the same keys load reads, with the nested configs passed to their own
   * caches under the underscored prefix.
   */
  fun save(pageMonitor: CcmsApmConfig.PageMonitor, prefix: String = "") {
    CacheHelper.encode("${prefix}$sampleRate", pageMonitor.sampleRate)
    CacheHelper.encode("${prefix}$detectionTimeInterval", pageMonitor.detectionTimeInterval)
    CacheHelper.encode("$prefix$detectionTryCount", pageMonitor.detectionTryCount)
    ScreenshotThresholdCache.save(
      pageMonitor.screenshotThreshold,
      "${prefix}_$screenshotThreshold"
    )
    ScreenShotDetectionConfigCache.save(
      pageMonitor.screenShotDetectionConfig,
      "${prefix}_$screenshotDetectionConfig"
    )
    // A null map is saved as count 0, so load returns no pairs for it. Entries are numbered in the
    // map's iteration order, and that order is the one load rebuilds.
    CacheHelper.encode("$prefix$pageIdDetectionConfig", pageMonitor.pageIdDetectionConfig?.size ?: 0)
    pageMonitor.pageIdDetectionConfig?.entries?.forEachIndexed { index, entry ->
      CacheHelper.encode(
        "${prefix}_${pageIdDetectionConfig}_key$index", entry.key
      )
      val pageIdDetectionConfigValueKey = "${prefix}_${pageIdDetectionConfig}_value$index"
      ScreenShotDetectionConfigCache.save(entry.value, pageIdDetectionConfigValueKey)
    }
    // Only the count limits load's loop, so entries left by a longer earlier save stay in the
    // store but are never read back.
    CacheHelper.encode("$prefix$page_black_list", pageMonitor.page_black_list?.size ?: 0)
    pageMonitor.page_black_list?.forEachIndexed { index, s ->
      CacheHelper.encode("${prefix}_${page_black_list}_$index", s)
    }
    CacheHelper.encode("$prefix$sampleWhiteList", pageMonitor.sampleWhiteList?.size ?: 0)
    pageMonitor.sampleWhiteList?.forEachIndexed { index, s ->
      CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
    }
    CacheHelper.encode("$prefix$blankPageList", pageMonitor.blankPageList?.size ?: 0)
    pageMonitor.blankPageList?.forEachIndexed { index, s ->
      CacheHelper.encode("${prefix}_${blankPageList}_$index", s)
    }
    CacheHelper.encode("$prefix$blankPageSampleRate", pageMonitor.blankPageSampleRate)
    CacheHelper.encode("$prefix$compressSize", pageMonitor.compressSize)
    CacheHelper.encode("$prefix$compressQuality", pageMonitor.compressQuality)
    CacheHelper.encode("$prefix$screenshotSampleRate", pageMonitor.screenshotSampleRate)
    // Uses the same count-then-entries layout as the other lists; a null list saves count 0 and
    // loads as an empty list.
    CacheHelper.encode("$prefix$pageScreenshot", pageMonitor.pageScreenshot?.size ?: 0)
    pageMonitor.pageScreenshot?.forEachIndexed { index, s ->
      CacheHelper.encode("${prefix}_${pageScreenshot}_$index", s)
    }
    CacheHelper.encode("$prefix$pageScreenshotSampleRate", pageMonitor.pageScreenshotSampleRate)
    CacheHelper.encode("$prefix$pageScreenshotTimeInterval", pageMonitor.pageScreenshotTimeInterval)
    CacheHelper.encode("$prefix$pageScreenshotTryCount", pageMonitor.pageScreenshotTryCount)
    CacheHelper.encode("$prefix$extraSampleRate", pageMonitor.extraSampleRate)
    CacheHelper.encode("$prefix$extraMaxSize", pageMonitor.extraMaxSize)
  }
}
