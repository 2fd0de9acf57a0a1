/*
 * Measures the app's storage and builds the report payload from it. fillFileInfo scans the
 * internal root, the external root and the cache directory's parent at the same time, then stores
 * their sizes on storageInfo. It then picks items by the monitor config, drops small or
 * blacklisted ones, orders them by level, shortens their root prefixes to markers and serializes
 * them into storageInfo.payload. storageInfo is filled in stages, so its fields are complete only
 * after fillFileInfo returns.
 */
package com.dalveren.luban.module.storage.business

import com.dalveren.luban.api.storage.data.PayloadItem
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.storage.data.StorageInfo
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class FileInfoFiller(
    private val storageInfo: StorageInfo,
    private val collector: StorageDataCollector,
    private val internalRootPath: String,
    private val externalRootPath: String,
    private val cachePath: String
) {

    /**
     * Orders items by ascending level; equal levels compare as 0, and because sortWith is stable
     * they keep their earlier order.
     */
    class PayloadLevelComparator : Comparator<PayloadItem> {
        override fun compare(o1: PayloadItem, o2: PayloadItem): Int {
            return compareValues(o1.level, o2.level)
        }
    }

    suspend fun fillFileInfo() {
        // coroutineScope waits for all three scans and fails as a whole if any of them throws.
        coroutineScope {
            val sharedPreItems: MutableList<PayloadItem> = mutableListOf()
            val dataItems: MutableList<PayloadItem> = mutableListOf()
            // The cache scan passes null instead of a list, so only its returned total is used.
            val deferredShare = async {
                StorageDataCollector.collectFileInfo(sharedPreItems, File(internalRootPath), 0)
            }
            val deferredData = async {
                StorageDataCollector.collectFileInfo(dataItems, File(externalRootPath), 0)
            }
            val deferredCache = async {
                StorageDataCollector.collectFileInfo(null, File(cachePath).parentFile, 0)
            }
            // Each await suspends until its scan finishes, and the first value of each result
            // becomes the size.
            storageInfo.externalSize = deferredData.await().first.toLong()
            storageInfo.internalSize = deferredShare.await().first.toLong()
            storageInfo.installSize = deferredCache.await().first.toLong()

            // build file list
            val collectedItems: MutableList<PayloadItem> = mutableListOf<PayloadItem>().apply {
                addAll(sharedPreItems)
                addAll(dataItems)
            }
            val foldersOfLevel0 = collectedItems.filter { it.isFolder }
            // Folders are stored as copies, so the in-place path rewrite further down does not
            // change the entries in allFolders.
            foldersOfLevel0.forEach { storageInfo.allFolders.add(it.copy()) }
            LLog.d("STORAGE_StorageDataCollectorV2", "all Folder count: ${storageInfo.allFolders.size}")

            // item of monitorItem
            val matchItems: MutableSet<PayloadItem> = mutableSetOf()
            val config = collector.storageConfig
            if (config.monitorAllFolder) {
                matchItems.addAll(sharedPreItems)
                matchItems.addAll(dataItems)
            } else {
                config.folderPaths.forEach {
                    // rootType 0 maps to the internal root and 1 to the external root; any other
                    // value skips that config entry.
                    val monitorItemPrefix = when (it.rootType) {
                        0 -> internalRootPath
                        1 -> externalRootPath
                        else -> return@forEach
                    }
                    val monitorItemFullPath = "$monitorItemPrefix${File.separator}${it.path}"
                    LLog.d("STORAGE_StorageDataCollectorV2", "monitorItemFullPath: $monitorItemFullPath")
                    val sourceItems = when (it.rootType) {
                        0 -> sharedPreItems
                        1 -> dataItems
                        else -> return@forEach
                    }
                    // This is a prefix match: with external root /x and config path a, everything
                    // under /x/a is picked, including /x/a itself.
                    val list: List<PayloadItem> = sourceItems.filter { fileInfo ->
                        fileInfo.path.startsWith(monitorItemFullPath)
                    }
                    matchItems.addAll(list)
                }
            }
            LLog.d("STORAGE_StorageDataCollectorV2", "matchItems size: ${matchItems.size}")

            // filter by blacklist
            val blackPathSet: MutableSet<String> = mutableSetOf()
            config.reportBlackList.forEach {
                val prefix = when(it.rootType) {
                    0 -> internalRootPath
                    1 -> externalRootPath
                    else -> return@forEach
                }
                blackPathSet.add("$prefix${File.separator}${it.path}")
            }
            // Keeps only items strictly above the threshold, so an item exactly at it is dropped.
            // It then removes any item whose path starts with a blacklisted path, which is built
            // the same way as the monitor paths.
            val filterMatchItems = matchItems.filter {
                (it.diskSize > config.reportDiskSizeThreshold)
            }.filter { payloadItem ->
                blackPathSet.none { blackPath ->
                    payloadItem.path.startsWith(blackPath)
                }
            }.toMutableList()
            if (filterMatchItems.size > 1) {
                filterMatchItems.sortWith(PayloadLevelComparator())
            }

            val normalizeMatchItems: MutableList<PayloadItem> = mutableListOf()
            // Items are changed in place, so the new paths also show in matchItems. The internal
            // root becomes 0 first and the external root becomes 1 next; for example, /r/files/a
            // with internal root /r becomes 0/files/a. A null root leaves the path unchanged.
            filterMatchItems.forEach {
                // replace the root prefixes with short markers, skipping roots that are unavailable
                val path = it.path
                    .let { p -> getInternalRootPath()?.let { root -> p.replace(root, "0") } ?: p }
                    .let { p -> getExternalRootPath()?.let { root -> p.replace(root, "1") } ?: p }
                normalizeMatchItems.add(it.also { payloadItem ->
                    payloadItem.path = path
                })
            }
            LLog.d("STORAGE_StorageDataCollectorV2", "filter by blacklist matchItems size: ${normalizeMatchItems.size} ")
            storageInfo.itemList = normalizeMatchItems
            val payloadStr = SafeGson.toJsonSafely(normalizeMatchItems)
            // A failed serialization gives an empty payload rather than null.
            storageInfo.payload = payloadStr ?: ""

            if (AppContext.isInitialized) {
                // Falls back to the working directory when the context is null; writeText replaces
                // any earlier storage.json.
                val cacheFile = AppContext.context?.cacheDir ?: File(".")
                val file = File(cacheFile, "storage.json")
                file.writeText(storageInfo.payload)
                LLog.d("STORAGE_StorageDataCollectorV2", "payload string has been output to ${file.path}")
            }
            LLog.d("STORAGE_StorageDataCollectorV2", "payload length : ${storageInfo.payload.length}")
        }
    }
}
