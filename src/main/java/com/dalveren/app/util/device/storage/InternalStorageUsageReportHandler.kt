/*
 * Builds and sends one internal storage usage report. The task gathers the app's cache and file
 * snapshots through AppStorageInfo, rewrites their paths relative to the parent of the cache
 * directory, counts the months since install and sums the cache sizes. Before sending, it stores
 * the user data size and the collection time in the user's deviceStorageStore.
 */
package com.dalveren.app.util.device.storage

import android.os.Looper
import com.dalveren.addon.bitracker.impl.PerformanceReporter
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.libdeviceinfo.app.AppStorageInfo
import com.dalveren.libdeviceinfo.app.FileSnapshot
import com.dalveren.monitor.trace.Tracer
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object InternalStorageUsageReportHandler {
    /**
     * Install times that are not after this point are discarded, and the next source is tried
     * instead.
     */
    private val cutoffDate = GregorianCalendar(2015, 2, 3)

    class InternalStorageUsageReportingTask : Runnable {

        override fun run() {
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/app/util/device/storage/InternalStorageUsageReportHandler${'$'}InternalStorageUsageReportingTask",
                    "runnable"
                )
            }
            val fileSnapshotList = ArrayList<FileSnapshot>()
            val appStorageInfo = AppStorageInfo(WeakReference(ShopeeApplication.getInstance()))
            // Falls back to the application instance when the weak reference has already been
            // cleared.
            var basePath =
                appStorageInfo.contextRef.get()?.let { File(it.cacheDir.parent) }
            if (basePath == null) {
                basePath = File(ShopeeApplication.getInstance().cacheDir.parent)
            }

            fileSnapshotList.addAll(appStorageInfo.cacheFiles.value)
            // Skips any snapshot named like the cache directory, since the cache contents are
            // already added from cacheFiles. In the mapping below, element 1 of splitting a path
            // on the base path is the text after it: base /a/b and file /a/b/cache/x give
            // /cache/x.
            fileSnapshotList.addAll(appStorageInfo.files.value.filterNot { it.name == appStorageInfo.contextRef.get()?.cacheDir?.name })

            // Paths are reported relative to the base directory
            val relativeFileList = fileSnapshotList.map { fileName ->
                SimpleFileSnapshot(
                    fileName.path.split(basePath.path)[1],
                    fileName.sizeInKB
                )
            }
            // Stays 1 if any step below throws.
            var monthDiff = 1
            try {
                val previousInstalledTime = GregorianCalendar().apply {
                    // Sources are tried in order: the appsflyer-data first-install preference,
                    // then the package's firstInstallTime, then the current time. A source that
                    // throws or is not after cutoffDate yields null and passes to the next.
                    time = try {
                        SimpleDateFormat("yyyy-MM-dd_HHmmssZ").parse(
                            ShopeeApplication.getDefaultPreferences(
                                "appsflyer-data"
                            )
                                .getString(
                                    "appsFlyerFirstInstall", ""
                                )
                        )
                            .takeIf { it.after(cutoffDate.time) }
                    } catch (e: Exception) {
                        null
                    } ?: try {
                        ShopeeApplication.appContext.packageManager.getPackageInfo(
                            ShopeeApplication.appContext.packageName,
                            0
                        )
                            .let { Date(it.firstInstallTime) }
                            .takeIf { it.after(cutoffDate.time) }
                    } catch (e: Exception) {
                        null
                    } ?: Date()
                }

                val now = GregorianCalendar()
                // Counts calendar months including both ends: installed in November and run in
                // February of the next year gives 12 + (1 - 10) + 1 = 4, and the same month gives
                // 1.
                monthDiff = (now.get(Calendar.YEAR) - previousInstalledTime.get(
                    Calendar.YEAR
                )) * 12 + (now.get(Calendar.MONTH) - previousInstalledTime.get(
                    Calendar.MONTH
                )) + 1
            } catch (e: Exception) {
            }

            val path = basePath.path
            // Sum of the cache snapshot sizes in KB; userDataSize instead comes from
            // AppStorageInfo.totalSize.
            val cacheSize = appStorageInfo.cacheFiles.value.sumOf { file -> file.sizeInKB }
            val userDataSize = appStorageInfo.totalSize()

            val report = InternalStorageUsageReport(
                payload = relativeFileList,
                userActivateTime = monthDiff,
                basePath = path,
                cacheSize = cacheSize,
                userDataSize = userDataSize,
            )
            // userComponent must be non-null here; the size and time are stored before the send,
            // whatever its result.
            ShopeeApplication.getInstance().userComponent!!.deviceStorageStore().also {
                it.lastDataSizeCollectionTime.setValue(System.currentTimeMillis())
                it.dataSize.setValue(report.userDataSize)
            }
            PerformanceReporter.reportPerformance(
                report,
                1 * 100
            ) is BiTrackerSendResult.Idle
            if (onMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/app/util/device/storage/InternalStorageUsageReportHandler${'$'}InternalStorageUsageReportingTask",
                    "runnable"
                )
            }
        }
    }
}
