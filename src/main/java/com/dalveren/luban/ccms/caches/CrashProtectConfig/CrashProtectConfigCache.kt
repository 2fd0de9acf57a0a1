package com.dalveren.luban.ccms.caches.CrashProtectConfig

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one CrashProtectConfig config as flat keys; load reads back what save wrote under the same prefix.
 */
object CrashProtectConfigCache {
    val restartTimeInterval = "CrashProtectConfig_restartTimeInterval"
    val protectBgCrash = "CrashProtectConfig_protectBgCrash"
    val killBgDuration = "CrashProtectConfig_killBgDuration"
    val protectChildThreadCrash = "CrashProtectConfig_protectChildThreadCrash"
    val crashInfos = "CrashProtectConfig_crashInfos"
    val extraSampleRate = "CrashProtectConfig_extraSampleRate"
    val extraMaxSize = "CrashProtectConfig_extraMaxSize"

    private val gson = Gson()

    fun load(prefix: String = ""): CcmsApmConfig.CrashProtectConfig {
        val crashProtectConfig = CcmsApmConfig.CrashProtectConfig()

        crashProtectConfig.restartTimeInterval = CacheHelper.decodeInt("${prefix}$restartTimeInterval", crashProtectConfig.restartTimeInterval) ?: 0
        crashProtectConfig.protectBgCrash = CacheHelper.decodeBoolean("${prefix}$protectBgCrash", crashProtectConfig.protectBgCrash) ?: false
        crashProtectConfig.killBgDuration = CacheHelper.decodeLong("${prefix}$killBgDuration", crashProtectConfig.killBgDuration) ?: 0L
        crashProtectConfig.protectChildThreadCrash = CacheHelper.decodeBoolean("${prefix}$protectChildThreadCrash", crashProtectConfig.protectChildThreadCrash) ?: false
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$crashInfos", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<List<CcmsApmConfig.CrashProtectConfig.CrashInfo>>(json, object : TypeToken<List<CcmsApmConfig.CrashProtectConfig.CrashInfo>>() {}.type) }.getOrNull()
        }?.let { crashProtectConfig.crashInfos = it }
        crashProtectConfig.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", crashProtectConfig.extraSampleRate) ?: 0
        crashProtectConfig.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", crashProtectConfig.extraMaxSize) ?: 0

        return crashProtectConfig
    }

    fun save(crashProtectConfig: CcmsApmConfig.CrashProtectConfig, prefix: String = "") {
        CacheHelper.encode("${prefix}$restartTimeInterval", crashProtectConfig.restartTimeInterval)
        CacheHelper.encode("${prefix}$protectBgCrash", crashProtectConfig.protectBgCrash)
        CacheHelper.encode("${prefix}$killBgDuration", crashProtectConfig.killBgDuration)
        CacheHelper.encode("${prefix}$protectChildThreadCrash", crashProtectConfig.protectChildThreadCrash)
        CacheHelper.encode("${prefix}$crashInfos", crashProtectConfig.crashInfos?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$extraSampleRate", crashProtectConfig.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", crashProtectConfig.extraMaxSize)
    }
}
