package com.dalveren.luban.ccms.caches.Launch2Monitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one Launch2Monitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object Launch2MonitorCache {
    val sampleRate = "Launch2Monitor_sampleRate"
    val sampleWhiteList = "Launch2Monitor_sampleWhiteList"
    val sampleRateExtra1 = "Launch2Monitor_sampleRateExtra1"
    val sampleRateExtra2 = "Launch2Monitor_sampleRateExtra2"
    val sampleRateLiveStream = "Launch2Monitor_sampleRateLiveStream"
    val sampleRateDebug = "Launch2Monitor_sampleRateDebug"
    val delayTime = "Launch2Monitor_delayTime"
    val enableLaunchTypeFor34 = "Launch2Monitor_enableLaunchTypeFor34"
    val prefetchMessageFor34 = "Launch2Monitor_prefetchMessageFor34"
    val activityBlackList = "Launch2Monitor_activityBlackList"
    val extraSampleRate = "Launch2Monitor_extraSampleRate"
    val extraMaxSize = "Launch2Monitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.Launch2Monitor {
        val launch2Monitor = CcmsApmConfig.Launch2Monitor()

        launch2Monitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", launch2Monitor.sampleRate) ?: 0
        launch2Monitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        launch2Monitor.sampleRateExtra1 = CacheHelper.decodeInt("${prefix}$sampleRateExtra1", launch2Monitor.sampleRateExtra1) ?: 0
        launch2Monitor.sampleRateExtra2 = CacheHelper.decodeInt("${prefix}$sampleRateExtra2", launch2Monitor.sampleRateExtra2) ?: 0
        launch2Monitor.sampleRateLiveStream = CacheHelper.decodeInt("${prefix}$sampleRateLiveStream", launch2Monitor.sampleRateLiveStream) ?: 0
        launch2Monitor.sampleRateDebug = CacheHelper.decodeInt("${prefix}$sampleRateDebug", launch2Monitor.sampleRateDebug) ?: 0
        launch2Monitor.delayTime = CacheHelper.decodeLong("${prefix}$delayTime", launch2Monitor.delayTime) ?: 0L
        launch2Monitor.enableLaunchTypeFor34 = CacheHelper.decodeBoolean("${prefix}$enableLaunchTypeFor34", launch2Monitor.enableLaunchTypeFor34) ?: false
        launch2Monitor.prefetchMessageFor34 = CacheHelper.decodeBoolean("${prefix}$prefetchMessageFor34", launch2Monitor.prefetchMessageFor34) ?: false
        launch2Monitor.activityBlackList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$activityBlackList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${activityBlackList}_$it", "") ?: "")
            }
        }
        launch2Monitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", launch2Monitor.extraSampleRate) ?: 0
        launch2Monitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", launch2Monitor.extraMaxSize) ?: 0

        return launch2Monitor
    }

    fun save(launch2Monitor: CcmsApmConfig.Launch2Monitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", launch2Monitor.sampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", launch2Monitor.sampleWhiteList.size)
        launch2Monitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$sampleRateExtra1", launch2Monitor.sampleRateExtra1)
        CacheHelper.encode("${prefix}$sampleRateExtra2", launch2Monitor.sampleRateExtra2)
        CacheHelper.encode("${prefix}$sampleRateLiveStream", launch2Monitor.sampleRateLiveStream)
        CacheHelper.encode("${prefix}$sampleRateDebug", launch2Monitor.sampleRateDebug)
        CacheHelper.encode("${prefix}$delayTime", launch2Monitor.delayTime)
        CacheHelper.encode("${prefix}$enableLaunchTypeFor34", launch2Monitor.enableLaunchTypeFor34)
        CacheHelper.encode("${prefix}$prefetchMessageFor34", launch2Monitor.prefetchMessageFor34)
        CacheHelper.encode("${prefix}$activityBlackList", launch2Monitor.activityBlackList.size)
        launch2Monitor.activityBlackList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${activityBlackList}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", launch2Monitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", launch2Monitor.extraMaxSize)
    }
}
