/*
 * Persists a CPU stack trace config as six boolean entries in CacheHelper and rebuilds it from
 * them. Each field has its own key constant, and both load and save join an optional prefix to
 * that constant. Saving and loading with the same prefix therefore round-trips one config, while
 * different prefixes keep separate copies.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.CpuStackTraceConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object CpuStackTraceConfigCache {

  /**
   * These strings are the stored key names and are used as spelled. Changing one means values
   * saved under the old name are no longer read under the new key.
   */
  val needNativeStacktrace = "CpuStackTraceConfig_needNativeStacktrace"
  val faststackJava =   "CpuStackTraceConfig_faststackJava"
  val fastsackNative =   "CpuStackTraceConfig_fastsackNative"
  val fixStackTraceTimeout =   "CpuStackTraceConfig_fixStackTraceTimeout"
  val fallbackNativeStackTrace =   "CpuStackTraceConfig_fallbackNativeStackTrace"
  val fallbackNativeStackTraceCrossJni =   "CpuStackTraceConfig_fallbackNativeStackTraceCrossJni"

  fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.CpuStackTraceConfig {
    val cpuStackTraceConfig = CcmsApmConfig.PowerMonitor.CpuStackTraceConfig()

    // The freshly constructed field value is passed as the fallback, and a null result becomes
    // false. With prefix "a_", the key is "a_CpuStackTraceConfig_needNativeStacktrace".
    cpuStackTraceConfig.needNativeStacktrace = CacheHelper.decodeBoolean("$prefix$needNativeStacktrace", cpuStackTraceConfig.needNativeStacktrace) ?: false
    cpuStackTraceConfig.faststackJava = CacheHelper.decodeBoolean("$prefix$faststackJava", cpuStackTraceConfig.faststackJava) ?: false
    cpuStackTraceConfig.fastsackNative = CacheHelper.decodeBoolean("$prefix$fastsackNative", cpuStackTraceConfig.fastsackNative) ?: false
    cpuStackTraceConfig.fixStackTraceTimeout = CacheHelper.decodeBoolean("$prefix$fixStackTraceTimeout", cpuStackTraceConfig.fixStackTraceTimeout) ?: false
    cpuStackTraceConfig.fallbackNativeStackTrace = CacheHelper.decodeBoolean("$prefix$fallbackNativeStackTrace", cpuStackTraceConfig.fallbackNativeStackTrace) ?: false
    cpuStackTraceConfig.fallbackNativeStackTraceCrossJni = CacheHelper.decodeBoolean("$prefix$fallbackNativeStackTraceCrossJni", cpuStackTraceConfig.fallbackNativeStackTraceCrossJni) ?: false

    return cpuStackTraceConfig

  }

  fun save(cpuStackTraceConfig: CcmsApmConfig.PowerMonitor.CpuStackTraceConfig, prefix: String = "") {
    // "${prefix}" builds the same key as "$prefix" on the other lines, so this entry matches the
    // key that load reads.
    CacheHelper.encode("${prefix}$needNativeStacktrace", cpuStackTraceConfig.needNativeStacktrace)
    CacheHelper.encode("$prefix$faststackJava", cpuStackTraceConfig.faststackJava)
    CacheHelper.encode("$prefix$fastsackNative", cpuStackTraceConfig.fastsackNative)
    CacheHelper.encode("$prefix$fixStackTraceTimeout", cpuStackTraceConfig.fixStackTraceTimeout)
    CacheHelper.encode("$prefix$fallbackNativeStackTrace", cpuStackTraceConfig.fallbackNativeStackTrace)
    CacheHelper.encode("$prefix$fallbackNativeStackTraceCrossJni", cpuStackTraceConfig.fallbackNativeStackTraceCrossJni)

  }

}
