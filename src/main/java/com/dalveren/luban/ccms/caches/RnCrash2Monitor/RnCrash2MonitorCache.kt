package com.dalveren.luban.ccms.caches.RnCrash2Monitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one RnCrash2Monitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object RnCrash2MonitorCache {
    val sampleRate = "RnCrash2Monitor_sampleRate"
    val attributeSampleRate = "RnCrash2Monitor_attributeSampleRate"
    val sampleWhiteList = "RnCrash2Monitor_sampleWhiteList"
    val recordNativeThreads = "RnCrash2Monitor_recordNativeThreads"
    val rnNonFatalSampleRate = "RnCrash2Monitor_rnNonFatalSampleRate"
    val rnNonFatalAttributeSampleRate = "RnCrash2Monitor_rnNonFatalAttributeSampleRate"
    val extraSampleRate = "RnCrash2Monitor_extraSampleRate"
    val extraMaxSize = "RnCrash2Monitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.RnCrash2Monitor {
        val rnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor()

        rnCrash2Monitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", rnCrash2Monitor.sampleRate) ?: 0
        rnCrash2Monitor.attributeSampleRate = CacheHelper.decodeInt("${prefix}$attributeSampleRate", rnCrash2Monitor.attributeSampleRate) ?: 0
        rnCrash2Monitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        rnCrash2Monitor.recordNativeThreads = CacheHelper.decodeBoolean("${prefix}$recordNativeThreads", rnCrash2Monitor.recordNativeThreads) ?: false
        rnCrash2Monitor.rnNonFatalSampleRate = CacheHelper.decodeInt("${prefix}$rnNonFatalSampleRate", rnCrash2Monitor.rnNonFatalSampleRate) ?: 0
        rnCrash2Monitor.rnNonFatalAttributeSampleRate = CacheHelper.decodeInt("${prefix}$rnNonFatalAttributeSampleRate", rnCrash2Monitor.rnNonFatalAttributeSampleRate) ?: 0
        rnCrash2Monitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", rnCrash2Monitor.extraSampleRate) ?: 0
        rnCrash2Monitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", rnCrash2Monitor.extraMaxSize) ?: 0

        return rnCrash2Monitor
    }

    fun save(rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", rnCrash2Monitor.sampleRate)
        CacheHelper.encode("${prefix}$attributeSampleRate", rnCrash2Monitor.attributeSampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", rnCrash2Monitor.sampleWhiteList.size)
        rnCrash2Monitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$recordNativeThreads", rnCrash2Monitor.recordNativeThreads)
        CacheHelper.encode("${prefix}$rnNonFatalSampleRate", rnCrash2Monitor.rnNonFatalSampleRate)
        CacheHelper.encode("${prefix}$rnNonFatalAttributeSampleRate", rnCrash2Monitor.rnNonFatalAttributeSampleRate)
        CacheHelper.encode("${prefix}$extraSampleRate", rnCrash2Monitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", rnCrash2Monitor.extraMaxSize)
    }
}
