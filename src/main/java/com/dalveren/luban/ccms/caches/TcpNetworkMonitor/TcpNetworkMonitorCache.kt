/*
 * Reads and writes a TcpNetworkMonitor config as flat cache entries. Scalar fields are keyed by
 * the prefix joined directly to their key constant. The two whitelists are flattened into a count
 * entry plus per-index entries, whose keys add underscores around the prefix and key constant.
 * Load finds these entries only when it uses the same prefix that save wrote with.
 */
package com.dalveren.luban.ccms.caches.TcpNetworkMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object TcpNetworkMonitorCache {
    val sampleRate = "TcpNetworkMonitor_sampleRate"
    val crucialSampleRate = "TcpNetworkMonitor_crucialSampleRate"
    val sampleWhiteList = "TcpNetworkMonitor_sampleWhiteList"
    val urlWhiteList = "TcpNetworkMonitor_urlWhiteList"
    val extraSampleRate = "TcpNetworkMonitor_extraSampleRate"
    val extraMaxSize = "TcpNetworkMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.TcpNetworkMonitor {
        val optimalEntity = CcmsApmConfig.TcpNetworkMonitor()
        optimalEntity.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", optimalEntity.sampleRate) ?: 0
        optimalEntity.crucialSampleRate = CacheHelper.decodeInt("$prefix$crucialSampleRate", optimalEntity.crucialSampleRate) ?: 0
        // Collections are stored as a size entry followed by one entry per index
        optimalEntity.sampleWhiteList = buildList { repeat(CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0) { add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "") } }
        // Each url whitelist entry is rebuilt by pairing the string at key index i with the int at
        // value index i. An absent key defaults to an empty string and an absent value to 0.
        repeat(CacheHelper.decodeInt("$prefix$urlWhiteList", 0) ?: 0) { optimalEntity.urlWhiteList += (CacheHelper.decodeString("${prefix}_${urlWhiteList}_key$it", "") ?: "") to (CacheHelper.decodeInt("${prefix}_${urlWhiteList}_value$it", 0) ?: 0) }
        optimalEntity.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", optimalEntity.extraSampleRate) ?: 0
        optimalEntity.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", optimalEntity.extraMaxSize) ?: 0
        return optimalEntity
    }

    fun save(tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", tcpNetworkMonitor.sampleRate)
        CacheHelper.encode("$prefix$crucialSampleRate", tcpNetworkMonitor.crucialSampleRate)
        // A null list stores a count of 0, which load turns back into an empty list. Element
        // entries past the stored count are never read.
        CacheHelper.encode("$prefix$sampleWhiteList", tcpNetworkMonitor.sampleWhiteList?.size ?: 0)
        tcpNetworkMonitor.sampleWhiteList?.forEachIndexed { index, it -> CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", it) }
        CacheHelper.encode("$prefix$urlWhiteList", tcpNetworkMonitor.urlWhiteList?.size ?: 0)
        tcpNetworkMonitor.urlWhiteList?.entries?.forEachIndexed { index, it ->
            CacheHelper.encode("${prefix}_${urlWhiteList}_key$index", it.key)
            CacheHelper.encode("${prefix}_${urlWhiteList}_value$index", it.value)
        }
        CacheHelper.encode("$prefix$extraSampleRate", tcpNetworkMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", tcpNetworkMonitor.extraMaxSize)
    }
}
