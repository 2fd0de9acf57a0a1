/*
 * Stores the whole CcmsApmConfig.PowerMonitor section through CacheHelper. Scalar fields go under
 * prefix plus key name, the two lists go as a count plus indexed items, and four nested sections
 * are handed to their own caches under "prefix_name" prefixes. load and save must agree on every
 * key. load always returns non-null lists, which are empty when the stored count is zero or null.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.CpuMonitor.CpuMonitorCache
import com.dalveren.luban.ccms.caches.PowerMonitor.DeviceStatMonitor.DeviceStatMonitorCache
import com.dalveren.luban.ccms.caches.PowerMonitor.PowerMetric.PowerMetricCache
import com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceMonitor.SysServiceMonitorCache

object PowerMonitorCache {
  val sampleWhiteList = "PowerMonitor_sampleWhiteList"
  val sampleRate = "PowerMonitor_sampleRate"
  val initMonitorDelay = "PowerMonitor_initMonitorDelay"
  val enableDeviceLevel = "PowerMonitor_enableDeviceLevel"
  val enable32Bit = "PowerMonitor_enable32Bit"
  val deviceStatMonitor = "PowerMonitor_deviceStatMonitor"
  val metric = "PowerMonitor_metric"

  val cpuMonitor = "PowerMonitor_cpuMonitor"
  val sysServiceMonitor = "PowerMonitor_sysServiceMonitor"
  val extraSampleRate = "PowerMonitor_extraSampleRate"
  val extraMaxSize = "PowerMonitor_extraMaxSize"

  fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor {
    val config = CcmsApmConfig.PowerMonitor()

    // list sizes are stored under "prefix + name", items under "prefix_name_index"
    val tSampleWhiteList = mutableListOf<String>()
    // A count of 0 or null gives an empty list; with prefix "" and a count of 2, items are read
    // from "_PowerMonitor_sampleWhiteList_0" and "_PowerMonitor_sampleWhiteList_1".
    val arraySize =
      CacheHelper.decodeInt("$prefix$sampleWhiteList", 0)
    var element: String
    for (index in 0 until (arraySize ?: 0)) {
      // A null item becomes an empty string instead of being skipped, so the list length equals
      // the stored count.
      element = CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: ""
      tSampleWhiteList.add(element)
    }
    config.sampleWhiteList = tSampleWhiteList
    config.sampleRate = CacheHelper.decodeInt(
      "$prefix$sampleRate",
      config.sampleRate
    ) ?: 0

    config.initMonitorDelay = CacheHelper.decodeLong(
      "${prefix}$initMonitorDelay",
      config.initMonitorDelay
    ) ?: 0L

    // Uses the same count-plus-index layout as the whitelist, with null items stored as 0.
    val tEnableDeviceLevel = mutableListOf<Int>()
    val count =
      CacheHelper.decodeInt("$prefix$enableDeviceLevel", 0)
    var t: Int? = 0
    for (index in 0 until (count ?: 0)) {
      t = CacheHelper.decodeInt("${prefix}_${enableDeviceLevel}_$index", 0)
      tEnableDeviceLevel.add(t ?: 0)
    }
    config.enableDeviceLevel = tEnableDeviceLevel
    // A null result becomes false, not the constructor value that was passed as the fallback.
    config.enable32Bit =
      CacheHelper.decodeBoolean("$prefix$enable32Bit", config.enable32Bit)
        ?: false

    // Nested sections get an underscore-joined prefix, so with prefix "" the CPU monitor's
    // sample-rate key becomes "_PowerMonitor_cpuMonitorCpuMonitor_sampleRate".
    config.deviceStatMonitor =
      DeviceStatMonitorCache.load(
        "${prefix}_$deviceStatMonitor"
      )
    config.metric = PowerMetricCache.load(
      "${prefix}_$metric"
    )

    config.cpuMonitor = CpuMonitorCache.load(
      "${prefix}_$cpuMonitor"
    )
    config.sysServiceMonitor = SysServiceMonitorCache.load(
      "${prefix}_$sysServiceMonitor"
    )
    config.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", config.extraSampleRate)
      ?: 0
    config.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", config.extraMaxSize) ?: 0

    return config
  }

  fun save(powerMonitor: CcmsApmConfig.PowerMonitor, prefix: String = "") {
    // A null list is saved as count 0, so it loads back as an empty list rather than null; load
    // reads only indices below the stored count, so items left over from a longer earlier list are
    // ignored.
    CacheHelper.encode("$prefix$sampleWhiteList", powerMonitor.sampleWhiteList?.size ?: 0)
    powerMonitor.sampleWhiteList?.forEachIndexed { index, value ->
      CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
    }
    CacheHelper.encode("$prefix$sampleRate", powerMonitor.sampleRate)

    CacheHelper.encode("${prefix}$initMonitorDelay", powerMonitor.initMonitorDelay)

    CacheHelper.encode("$prefix$enableDeviceLevel", powerMonitor.enableDeviceLevel?.size ?: 0)
    powerMonitor.enableDeviceLevel?.forEachIndexed { index, level ->
      CacheHelper.encode("${prefix}_${enableDeviceLevel}_$index", level)
    }
    CacheHelper.encode("$prefix$enable32Bit", powerMonitor.enable32Bit)

    DeviceStatMonitorCache.save(
      powerMonitor.deviceStatMonitor,
      "${prefix}_$deviceStatMonitor"
    )
    PowerMetricCache.save(powerMonitor.metric, "${prefix}_$metric")

    CpuMonitorCache.save(
      powerMonitor.cpuMonitor,
      "${prefix}_$cpuMonitor"
    )
    SysServiceMonitorCache.save(
      powerMonitor.sysServiceMonitor,
      "${prefix}_$sysServiceMonitor"
    )
    CacheHelper.encode("$prefix$extraSampleRate", powerMonitor.extraSampleRate)
    CacheHelper.encode("$prefix$extraMaxSize", powerMonitor.extraMaxSize)
  }
}
