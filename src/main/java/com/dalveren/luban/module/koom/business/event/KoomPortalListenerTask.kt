/*
 * Turns memory-monitor callbacks into uploadable reports. When a leak or ceiling event arrives, it
 * records a KoomInfo through ReportHelper and passes the returned report key to
 * DumpManager.dumpIfAllowed. When the heap dump is ready under that key, it adds the dump details,
 * writes the cached info as JSON and recent logcat output into the temp directory, zips them with
 * the hprof into the output directory, and hands the zip to UploadResumer. Every file creation and
 * hprof cleanup runs under KoomFileManager.lock. run registers a connectivity receiver after an
 * optional launch delay, and each network change retries pending uploads.
 */
package com.dalveren.luban.module.koom.business.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.filecache.extension.walkSorted
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.koom.KoomDumpCallback
import com.dalveren.luban.common.koom.KoomProgressCallback
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.koom.business.KoomFileManager
import com.dalveren.luban.module.koom.business.celling.CellingReason
import com.dalveren.luban.module.koom.business.celling.CellingReasonUtils
import com.dalveren.luban.module.koom.business.dump.DumpManager
import com.dalveren.luban.module.koom.business.leak.LeakClassType
import com.dalveren.luban.module.koom.business.upload.UploadResumer
import com.dalveren.luban.module.koom.data.KoomInfo
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.upload.UploadStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import kotlin.concurrent.withLock

class KoomPortalListenerTask(
    property: TaskProperty,
) : PortalTask(property), KoomProgressCallback, KoomDumpCallback {

    companion object {
        private const val TAG = "KOOM_KoomPortalListenerTask"
    }

    /**
     * Read on first use by onFinished or onStateChanged. The `as` cast throws ClassCastException
     * at that point if the task config is not a KoomMonitor.
     */
    private val dumpConfig =
        synchronizedLazy { (property.config as CcmsApmConfig.KoomMonitor).dump }

    override fun run() {
        LLog.verbose(TAG, "KoomPortalListenerTask run $property")
        // 冷启动后30s才执行，降低冷启动
        // 降低冷启动开销
        val delayTime = if (LaunchHelper.isColdLaunched) 30000L else 0L
        // Runs on the IO dispatcher, so the 30000 ms cold-launch wait blocks neither the caller
        // nor the main thread. After the wait, the receiver is registered and pending uploads are
        // resumed once.
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            delay(delayTime)
            registerNetworkReceiver(AppContext.context)
            UploadResumer.resumeUploadTasks()
        }
    }

    private val networkChangeReceiver = NetworkChangeReceiver()

    /**
     * Each connectivity broadcast retries unfinished uploads. Any Throwable is logged rather than
     * rethrown, so a failed resume never escapes onReceive.
     */
    class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                // 网络恢复后，需要重新执行未执行完整的上传上报任务
                UploadResumer.resumeUploadTasks()
            } catch (err: Throwable) {
                LLog.warn(TAG, "err: $err")
            }
        }
    }

    /**
     * A null context registers nothing.
     */
    private fun registerNetworkReceiver(context: Context?) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context?.registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else if (context != null) {
            // Below Android 13 no export flag exists (the served androidx core, 1.6, has no
            // ContextCompat.registerReceiver): the receiver is registered plainly.
            context.registerReceiver(networkChangeReceiver, intentFilter)
        }
    }

    override fun onDumpStart(reportKey: String) {
        LLog.verbose(TAG, "onHeadDumpTriggered, reportKey: $reportKey")
    }

    override fun onFinished(leakKeys: ArrayList<Triple<String, String, String>>) {
        LLog.warn(
            TAG,
            "onLeakTracked, leakKeys.size() = ${leakKeys.size}",
        )
        // Keeps the enum names of ACTIVITY and FRAGMENT whose className occurs, ignoring case, in
        // a leaked class name (the triple's second element). The set removes duplicates in
        // first-seen order, so two leaks matching ACTIVITY.className give a single "ACTIVITY"
        // entry.
        val allowList = LinkedHashSet<String>()
        leakKeys.map { it.second }.forEach {
            if (it.contains(LeakClassType.ACTIVITY.className, true)) {
                allowList.add(LeakClassType.ACTIVITY.name)
            }
            if (it.contains(LeakClassType.FRAGMENT.className, true)) {
                allowList.add(LeakClassType.FRAGMENT.name)
            }
            allowList.size
        }
        // The triple's first element becomes leakObjectKeys, the second leakObjClassName and the
        // third leakPageId. The returned key is the one the later dump callbacks receive.
        val reportKey = ReportHelper.recordTrackInfo(
            ReportType.LEAK,
            allowList.toList(),
            leakKeys.map { it.first },
            leakKeys.map { it.second },
            leakKeys.map { it.third },
        )
        DumpManager.dumpIfAllowed(dumpConfig.value, reportKey)
    }

    override fun onStateChanged(cellingTask: Int) {
        LLog.verbose(TAG, "onCellingTracked, cellingTask:$cellingTask")
        // The ceiling bitmask becomes a list of reason strings. Ceiling reports carry no leak
        // lists.
        val reportKey = ReportHelper.recordTrackInfo(
            ReportType.CEILING,
            CellingReasonUtils.reasonsForMask(cellingTask),
            emptyList(),
            emptyList(),
            emptyList(),
        )

        // Equality, not a bit test: the dump is skipped only when PHYSICAL is the sole bit set,
        // and a mask combining PHYSICAL with other reasons still dumps. The report entry was
        // already recorded above either way.
        if (cellingTask == CellingReason.PHYSICAL.mask) {
            LLog.verbose(TAG, "physical celling, do not dump")
            return
        }

        DumpManager.dumpIfAllowed(dumpConfig.value, reportKey)
    }

    override fun onReportReady(
        reportKey: String,
        hprofFile: File,
        cost: Long,
        fdInfo: String,
        threadInfo: String
    ) {
        LLog.verbose(
            TAG,
            "onHeadDumped->reportKey: $reportKey, file:${hprofFile.path}, cost: $cost, isStrip: ${true}",
        )
        // The returned key equals reportKey unless that was empty, in which case it comes from the
        // hprof file name. All later files and statuses use this key.
        val key = ReportHelper.recordDumpInfo(
            reportKey,
            hprofFile,
            true,
            cost,
            fdInfo,
            threadInfo,
        )

        // Empties the temp directory before this report's JSON and log files are created there.
        KoomFileManager.clearTmpDir()

        val koomInfo = ReportHelper.infoCache[key] ?: KoomInfo()
        // If serialization returns null, the string becomes empty, infoFile stays null and the zip
        // step is skipped.
        val jsonString = SafeGson.toJsonSafely(koomInfo) ?: ""
        val infoFile: File? =
            if (!TextUtils.isEmpty(jsonString)) {
                var jsonFile: File? = null
                try {
                    // The lock covers only file creation. The JSON text is written after the lock
                    // is released.
                    jsonFile = KoomFileManager.lock.withLock {
                        KoomFileManager.getTmpDir().createCacheFileSafely(key, "json")
                    }
                    jsonFile?.writeText(jsonString)
                    LLog.verbose("KOOM_ReportHelper", "JSON write success: $jsonString")
                } catch (e: Throwable) {
                    LLog.warn("KOOM_ReportHelper", "JSON write exception: $jsonString")
                    jsonFile = null
                }
                jsonFile
            } else {
                null
            }

        // `logcat -t 2000` prints the last 2000 log lines and exits, using the time format. Stderr
        // is merged into the same stream.
        val cmd = listOf("logcat", "-t", 2000.toString(), "-v", "time")
        val process = ProcessBuilder().command(cmd).redirectErrorStream(true).start()
        var logFile: File? = null
        try {
            logFile = KoomFileManager.lock.withLock {
                KoomFileManager.getTmpDir().createCacheFileSafely(key, "log")
            }
            // Copies the process output into the log file. If creation or copying throws, the log
            // part may be missing and the check below catches it.
            FileOperations.writeStreamToFile(process.inputStream, logFile)
        } catch (t: Throwable) {
            // ignored: the zip step below checks that every part exists
        }

        val reportFile = KoomFileManager.lock.withLock {
            KoomFileManager.getOutputDir().createCacheFileSafely(key, "zip")
        }

        // All three parts must exist. If any is null, the status becomes
        // CREATE_ZIP_FAILED_MISS_FILE and the output path is null.
        val outputFilePath: String? = if (infoFile != null && logFile != null && reportFile != null) {
            val reportList = mutableListOf<String>().apply {
                add(hprofFile.absolutePath)
                add(infoFile.absolutePath ?: "")
                add(logFile.absolutePath ?: "")
            }
            val outputPath = reportFile.absolutePath
            val zipSuccess = ZipUtil.zipFiles(outputPath, reportList, false)
            LLog.verbose("KOOM_ReportHelper", "outputPath = $outputPath, zipSuccess->$zipSuccess")
            // Source files, including the hprof, are deleted only after a successful zip. A blank
            // path maps to null before deleting.
            if (zipSuccess) reportList.forEach { filePath ->
                LLog.verbose("KOOM_ReportHelper", "zip success, delete file: $filePath")
                FileOperations.deleteFileOrDir(if (filePath.isBlank()) null else File(filePath))
            }
            if (zipSuccess) reportFile.absolutePath else null
        } else {
            UploadResumer.koomStore.onStatus(UploadStatus.CREATE_ZIP_FAILED_MISS_FILE.ordinal, key)
            null
        }
        LLog.verbose(TAG, "outputFilePath: $outputFilePath")
        // A null path, from either a missing part or a failed zip, records CREATE_ZIP_FAILED and
        // no upload happens.
        if (outputFilePath == null) {
            UploadResumer.koomStore.onStatus(UploadStatus.CREATE_ZIP_FAILED.ordinal, key)
            LLog.warn(TAG, "reportFile not exist")
        } else {
            LLog.verbose(TAG, "start upload")
            // If the cache no longer holds the key, NOT_FOUND_OOM_INFO is recorded and the method
            // returns without uploading.
            val info: KoomInfo = ReportHelper.infoCache[key]
                    ?: run {
                UploadResumer.koomStore.onStatus(UploadStatus.NOT_FOUND_OOM_INFO.ordinal, key)
                return
            }

            UploadResumer.upload(key, outputFilePath, info)
        }

    }

    /**
     * On a failed dump, every file found under the hprof directory is deleted while holding the
     * lock shared with the file-creation steps.
     */
    override fun onFailure(errCode: Int, reportKey: String, errMsg: String) {
        LLog.warn(
            TAG,
            "onHeadDumpFailed, reportKey: $reportKey, errCode: $errCode, errMsg: $errMsg",
        )
        KoomFileManager.lock.withLock {
            KoomFileManager.getHprofDir().toFile().walkSorted(false).forEach {
                it.delete()
            }
        }
    }

    suspend override fun reportAllExistsData(reportKey: String) {
    }

}
