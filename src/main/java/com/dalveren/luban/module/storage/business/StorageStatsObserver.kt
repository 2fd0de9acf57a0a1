/*
 * Receives the package size result from the platform's IPackageStatsObserver binder callback and
 * turns it into an AppDiskInfo that resumes a waiting coroutine continuation. PackageStats sizes
 * are combined into apk, data, cache and total figures, with external parts folded into apk and
 * data only when external storage is emulated. A continuation may be resumed only once, so each
 * instance serves a single stats request.
 */
package com.dalveren.luban.module.storage.business

import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageStats
import android.os.Environment
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.storage.data.AppDiskInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class StorageStatsObserver(val continuation: Continuation<AppDiskInfo>) :
    IPackageStatsObserver.Stub() {
    override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {
        // A failed query logs and resumes the continuation with a default AppDiskInfo.
        if (!succeeded) {
            LLog.print("STORAGE_LubanPackageStatsObserver", "onGetStatsCompleted,failed")
            continuation.resume(AppDiskInfo())
            return
        }
        val apkFileSize = pStats.codeSize
        val externalCodeSize = pStats.externalCodeSize
        val externalObbSize = pStats.externalObbSize
        val dataSize = pStats.dataSize
        val externalDataSize = pStats.externalDataSize
        val externalMediaSize = pStats.externalMediaSize

        val totalExternalApkSize = externalCodeSize + externalObbSize
        val totalInternalApkSize = apkFileSize
        val totalExternalDataSize = externalDataSize + externalMediaSize
        val totalInternalDataSize = dataSize
        // The internal total leaves out cache, which is added separately when AppDiskInfo is
        // built.
        val totalInternalSize = totalInternalApkSize + totalInternalDataSize
        // Only logged; unlike totalSize it includes externalCacheSize.
        val totalExternalSize =
            externalCodeSize + externalDataSize + pStats.externalCacheSize + externalMediaSize + externalObbSize
        var totalApkSize = totalInternalApkSize
        var totalDataSize = totalInternalDataSize
        // On emulated external storage the external parts count toward the app's apk and data sizes
        if (Environment.isExternalStorageEmulated()) {
            totalApkSize += totalExternalApkSize
            totalDataSize += totalExternalDataSize
        }
        // totalSize always includes the external apk and data parts, even when totalApkSize and
        // totalDataSize leave them out. Example: code 10, data 20, externalCode 1, externalObb 2,
        // externalData 3 and externalMedia 4 give totalSize 40. With cache 5 and externalCache 1,
        // cacheSize is 6 and the reported total is 46.
        val totalSize = totalExternalApkSize + totalExternalDataSize + totalInternalSize
        val cacheSize = pStats.cacheSize + pStats.externalCacheSize
        val diskInfo = AppDiskInfo(totalApkSize, totalDataSize, cacheSize, totalSize + cacheSize)
        LLog.info("STORAGE_LubanPackageStatsObserver", "diskInfo: $diskInfo")

        LLog.info("STORAGE_LubanPackageStatsObserver", "totalInternalSize:  $totalInternalSize ")
        LLog.info("STORAGE_LubanPackageStatsObserver", "totalExternalSize:  $totalExternalSize ")
        continuation.resume(diskInfo)
    }
}
