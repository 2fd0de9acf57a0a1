/*
 * Saves a CcmsApmConfig.LockMonitor to CacheHelper as flat key-value entries and rebuilds it from
 * them. Each scalar field is stored under the prefix plus its key constant. Each string list is
 * stored as a count under its key, plus one entry per item under prefix, underscore, key,
 * underscore, index. load and save build keys the same way, so data saved under a prefix reads
 * back with that same prefix.
 */
package com.dalveren.luban.ccms.caches.LockMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LockMonitorCache {
    /**
     * Key suffixes: the caller's prefix goes in front of each one, so several configs can share
     * one store.
     */
    val sampleRate = "LockMonitor_sampleRate"
    val sampleWhiteList = "LockMonitor_sampleWhiteList"
    val waitLockNum = "LockMonitor_waitLockNum"
    val waitLockTime = "LockMonitor_waitLockTime"
    val threadWhiteList = "LockMonitor_threadWhiteList"
    val extraSampleRate = "LockMonitor_extraSampleRate"
    val extraMaxSize = "LockMonitor_extraMaxSize"

    /**
     * A field missing from the store keeps the value of a fresh LockMonitor, and a null decode
     * result becomes 0.
     */
    fun load(
        prefix: String = "",
    ): CcmsApmConfig.LockMonitor {
        return CcmsApmConfig.LockMonitor().also { lockMonitor ->
            lockMonitor.sampleRate = CacheHelper.decodeInt("${prefix}${sampleRate}", lockMonitor.sampleRate) ?: 0
            val sampleWhiteList = mutableListOf<String>().apply {
                // The qualifier is needed because the local val being declared has the same name
                // and cannot be read in its own initializer. With an empty prefix and a stored
                // count of 2, items are read from _LockMonitor_sampleWhiteList_0 and _1.
                repeat(CacheHelper.decodeInt("${prefix}${this@LockMonitorCache.sampleWhiteList}", 0) ?: 0) {
                    add(
                        CacheHelper.decodeString("${prefix}_${this@LockMonitorCache.sampleWhiteList}_$it", "") ?: ""
                    )
                }
            }
            lockMonitor.sampleWhiteList = sampleWhiteList
            lockMonitor.waitLockNum = CacheHelper.decodeInt("${prefix}${waitLockNum}", lockMonitor.waitLockNum) ?: 0
            lockMonitor.waitLockTime = CacheHelper.decodeLong("${prefix}${waitLockTime}", lockMonitor.waitLockTime) ?: 0L
            val threadList = mutableListOf<String>().apply {
                repeat(CacheHelper.decodeInt("${prefix}${this@LockMonitorCache.threadWhiteList}", 0) ?: 0) {
                    add(
                        CacheHelper.decodeString("${prefix}_${threadWhiteList}_$it", "") ?: ""
                    )
                }
            }
            lockMonitor.threadWhiteList = threadList
            lockMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}${extraSampleRate}", lockMonitor.extraSampleRate) ?: 0
            lockMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}${extraMaxSize}", lockMonitor.extraMaxSize) ?: 0
        }
    }

    fun save(
        lockMonitor: CcmsApmConfig.LockMonitor,
        prefix: String = ""
    ) {
        CacheHelper.encode("${prefix}${sampleRate}", lockMonitor.sampleRate)
        // A null list is saved as count 0 with no items. Item entries beyond the count from an
        // earlier save stay in the store, but load never reads them.
        CacheHelper.encode("${prefix}${sampleWhiteList}", lockMonitor.sampleWhiteList?.size ?: 0)
        lockMonitor.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
        }
        CacheHelper.encode("${prefix}${waitLockNum}", lockMonitor.waitLockNum)
        CacheHelper.encode("${prefix}${waitLockTime}", lockMonitor.waitLockTime)
        CacheHelper.encode("${prefix}${threadWhiteList}", lockMonitor.threadWhiteList?.size ?: 0)
        lockMonitor.threadWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${threadWhiteList}_$index", s)
        }
        CacheHelper.encode("${prefix}${extraSampleRate}", lockMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}${extraMaxSize}", lockMonitor.extraMaxSize)
    }
}
