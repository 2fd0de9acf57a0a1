/*
 * Reports a non-fatal throwable asynchronously. On the IO dispatcher it builds portal info,
 * serializes it to JSON, writes it to a new cache file and passes that file to the caller's
 * reportData callback. The optional lock serializes file creation, writing and reporting across
 * callers. Any failure is logged and swallowed.
 */
package com.dalveren.luban.common.utils.portal

import android.text.TextUtils
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.io.File
import java.util.concurrent.locks.Lock
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PortalReportUtils {

    fun reportNonFatalData(
        t: Throwable,
        eventType: EventType,
        lock: Lock?,
        fileCacheDir: FileCacheDir?,
        reportData: (File?, String, String) -> Job?,
        customInfo: Map<String, String>? = null,
        path: String? = null,
        needNativeInfo: Boolean = false,
        threadStackTraces: Map<Thread, Array<StackTraceElement>>? = null,
        thread: Thread? = null,
        wrapperNull: Boolean = true
    ) {
        // The thread is captured before launching, because inside the coroutine
        // Thread.currentThread() would be an IO worker.
        val currentThread = thread ?: Thread.currentThread()
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            try {
                val portalInfo = PortalDataCollector.buildPortalInfo(
                    t, eventType, customInfo, path, needNativeInfo, threadStackTraces, currentThread, wrapperNull
                )
                val errorJson = GsonHelper.toJson(portalInfo)
                LLog.logJson("PortalReportUtils", errorJson, "collect non fatal error")
                // Empty JSON leaves nothing to report, so no file is created.
                if (TextUtils.isEmpty(errorJson)) {
                    return@launch
                }

                // With a null fileCacheDir the cache file is null, and reportData is still called
                // with that null file, the default channel and the id NoId.
                try {
                    lock?.lock()
                    // create cache file
                    val cacheFile =
                        fileCacheDir?.createCacheFileSafely(extension = "json")
                    // write json string to cache file
                    cacheFile?.writeAppending(NonFatalWriter(errorJson))
                    // report data
                    reportData.invoke(cacheFile, ReportChannel.DEFAULT.value, "NoId")
                } finally {
                    // Runs even when creating, writing or reporting throws, so later reporters are
                    // not blocked.
                    lock?.unlock()
                }
            } catch (e: Throwable) {
                LLog.error("PortalReportUtils", e, "report error ")
            }
        }
    }

}
