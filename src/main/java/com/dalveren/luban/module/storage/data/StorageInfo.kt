package com.dalveren.luban.module.storage.data

import com.dalveren.luban.api.storage.data.PayloadItem

/**
 * What one storage scan found: the app's sizes in bytes (install, data, cache, internal, external),
 * the disk, install and update times, the scanned items and, for a report piece, its slice of the
 * items as JSON.
 */
data class StorageInfo(
    var totalSize: Long = 0L,
    var appSize: Long = 0L,
    var dataSize: Long = 0L,
    var cacheSize: Long = 0L,
    var installSize: Long = 0L,
    var internalSize: Long = 0L,
    var externalSize: Long = 0L,
    var diskTotalSize: Long = 0L,
    var appFirstInstallData: Long = 0L,
    var appLastUpdateData: Long = 0L,
    var collectCost: Long = 0L,
    var blackConfig: String = "",
    var itemList: List<PayloadItem> = emptyList(),
    val allFolders: MutableList<PayloadItem> = mutableListOf(),
    var payload: String = "",
    var payloadList: String = "",
    var isMaxCount: Boolean = false,
    var pieceIndex: Int = 0,
    var pieceCount: Int = 0,
)
