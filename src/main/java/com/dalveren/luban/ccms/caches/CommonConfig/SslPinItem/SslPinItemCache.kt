package com.dalveren.luban.ccms.caches.CommonConfig.SslPinItem

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object SslPinItemCache {

  val hostName = "SslPinItem_hostName"
  val sslPin = "SslPinItem_sslPin"

  fun save(sslPinItem: CcmsApmConfig.CommonConfig.SslPinItem, prefix: String = "") {
    CacheHelper.encode("$prefix$hostName", sslPinItem.hostName)
    CacheHelper.encode("$prefix$sslPin", sslPinItem.sslPin)
  }

  fun load(prefix: String = ""): CcmsApmConfig.CommonConfig.SslPinItem {
    val cache = CcmsApmConfig.CommonConfig.SslPinItem()

    cache.hostName = CacheHelper.decodeString("$prefix$hostName", cache.hostName) ?: ""
    cache.sslPin = CacheHelper.decodeString("$prefix$sslPin", cache.sslPin) ?: ""

    return cache
  }
}
