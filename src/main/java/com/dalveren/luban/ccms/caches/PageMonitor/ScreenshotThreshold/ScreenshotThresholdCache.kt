package com.dalveren.luban.ccms.caches.PageMonitor.ScreenshotThreshold

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor.ScreenshotThresholdSpecific

object ScreenshotThresholdCache {

  val sampleRate = "ScreenshotThreshold_sampleRate"
  val defaultThreshold = "ScreenshotThreshold_defaultThreshold"
  val specificPageThreshold = "ScreenshotThreshold_specificPageThreshold"
  val pageId = "ScreenshotThresholdSpecific_pageId"
  val rate = "ScreenshotThresholdSpecific_rate"

  fun save(config: CcmsApmConfig.PageMonitor.ScreenshotThresholdConfig, prefix: String = "") {
    CacheHelper.encode("$prefix$sampleRate", config.sampleRate)
    CacheHelper.encode("$prefix$defaultThreshold", config.defaultThreshold)
    // The size goes under the list key, each entry under its own index.
    CacheHelper.encode("$prefix$specificPageThreshold", config.specificPageThreshold.size)
    config.specificPageThreshold.forEachIndexed { index, element ->
      CacheHelper.encode("${prefix}_${specificPageThreshold}_${index}$pageId", element.pageId ?: "")
      CacheHelper.encode("${prefix}_${specificPageThreshold}_${index}$rate", element.rate)
    }
  }

  fun load(prefix: String = ""): CcmsApmConfig.PageMonitor.ScreenshotThresholdConfig {
    val cache = CcmsApmConfig.PageMonitor.ScreenshotThresholdConfig()

    cache.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", cache.sampleRate) ?: 0
    cache.defaultThreshold =
      CacheHelper.decodeDouble("$prefix$defaultThreshold", cache.defaultThreshold) ?: 0.0
    cache.specificPageThreshold = arrayListOf<ScreenshotThresholdSpecific>().apply {
      val i = CacheHelper.decodeInt("$prefix$specificPageThreshold", 0) ?: 0
      repeat(i) {
        add(
          ScreenshotThresholdSpecific(
            CacheHelper.decodeString("${prefix}_${specificPageThreshold}_${it}$pageId", ""),
            CacheHelper.decodeDouble("${prefix}_${specificPageThreshold}_${it}$rate", 0.8) ?: 0.8
          )
        )
      }
    }

    return cache
  }
}
