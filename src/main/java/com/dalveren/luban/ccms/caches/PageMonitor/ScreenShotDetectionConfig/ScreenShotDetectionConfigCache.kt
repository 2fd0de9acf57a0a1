package com.dalveren.luban.ccms.caches.PageMonitor.ScreenShotDetectionConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ScreenShotDetectionConfigCache {

  val deviation = "ScreenShotDetectionConfig_deviation"
  val miniValidCount = "ScreenShotDetectionConfig_miniValidCount"
  val mainColorRatioThreshold = "ScreenShotDetectionConfig_mainColorRatioThreshold"
  val widthSegCount = "ScreenShotDetectionConfig_widthSegCount"
  val heightSegCount = "ScreenShotDetectionConfig_heightSegCount"

  fun save(config: CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig, prefix: String = "") {
    CacheHelper.encode("$prefix$deviation", config.deviation)
    CacheHelper.encode("$prefix$miniValidCount", config.miniValidCount)
    CacheHelper.encode("$prefix$mainColorRatioThreshold", config.mainColorRatioThreshold)
    CacheHelper.encode("$prefix$widthSegCount", config.widthSegCount)
    CacheHelper.encode("$prefix$heightSegCount", config.heightSegCount)
  }

  fun load(prefix: String = ""): CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig {
    val cache = CcmsApmConfig.PageMonitor.ScreenShotDetectionConfig()

    cache.deviation = CacheHelper.decodeInt("$prefix$deviation", cache.deviation) ?: 0
    cache.miniValidCount = CacheHelper.decodeInt("$prefix$miniValidCount", cache.miniValidCount) ?: 0
    cache.mainColorRatioThreshold =
      CacheHelper.decodeDouble("$prefix$mainColorRatioThreshold", cache.mainColorRatioThreshold) ?: 0.0
    cache.widthSegCount = CacheHelper.decodeInt("$prefix$widthSegCount", cache.widthSegCount) ?: 0
    cache.heightSegCount = CacheHelper.decodeInt("$prefix$heightSegCount", cache.heightSegCount) ?: 0

    return cache
  }
}
