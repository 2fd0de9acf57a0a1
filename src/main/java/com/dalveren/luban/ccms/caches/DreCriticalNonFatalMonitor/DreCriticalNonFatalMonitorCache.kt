/*
 * Saves a DreCriticalNonFatalMonitor config into CacheHelper as flat entries and loads it back
 * into a fresh instance using matching keys. Five scalar settings are stored under the prefix plus
 * a field key. The sample white list is stored as a count plus one string per index, so save
 * writes the count and load reads it before any item. Only the keys, not the order of calls, link
 * save to load.
 */
package com.dalveren.luban.ccms.caches.DreCriticalNonFatalMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DreCriticalNonFatalMonitorCache {
    val sampleRate = "DreCriticalNonFatalMonitor_sampleRate"
    val attributeSampleRate = "DreCriticalNonFatalMonitor_attributeSampleRate"
    val sampleWhiteList = "DreCriticalNonFatalMonitor_sampleWhiteList"
    val recordNativeThreads = "DreCriticalNonFatalMonitor_recordNativeThreads"
    val extraSampleRate = "DreCriticalNonFatalMonitor_extraSampleRate"
    val extraMaxSize = "DreCriticalNonFatalMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.DreCriticalNonFatalMonitor {
        val dreCriticalNonFatalMonitor = CcmsApmConfig.DreCriticalNonFatalMonitor()
        // The new instance's own value is passed as the fallback. A null result becomes 0, or
        // false for recordNativeThreads.
        dreCriticalNonFatalMonitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate",dreCriticalNonFatalMonitor.sampleRate) ?: 0
        dreCriticalNonFatalMonitor.attributeSampleRate = CacheHelper.decodeInt("$prefix$attributeSampleRate",dreCriticalNonFatalMonitor.attributeSampleRate) ?: 0
        // The count key has no underscore after the prefix, but item keys do. With prefix "p", the
        // count is at "pDreCriticalNonFatalMonitor_sampleWhiteList" and item 0 is at
        // "p_DreCriticalNonFatalMonitor_sampleWhiteList_0".
        val size = CacheHelper.decodeInt(
            "$prefix${this.sampleWhiteList}",0
        ) ?: 0
        val sampleWhiteList : MutableList<String> = mutableListOf()
        for(i in 0 until size){
            // this. is needed because the local list shadows the key constant. A null item is
            // stored as "", so the list length equals the count.
            sampleWhiteList.add(CacheHelper.decodeString(
                "${prefix}_${this.sampleWhiteList}_$i",""
            ) ?: "")
        }
        dreCriticalNonFatalMonitor.sampleWhiteList = sampleWhiteList
        dreCriticalNonFatalMonitor.recordNativeThreads = CacheHelper.decodeBoolean("$prefix$recordNativeThreads",dreCriticalNonFatalMonitor.recordNativeThreads) ?: false
        dreCriticalNonFatalMonitor.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate",dreCriticalNonFatalMonitor.extraSampleRate) ?: 0
        dreCriticalNonFatalMonitor.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize",dreCriticalNonFatalMonitor.extraMaxSize) ?: 0
        return dreCriticalNonFatalMonitor
    }


    fun save(dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate",dreCriticalNonFatalMonitor.sampleRate)
        CacheHelper.encode("$prefix$attributeSampleRate",dreCriticalNonFatalMonitor.attributeSampleRate)
        // A null white list is saved as count 0 and loads as an empty list, not null. A shorter
        // list leaves older item entries behind, which load skips because it reads only up to the
        // count.
        CacheHelper.encode("$prefix$sampleWhiteList",dreCriticalNonFatalMonitor.sampleWhiteList?.size ?: 0)
        dreCriticalNonFatalMonitor.sampleWhiteList?.forEachIndexed{index,white->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index",white)
        }
        CacheHelper.encode("$prefix$recordNativeThreads",dreCriticalNonFatalMonitor.recordNativeThreads)
        CacheHelper.encode("$prefix$extraSampleRate",dreCriticalNonFatalMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize",dreCriticalNonFatalMonitor.extraMaxSize)
    }
}
