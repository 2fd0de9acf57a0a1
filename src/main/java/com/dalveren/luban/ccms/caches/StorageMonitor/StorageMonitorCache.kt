/*
 * Saves a CcmsApmConfig.StorageMonitor into the key-value store behind CacheHelper and rebuilds it
 * from there. Each scalar field is stored under the caller's prefix followed by its key constant.
 * Each list is flattened into a count plus indexed entries. MonitoringUrl and PathItem entries are
 * handed to MonitoringUrlCache and PathItemCache with a derived prefix. load and save round-trip
 * only when both use the same prefix and the same constants, so renaming a constant leaves older
 * stored values unreadable.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.StorageMonitor.MonitoringUrl.MonitoringUrlCache
import com.dalveren.luban.ccms.caches.StorageMonitor.PathItem.PathItemCache

object StorageMonitorCache {
  /**
   * Prefix and constant are joined with no separator: with prefix "a" this value is stored under
   * "aStorageMonitor_sampleRate".
   */
  val sampleRate = "StorageMonitor_sampleRate"
  val sampleInterval = "StorageMonitor_sampleInterval"
  val monitorPaths = "StorageMonitor_monitorPaths"
  val monitorAllFolder = "StorageMonitor_monitorAllFolder"
  val folderPaths = "StorageMonitor_folderPaths"
  val reportBlackList = "StorageMonitor_reportBlackList"
  val reportMaxCount = "StorageMonitor_reportMaxCount"
  val reportDiskSizeThreshold = "StorageMonitor_reportDiskSizeThreshold"
  val pageIdSummaryFolders = "StorageMonitor_pageIdSummaryFolders"
  val sampleWhiteList = "StorageMonitor_sampleWhiteList"
  val extraSampleRate = "StorageMonitor_extraSampleRate"
  val extraMaxSize = "StorageMonitor_extraMaxSize"
  // Lists are stored as a size under "prefix+key" and entries under "prefix_key_index".
  fun load(prefix: String = "") : CcmsApmConfig.StorageMonitor {
    // Each scalar read passes this fresh instance's current value as the default to decode; the ?:
    // fallback applies only when decode itself returns null.
    val config = CcmsApmConfig.StorageMonitor()
    config.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, config.sampleRate) ?: 0
    config.sampleInterval = CacheHelper.decodeLong(prefix + sampleInterval, config.sampleInterval) ?: 0L
    config.monitorPaths = ArrayList<CcmsApmConfig.StorageMonitor.MonitoringUrl>().apply {
      // The count defaults to 0, so a missing count yields an empty list, never null. With prefix
      // "p" and count 2, entries load from "p_StorageMonitor_monitorPaths_0" and
      // "p_StorageMonitor_monitorPaths_1".
      val listSize = CacheHelper.decodeInt(prefix + monitorPaths, 0) ?: 0
      for(idx in 0 until listSize) {
        add(MonitoringUrlCache.load("${prefix}_${monitorPaths}_$idx"))
      }
    }
    config.monitorAllFolder = CacheHelper.decodeBoolean(prefix + monitorAllFolder, config.monitorAllFolder) ?: false
    // Every list follows the same pattern as monitorPaths, reading only its own key constant.
    config.folderPaths = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
      val listSize = CacheHelper.decodeInt(prefix + folderPaths, 0) ?: 0
      for(idx in 0 until listSize) {
        add(PathItemCache.load("${prefix}_${folderPaths}_$idx"))
      }
    }
    config.reportBlackList = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
      val listSize = CacheHelper.decodeInt(prefix + reportBlackList, 0) ?: 0
      for(idx in 0 until listSize) {
        add(PathItemCache.load("${prefix}_${reportBlackList}_$idx"))
      }
    }
    config.reportMaxCount = CacheHelper.decodeInt(prefix + reportMaxCount, config.reportMaxCount) ?: 0
    config.reportDiskSizeThreshold = CacheHelper.decodeInt(prefix + reportDiskSizeThreshold, config.reportDiskSizeThreshold) ?: 0
    config.pageIdSummaryFolders = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
      val listSize = CacheHelper.decodeInt(prefix + pageIdSummaryFolders, 0) ?: 0
      for(idx in 0 until listSize) {
        add(PathItemCache.load("${prefix}_${pageIdSummaryFolders}_$idx"))
      }
    }
    config.sampleWhiteList = ArrayList<String>().apply {
      val listSize = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
      for(idx in 0 until listSize) {
        // A null decode result still adds an element, so the list length always equals the stored
        // count.
        add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$idx","") ?: "")
      }
    }
    // extraSampleRate and extraMaxSize are read after the lists, but key names alone keep fields
    // apart, so the order of reads does not matter.
    config.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, config.extraSampleRate) ?: 0
    config.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, config.extraMaxSize) ?: 0
    return config
  }
  /**
   * A null list is saved as count 0, so a later load gives back an empty list rather than null.
   * Entries left over from an earlier, longer save stay in the store, but load ignores them
   * because it stops at the new count.
   */
  fun save(storageMonitor: CcmsApmConfig.StorageMonitor,prefix: String = "") {
    CacheHelper.encode(prefix + sampleRate, storageMonitor.sampleRate)
    CacheHelper.encode(prefix + sampleInterval, storageMonitor.sampleInterval)
    // The count is written before the entries; load relies only on the count to know how many
    // indexed keys to read.
    CacheHelper.encode(prefix + monitorPaths, storageMonitor.monitorPaths?.size ?: 0)
    storageMonitor.monitorPaths?.forEachIndexed { idx, item ->
      MonitoringUrlCache.save(item, "${prefix}_${monitorPaths}_$idx")
    }
    CacheHelper.encode(prefix + monitorAllFolder, storageMonitor.monitorAllFolder)
    CacheHelper.encode(prefix + folderPaths, storageMonitor.folderPaths?.size ?: 0)
    storageMonitor.folderPaths?.forEachIndexed { idx, item ->
      PathItemCache.save(item, "${prefix}_${folderPaths}_$idx")
    }
    CacheHelper.encode(prefix + reportBlackList, storageMonitor.reportBlackList?.size ?: 0)
    storageMonitor.reportBlackList?.forEachIndexed { idx, item ->
      PathItemCache.save(item, "${prefix}_${reportBlackList}_$idx")
    }
    CacheHelper.encode(prefix + reportMaxCount, storageMonitor.reportMaxCount)
    CacheHelper.encode(prefix + reportDiskSizeThreshold, storageMonitor.reportDiskSizeThreshold)
    CacheHelper.encode(prefix + pageIdSummaryFolders, storageMonitor.pageIdSummaryFolders?.size ?: 0)
    storageMonitor.pageIdSummaryFolders?.forEachIndexed { idx, item ->
      PathItemCache.save(item, "${prefix}_${pageIdSummaryFolders}_$idx")
    }
    CacheHelper.encode(prefix + sampleWhiteList, storageMonitor.sampleWhiteList?.size ?: 0)
    // Strings are encoded directly under the indexed key, with no nested cache object.
    storageMonitor.sampleWhiteList?.forEachIndexed { idx, item ->
      CacheHelper.encode("${prefix}_${sampleWhiteList}_$idx", item)
    }
    CacheHelper.encode(prefix + extraSampleRate, storageMonitor.extraSampleRate)
    CacheHelper.encode(prefix + extraMaxSize, storageMonitor.extraMaxSize)
  }
}
