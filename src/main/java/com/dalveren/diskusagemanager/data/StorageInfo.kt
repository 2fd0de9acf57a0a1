package com.dalveren.diskusagemanager.data

/**
 * Disk and app folder sizes together with the list of scanned files.
 */
data class StorageInfo(
    private val appInternalFolderSize: Long,
    private val appExternalFolderSize: Long,
    private val appInstalledFolderSize: Long,
    private val appUsedDiskSize: Long,
    val availableDiskSize: Long,
    val totalDiskSize: Long,
    val fileList: List<FileItem>
)
