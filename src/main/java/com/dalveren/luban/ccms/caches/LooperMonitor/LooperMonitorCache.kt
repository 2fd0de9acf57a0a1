/*
 * Persists a looper-monitor configuration (sampling rates, on/off switches, interval thresholds
 * and size limits) as individual key/value entries through CacheHelper, and rebuilds it from them.
 * Each setting has a key constant, which load reads with the matching typed decode call and save
 * writes with encode. Both methods take a prefix that is put in front of every key, so several
 * independent copies of the configuration can live side by side. A copy is read back under the
 * prefix it was saved with.
 */
package com.dalveren.luban.ccms.caches.LooperMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stateless holder of keys; load and save can be called in any order, and neither keeps anything
 * between calls.
 */
object LooperMonitorCache {
  /**
   * Each key is its setting's name with "LooperMonitor_" in front. Changing a string here orphans
   * values already stored under the old key, and load then falls back to the default for that
   * setting.
   */
  val sampleRate = "LooperMonitor_sampleRate"
  val messageOn = "LooperMonitor_messageOn"
  val messageSampleRate = "LooperMonitor_messageSampleRate"
  val idleHandlerOn = "LooperMonitor_idleHandlerOn"
  val touchEventOn = "LooperMonitor_touchEventOn"
  val messageIdleInterval = "LooperMonitor_messageIdleInterval"
  val messageLagInterval = "LooperMonitor_messageLagInterval"
  val messageAggregateThreshold = "LooperMonitor_messageAggregateThreshold"
  val maxMonitorLength = "LooperMonitor_maxMonitorLength"
  val maxMonitorInterval = "LooperMonitor_maxMonitorInterval"
  val idleHandlerLagInterval = "LooperMonitor_idleHandlerLagInterval"
  val touchEventLagInterval = "LooperMonitor_touchEventLagInterval"
  val maxStackTraceCacheSize = "LooperMonitor_maxStackTraceCacheSize"
  val touchEventInterceptMinInterval = "LooperMonitor_touchEventInterceptMinInterval"
  val touchEventInterceptMaxInterval = "LooperMonitor_touchEventInterceptMaxInterval"
  val touchEventWatchInterval = "LooperMonitor_touchEventWatchInterval"
  val touchEventInterceptMinIntervalV3 = "LooperMonitor_touchEventInterceptMinIntervalV3"
  val minCheckIntervalV3 = "LooperMonitor_minCheckIntervalV3"
  val enableSdk34 = "LooperMonitor_enableSdk34"
  val labelFd = "LooperMonitor_labelFd"
  val logDebug = "LooperMonitor_logDebug"
  val policy = "LooperMonitor_policy"
  val onlyTop = "LooperMonitor_onlyTop"
  val forceRemove = "LooperMonitor_forceRemove"
  val addFd = "LooperMonitor_addFd"
  val checkTime = "LooperMonitor_checkTime"
  val adjustTimeout = "LooperMonitor_adjustTimeout"
  val extraSampleRate = "LooperMonitor_extraSampleRate"
  val extraMaxSize = "LooperMonitor_extraMaxSize"

  /**
   * Builds a fresh config and overwrites each of its 29 settings from storage, returning the
   * filled object; nothing in the object passed to save is reused.
   */
  fun load(prefix: String = ""): CcmsApmConfig.LooperMonitor {
    // The new instance supplies the defaults: each field's constructor value is passed to its
    // decode call as the fallback.
    val looperMonitor = CcmsApmConfig.LooperMonitor()
    // The Elvis operator means a null from decodeInt turns into 0, not into the constructor
    // default; the two differ when the default is nonzero. Example: prefix "remote_" reads the key
    // "remote_LooperMonitor_sampleRate".
    looperMonitor.sampleRate = CacheHelper.decodeInt((prefix + sampleRate), looperMonitor.sampleRate) ?: 0
    // Boolean settings follow the same pattern, and a null decode result becomes false.
    looperMonitor.messageOn = CacheHelper.decodeBoolean((prefix + messageOn), looperMonitor.messageOn) ?: false
    looperMonitor.messageSampleRate =
      CacheHelper.decodeInt((prefix + messageSampleRate), looperMonitor.messageSampleRate) ?: 0
    looperMonitor.idleHandlerOn = CacheHelper.decodeBoolean((prefix + idleHandlerOn), looperMonitor.idleHandlerOn) ?: false
    looperMonitor.touchEventOn = CacheHelper.decodeBoolean((prefix + touchEventOn), looperMonitor.touchEventOn) ?: false
    // Interval and threshold settings are Long and use decodeLong, so they must also be written as
    // Long in save for the stored type to line up.
    looperMonitor.messageIdleInterval =
      CacheHelper.decodeLong((prefix + messageIdleInterval), looperMonitor.messageIdleInterval) ?: 0L
    looperMonitor.messageLagInterval =
      CacheHelper.decodeLong((prefix + messageLagInterval), looperMonitor.messageLagInterval) ?: 0L
    looperMonitor.messageAggregateThreshold =
      CacheHelper.decodeLong((prefix + messageAggregateThreshold), looperMonitor.messageAggregateThreshold) ?: 0L
    looperMonitor.maxMonitorLength =
      CacheHelper.decodeLong((prefix + maxMonitorLength), looperMonitor.maxMonitorLength) ?: 0L
    looperMonitor.maxMonitorInterval =
      CacheHelper.decodeLong((prefix + maxMonitorInterval), looperMonitor.maxMonitorInterval) ?: 0L
    looperMonitor.idleHandlerLagInterval =
      CacheHelper.decodeLong((prefix + idleHandlerLagInterval), looperMonitor.idleHandlerLagInterval) ?: 0L
    looperMonitor.touchEventLagInterval =
      CacheHelper.decodeLong((prefix + touchEventLagInterval), looperMonitor.touchEventLagInterval) ?: 0L
    // This size limit is stored as Int, unlike the neighbouring Long intervals; its decode and
    // encode types must stay paired.
    looperMonitor.maxStackTraceCacheSize =
      CacheHelper.decodeInt((prefix + maxStackTraceCacheSize), looperMonitor.maxStackTraceCacheSize) ?: 0
    looperMonitor.touchEventInterceptMinInterval =
      CacheHelper.decodeLong((prefix + touchEventInterceptMinInterval), looperMonitor.touchEventInterceptMinInterval) ?: 0L
    looperMonitor.touchEventInterceptMaxInterval =
      CacheHelper.decodeLong((prefix + touchEventInterceptMaxInterval), looperMonitor.touchEventInterceptMaxInterval) ?: 0L
    looperMonitor.touchEventWatchInterval =
      CacheHelper.decodeLong((prefix + touchEventWatchInterval), looperMonitor.touchEventWatchInterval) ?: 0L
    // Same pattern as the other Long settings, only split across lines; a null result falls back
    // to 0L.
    looperMonitor.touchEventInterceptMinIntervalV3 = CacheHelper.decodeLong(
      (prefix + touchEventInterceptMinIntervalV3),
      looperMonitor.touchEventInterceptMinIntervalV3,
    ) ?: 0L
    looperMonitor.minCheckIntervalV3 = CacheHelper.decodeLong((prefix + minCheckIntervalV3), looperMonitor.minCheckIntervalV3) ?: 0L
    looperMonitor.enableSdk34 = CacheHelper.decodeBoolean((prefix + enableSdk34), looperMonitor.enableSdk34) ?: false
    looperMonitor.labelFd = CacheHelper.decodeBoolean((prefix + labelFd), looperMonitor.labelFd) ?: false
    looperMonitor.logDebug = CacheHelper.decodeBoolean((prefix + logDebug), looperMonitor.logDebug) ?: false
    // policy is an Int whose meaning is not defined here; it is copied through unchanged.
    looperMonitor.policy = CacheHelper.decodeInt((prefix + policy), looperMonitor.policy) ?: 0
    looperMonitor.onlyTop = CacheHelper.decodeBoolean((prefix + onlyTop), looperMonitor.onlyTop) ?: false
    looperMonitor.forceRemove = CacheHelper.decodeBoolean((prefix + forceRemove), looperMonitor.forceRemove) ?: false
    looperMonitor.addFd = CacheHelper.decodeBoolean((prefix + addFd), looperMonitor.addFd) ?: false
    looperMonitor.checkTime = CacheHelper.decodeBoolean((prefix + checkTime), looperMonitor.checkTime) ?: false
    looperMonitor.adjustTimeout = CacheHelper.decodeBoolean((prefix + adjustTimeout), looperMonitor.adjustTimeout) ?: false
    looperMonitor.extraSampleRate = CacheHelper.decodeInt((prefix + extraSampleRate), looperMonitor.extraSampleRate) ?: 0
    // Adding a setting needs three matching edits: a key constant, a decode line here and an
    // encode line in save, all using the same type.
    looperMonitor.extraMaxSize = CacheHelper.decodeInt((prefix + extraMaxSize), looperMonitor.extraMaxSize) ?: 0
    return looperMonitor
  }

  /**
   * Writes every setting of the given config under prefix + key, one encode call per field, in the
   * same order as load. It has no return value, so any outcome of the writes is up to CacheHelper.
   */
  fun save(looperMonitor: CcmsApmConfig.LooperMonitor, prefix: String = "") {
    // The encode overload is chosen by the field's static type (Int, Boolean or Long), and that
    // type has to match the decode call load uses for the same key.
    CacheHelper.encode((prefix + sampleRate), looperMonitor.sampleRate)
    CacheHelper.encode((prefix + messageOn), looperMonitor.messageOn)
    CacheHelper.encode((prefix + messageSampleRate), looperMonitor.messageSampleRate)
    CacheHelper.encode((prefix + idleHandlerOn), looperMonitor.idleHandlerOn)
    CacheHelper.encode((prefix + touchEventOn), looperMonitor.touchEventOn)
    CacheHelper.encode((prefix + messageIdleInterval), looperMonitor.messageIdleInterval)
    CacheHelper.encode((prefix + messageLagInterval), looperMonitor.messageLagInterval)
    CacheHelper.encode((prefix + messageAggregateThreshold), looperMonitor.messageAggregateThreshold)
    CacheHelper.encode((prefix + maxMonitorLength), looperMonitor.maxMonitorLength)
    CacheHelper.encode((prefix + maxMonitorInterval), looperMonitor.maxMonitorInterval)
    CacheHelper.encode((prefix + idleHandlerLagInterval), looperMonitor.idleHandlerLagInterval)
    CacheHelper.encode((prefix + touchEventLagInterval), looperMonitor.touchEventLagInterval)
    CacheHelper.encode((prefix + maxStackTraceCacheSize), looperMonitor.maxStackTraceCacheSize)
    CacheHelper.encode((prefix + touchEventInterceptMinInterval), looperMonitor.touchEventInterceptMinInterval)
    CacheHelper.encode((prefix + touchEventInterceptMaxInterval), looperMonitor.touchEventInterceptMaxInterval)
    CacheHelper.encode((prefix + touchEventWatchInterval), looperMonitor.touchEventWatchInterval)
    // Split across lines like the matching decode in load; it writes the Long value under the V3
    // key.
    CacheHelper.encode(
      (prefix + touchEventInterceptMinIntervalV3),
      looperMonitor.touchEventInterceptMinIntervalV3,
    )
    CacheHelper.encode((prefix + minCheckIntervalV3), looperMonitor.minCheckIntervalV3)
    CacheHelper.encode((prefix + enableSdk34), looperMonitor.enableSdk34)
    CacheHelper.encode((prefix + labelFd), looperMonitor.labelFd)
    CacheHelper.encode((prefix + logDebug), looperMonitor.logDebug)
    // Stored as Int to match decodeInt in load.
    CacheHelper.encode((prefix + policy), looperMonitor.policy)
    CacheHelper.encode((prefix + onlyTop), looperMonitor.onlyTop)
    CacheHelper.encode((prefix + forceRemove), looperMonitor.forceRemove)
    CacheHelper.encode((prefix + addFd), looperMonitor.addFd)
    CacheHelper.encode((prefix + checkTime), looperMonitor.checkTime)
    CacheHelper.encode((prefix + adjustTimeout), looperMonitor.adjustTimeout)
    CacheHelper.encode((prefix + extraSampleRate), looperMonitor.extraSampleRate)
    // Last of the 29 writes; each key constant is written exactly once, mirroring load.
    CacheHelper.encode((prefix + extraMaxSize), looperMonitor.extraMaxSize)
  }
}
