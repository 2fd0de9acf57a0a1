/*
 * Supplies the root paths that are replaced in reported file paths and maps StorageInfo into the
 * summary object.
 */
package com.dalveren.luban.module.storage.business

import com.dalveren.luban.api.storage.data.StorageSummaryInfo
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.storage.data.StorageInfo

/**
 * Both roots are the parent of a cache directory and are null when the context or that directory
 * is missing.
 */
fun getExternalRootPath(): String? {
    return AppContext.context?.externalCacheDir?.parentFile?.path
}

fun getInternalRootPath(): String? {
    return AppContext.context?.cacheDir?.parentFile?.path
}

fun StorageInfo.toStorageData(): StorageSummaryInfo {
    val commonInfo = CommonInfo()
    return StorageSummaryInfo().apply {
        // Converts MB to bytes; for example, 2 MB becomes 2,097,152.
        totalDiskSize = commonInfo.totalStorageMB * 1024 * 1024L
        availableDiskSize = commonInfo.availableStorageSizeMB * 1024 * 1024L
        appUsedDiskSize = totalSize
        appInternalSize = internalSize
        appExternalSize = externalSize
        appInstalledSize = installSize
        fileList = allFolders
    }
}
