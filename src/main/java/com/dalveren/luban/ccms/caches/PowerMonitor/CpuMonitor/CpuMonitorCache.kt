/*
 * Converts a CcmsApmConfig.PowerMonitor.CpuMonitor to and from CacheHelper entries, using one key
 * per scalar field and handing the nested stack-trace block to CpuStackTraceConfigCache. The
 * constant strings are the key names. load and save both join the caller's prefix to each name, so
 * a field is read back only if both sides use the same prefix and constant. PowerMonitorCache
 * calls both methods with a prefix built from its own.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.CpuMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.CpuStackTraceConfig.CpuStackTraceConfigCache

object CpuMonitorCache {
  /**
   * These are key names, and renaming one changes the stored key, so values saved under the old
   * name are no longer read by load.
   */
  val sampleRate = "CpuMonitor_sampleRate"
  val enableDeviceStatMonitor = "CpuMonitor_enableDeviceStatMonitor"
  val maxDurationForHistory = "CpuMonitor_maxDurationForHistory"
  val sampleIntervalMs = "CpuMonitor_sampleIntervalMs"
  val processThresholdPercent = "CpuMonitor_processThresholdPercent"
  val threadStackTraceThresholdPercent = "CpuMonitor_threadStackTraceThresholdPercent"
  val threadStatThresholdPercent = "CpuMonitor_threadStatThresholdPercent"
  val maxThreadsToStackTrace = "CpuMonitor_maxThreadsToStackTrace"
  val maxThreadsToCaptureStat = "CpuMonitor_maxThreadsToCaptureStat"
  val processAvgThresholdPercent = "CpuMonitor_processAvgThresholdPercent"
  val slidingWindowMs = "CpuMonitor_slidingWindowMs"
  val coolDown = "CpuMonitor_coolDown"
  val dumpAllThreadTrace = "CpuMonitor_dumpAllThreadTrace"
  val stackTraceConfig = "CpuMonitor_stackTraceConfig"


  /**
   * Starts from a fresh CpuMonitor so that each field's constructor value is the fallback passed
   * to CacheHelper; a null result is replaced by zero or false, not by that constructor value.
   */
  fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.CpuMonitor {
    val config = CcmsApmConfig.PowerMonitor.CpuMonitor()
    config.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", config.sampleRate) ?: 0
    config.enableDeviceStatMonitor = CacheHelper.decodeBoolean("$prefix$enableDeviceStatMonitor", config.enableDeviceStatMonitor) ?: false
    config.maxDurationForHistory = CacheHelper.decodeLong("$prefix$maxDurationForHistory", config.maxDurationForHistory) ?: 0L
    config.sampleIntervalMs = CacheHelper.decodeLong("$prefix$sampleIntervalMs", config.sampleIntervalMs) ?: 0L
    config.processThresholdPercent = CacheHelper.decodeDouble("$prefix$processThresholdPercent", config.processThresholdPercent) ?: 0.0
    config.threadStackTraceThresholdPercent = CacheHelper.decodeDouble("$prefix$threadStackTraceThresholdPercent", config.threadStackTraceThresholdPercent) ?: 0.0
    config.threadStatThresholdPercent = CacheHelper.decodeDouble("$prefix$threadStatThresholdPercent", config.threadStatThresholdPercent) ?: 0.0
    config.maxThreadsToStackTrace = CacheHelper.decodeInt("$prefix$maxThreadsToStackTrace", config.maxThreadsToStackTrace) ?: 0
    config.maxThreadsToCaptureStat = CacheHelper.decodeInt("$prefix$maxThreadsToCaptureStat", config.maxThreadsToCaptureStat) ?: 0
    config.processAvgThresholdPercent = CacheHelper.decodeDouble("$prefix$processAvgThresholdPercent", config.processAvgThresholdPercent) ?: 0.0
    config.slidingWindowMs = CacheHelper.decodeLong("$prefix$slidingWindowMs", config.slidingWindowMs) ?: 0L
    config.coolDown = CacheHelper.decodeLong("$prefix$coolDown", config.coolDown) ?: 0L
    config.dumpAllThreadTrace = CacheHelper.decodeBoolean("$prefix$dumpAllThreadTrace", config.dumpAllThreadTrace) ?: false
    // The nested prefix adds an underscore that scalar keys lack: with prefix "" the scalar key is
    // "CpuMonitor_sampleRate" while the nested prefix is "_CpuMonitor_stackTraceConfig".
    config.stackTraceConfig = CpuStackTraceConfigCache.load("${prefix}_$stackTraceConfig")

    return config
  }

  /**
   * Writes every field under the same keys load reads, so adding a field means adding a constant,
   * a decode line and an encode line together.
   */
  fun save(cpuMonitor: CcmsApmConfig.PowerMonitor.CpuMonitor, prefix: String = "") {
    CacheHelper.encode("$prefix$sampleRate", cpuMonitor.sampleRate)
    CacheHelper.encode("$prefix$enableDeviceStatMonitor", cpuMonitor.enableDeviceStatMonitor)
    CacheHelper.encode("$prefix$maxDurationForHistory", cpuMonitor.maxDurationForHistory)
    CacheHelper.encode("$prefix$sampleIntervalMs", cpuMonitor.sampleIntervalMs)
    CacheHelper.encode("$prefix$processThresholdPercent", cpuMonitor.processThresholdPercent)
    CacheHelper.encode("$prefix$threadStackTraceThresholdPercent", cpuMonitor.threadStackTraceThresholdPercent)
    CacheHelper.encode("$prefix$threadStatThresholdPercent", cpuMonitor.threadStatThresholdPercent)
    CacheHelper.encode("$prefix$maxThreadsToStackTrace", cpuMonitor.maxThreadsToStackTrace)
    CacheHelper.encode("$prefix$maxThreadsToCaptureStat", cpuMonitor.maxThreadsToCaptureStat)
    CacheHelper.encode("$prefix$processAvgThresholdPercent", cpuMonitor.processAvgThresholdPercent)
    CacheHelper.encode("$prefix$slidingWindowMs", cpuMonitor.slidingWindowMs)
    CacheHelper.encode("$prefix$coolDown", cpuMonitor.coolDown)
    CacheHelper.encode("$prefix$dumpAllThreadTrace", cpuMonitor.dumpAllThreadTrace)
    // Hands the nested block the same underscore-joined prefix that load uses, so the two sides
    // stay in step.
    CpuStackTraceConfigCache.save(cpuMonitor.stackTraceConfig, "${prefix}_$stackTraceConfig")
  }
}
