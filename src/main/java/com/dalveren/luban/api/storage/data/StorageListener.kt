package com.dalveren.luban.api.storage.data

/**
 * Told each storage summary that the storage module collects (disk and app sizes and the scanned
 * files).
 */
interface StorageListener {
    fun onStorageInfo(storageSummaryInfo: StorageSummaryInfo)
}
