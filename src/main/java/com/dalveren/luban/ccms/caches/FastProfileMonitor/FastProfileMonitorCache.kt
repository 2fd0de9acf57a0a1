package com.dalveren.luban.ccms.caches.FastProfileMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one FastProfileMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object FastProfileMonitorCache {
    val sampleRate = "FastProfileMonitor_sampleRate"
    val anrSampleRate = "FastProfileMonitor_anrSampleRate"
    val blockSampleRate = "FastProfileMonitor_blockSampleRate"
    val fpsNormalSampleRate = "FastProfileMonitor_fpsNormalSampleRate"
    val fpsScrollSampleRate = "FastProfileMonitor_fpsScrollSampleRate"
    val sampleWhiteList = "FastProfileMonitor_sampleWhiteList"
    val maxStackCount = "FastProfileMonitor_maxStackCount"
    val interval = "FastProfileMonitor_interval"
    val enableBlockingGc = "FastProfileMonitor_enableBlockingGc"
    val blockingMaxCount = "FastProfileMonitor_blockingMaxCount"
    val blockingThreshold = "FastProfileMonitor_blockingThreshold"
    val enableCpuInfo = "FastProfileMonitor_enableCpuInfo"
    val cpuMaxCount = "FastProfileMonitor_cpuMaxCount"
    val cpuThreshold = "FastProfileMonitor_cpuThreshold"
    val cpuDuration = "FastProfileMonitor_cpuDuration"
    val extraSampleRate = "FastProfileMonitor_extraSampleRate"
    val extraMaxSize = "FastProfileMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.FastProfileMonitor {
        val fastProfileMonitor = CcmsApmConfig.FastProfileMonitor()

        fastProfileMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", fastProfileMonitor.sampleRate) ?: 0
        fastProfileMonitor.anrSampleRate = CacheHelper.decodeInt("${prefix}$anrSampleRate", fastProfileMonitor.anrSampleRate) ?: 0
        fastProfileMonitor.blockSampleRate = CacheHelper.decodeInt("${prefix}$blockSampleRate", fastProfileMonitor.blockSampleRate) ?: 0
        fastProfileMonitor.fpsNormalSampleRate = CacheHelper.decodeInt("${prefix}$fpsNormalSampleRate", fastProfileMonitor.fpsNormalSampleRate) ?: 0
        fastProfileMonitor.fpsScrollSampleRate = CacheHelper.decodeInt("${prefix}$fpsScrollSampleRate", fastProfileMonitor.fpsScrollSampleRate) ?: 0
        fastProfileMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        fastProfileMonitor.maxStackCount = CacheHelper.decodeLong("${prefix}$maxStackCount", fastProfileMonitor.maxStackCount) ?: 0L
        fastProfileMonitor.interval = CacheHelper.decodeLong("${prefix}$interval", fastProfileMonitor.interval) ?: 0L
        fastProfileMonitor.enableBlockingGc = CacheHelper.decodeBoolean("${prefix}$enableBlockingGc", fastProfileMonitor.enableBlockingGc) ?: false
        fastProfileMonitor.blockingMaxCount = CacheHelper.decodeLong("${prefix}$blockingMaxCount", fastProfileMonitor.blockingMaxCount) ?: 0L
        fastProfileMonitor.blockingThreshold = CacheHelper.decodeLong("${prefix}$blockingThreshold", fastProfileMonitor.blockingThreshold) ?: 0L
        fastProfileMonitor.enableCpuInfo = CacheHelper.decodeBoolean("${prefix}$enableCpuInfo", fastProfileMonitor.enableCpuInfo) ?: false
        fastProfileMonitor.cpuMaxCount = CacheHelper.decodeLong("${prefix}$cpuMaxCount", fastProfileMonitor.cpuMaxCount) ?: 0L
        fastProfileMonitor.cpuThreshold = CacheHelper.decodeLong("${prefix}$cpuThreshold", fastProfileMonitor.cpuThreshold) ?: 0L
        fastProfileMonitor.cpuDuration = CacheHelper.decodeLong("${prefix}$cpuDuration", fastProfileMonitor.cpuDuration) ?: 0L
        fastProfileMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", fastProfileMonitor.extraSampleRate) ?: 0
        fastProfileMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", fastProfileMonitor.extraMaxSize) ?: 0

        return fastProfileMonitor
    }

    fun save(fastProfileMonitor: CcmsApmConfig.FastProfileMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", fastProfileMonitor.sampleRate)
        CacheHelper.encode("${prefix}$anrSampleRate", fastProfileMonitor.anrSampleRate)
        CacheHelper.encode("${prefix}$blockSampleRate", fastProfileMonitor.blockSampleRate)
        CacheHelper.encode("${prefix}$fpsNormalSampleRate", fastProfileMonitor.fpsNormalSampleRate)
        CacheHelper.encode("${prefix}$fpsScrollSampleRate", fastProfileMonitor.fpsScrollSampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", fastProfileMonitor.sampleWhiteList.size)
        fastProfileMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$maxStackCount", fastProfileMonitor.maxStackCount)
        CacheHelper.encode("${prefix}$interval", fastProfileMonitor.interval)
        CacheHelper.encode("${prefix}$enableBlockingGc", fastProfileMonitor.enableBlockingGc)
        CacheHelper.encode("${prefix}$blockingMaxCount", fastProfileMonitor.blockingMaxCount)
        CacheHelper.encode("${prefix}$blockingThreshold", fastProfileMonitor.blockingThreshold)
        CacheHelper.encode("${prefix}$enableCpuInfo", fastProfileMonitor.enableCpuInfo)
        CacheHelper.encode("${prefix}$cpuMaxCount", fastProfileMonitor.cpuMaxCount)
        CacheHelper.encode("${prefix}$cpuThreshold", fastProfileMonitor.cpuThreshold)
        CacheHelper.encode("${prefix}$cpuDuration", fastProfileMonitor.cpuDuration)
        CacheHelper.encode("${prefix}$extraSampleRate", fastProfileMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", fastProfileMonitor.extraMaxSize)
    }
}
