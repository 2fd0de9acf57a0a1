package com.dalveren.luban.ccms.caches.HermesMemory

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one HermesMemory config as flat keys; load reads back what save wrote under the same prefix.
 */
object HermesMemoryCache {
    val sampleRate = "HermesMemory_sampleRate"
    val sampleWhiteList = "HermesMemory_sampleWhiteList"
    val heapInfoSampleRate = "HermesMemory_heapInfoSampleRate"
    val dreHeapInfoSampleRate = "HermesMemory_dreHeapInfoSampleRate"
    val heapInfoInterval = "HermesMemory_heapInfoInterval"
    val forceHermesGCInterval = "HermesMemory_forceHermesGCInterval"
    val enableHermesGc = "HermesMemory_enableHermesGc"
    val enableDreHermesGc = "HermesMemory_enableDreHermesGc"
    val delayRunningTime = "HermesMemory_delayRunningTime"
    val extraSampleRate = "HermesMemory_extraSampleRate"
    val extraMaxSize = "HermesMemory_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.HermesMemory {
        val hermesMemory = CcmsApmConfig.HermesMemory()

        hermesMemory.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", hermesMemory.sampleRate) ?: 0
        hermesMemory.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        hermesMemory.heapInfoSampleRate = CacheHelper.decodeInt("${prefix}$heapInfoSampleRate", hermesMemory.heapInfoSampleRate) ?: 0
        hermesMemory.dreHeapInfoSampleRate = CacheHelper.decodeInt("${prefix}$dreHeapInfoSampleRate", hermesMemory.dreHeapInfoSampleRate) ?: 0
        hermesMemory.heapInfoInterval = CacheHelper.decodeLong("${prefix}$heapInfoInterval", hermesMemory.heapInfoInterval) ?: 0L
        hermesMemory.forceHermesGCInterval = CacheHelper.decodeLong("${prefix}$forceHermesGCInterval", hermesMemory.forceHermesGCInterval) ?: 0L
        hermesMemory.enableHermesGc = CacheHelper.decodeBoolean("${prefix}$enableHermesGc", hermesMemory.enableHermesGc) ?: false
        hermesMemory.enableDreHermesGc = CacheHelper.decodeBoolean("${prefix}$enableDreHermesGc", hermesMemory.enableDreHermesGc) ?: false
        hermesMemory.delayRunningTime = CacheHelper.decodeLong("${prefix}$delayRunningTime", hermesMemory.delayRunningTime) ?: 0L
        hermesMemory.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", hermesMemory.extraSampleRate) ?: 0
        hermesMemory.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", hermesMemory.extraMaxSize) ?: 0

        return hermesMemory
    }

    fun save(hermesMemory: CcmsApmConfig.HermesMemory, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", hermesMemory.sampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", hermesMemory.sampleWhiteList.size)
        hermesMemory.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$heapInfoSampleRate", hermesMemory.heapInfoSampleRate)
        CacheHelper.encode("${prefix}$dreHeapInfoSampleRate", hermesMemory.dreHeapInfoSampleRate)
        CacheHelper.encode("${prefix}$heapInfoInterval", hermesMemory.heapInfoInterval)
        CacheHelper.encode("${prefix}$forceHermesGCInterval", hermesMemory.forceHermesGCInterval)
        CacheHelper.encode("${prefix}$enableHermesGc", hermesMemory.enableHermesGc)
        CacheHelper.encode("${prefix}$enableDreHermesGc", hermesMemory.enableDreHermesGc)
        CacheHelper.encode("${prefix}$delayRunningTime", hermesMemory.delayRunningTime)
        CacheHelper.encode("${prefix}$extraSampleRate", hermesMemory.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", hermesMemory.extraMaxSize)
    }
}
