/*
 * Handles an uncaught throwable by reporting it, saving it as a crash record on disk, and then
 * passing it on to the handler that was the default when this object was built. After an OOM
 * report and a forced launch report, LaunchHelper.flagM picks one of two dump paths. Both paths
 * build a single-page PortalInfo with buildPortalInfo, serialize it to JSON and write files while
 * holding the module's file lock. The temp session directory comes from cacheDirProvider and the
 * final output goes to moduleApi's cache directory.
 */
package com.dalveren.luban.module.javacrash.business

import android.text.TextUtils
import android.util.Base64
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.PortalInfo.PortalEntry
import com.dalveren.luban.common.model.portal.PortalInfo.PortalExtra
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.portal.PortalExtraDumper
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import java.io.File
import java.io.FileInputStream
import java.io.IOException

// JavaCrash 异常捕获处理器
class JavaCrashHandler(val sessionType: Int) : Thread.UncaughtExceptionHandler {

    /**
     * Read once at construction, so the handler chained to is whichever default existed at that
     * moment; when it is null, uncaughtException falls back to logging the throwable itself.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Resolved once at construction, and may be null. When AppContext is initialized and no
     * creator is registered, getSpearApi throws, so construction itself fails.
     */
    val moduleApi: JavaCrashModuleApi? = getSpearApi<JavaCrashModuleApi>()

    val cacheDirProvider: Lazy<FileCacheDir>

    init {
        // The temp directory object is only created on first access through value, and then shared
        // by both dump paths.
        cacheDirProvider = synchronizedLazy {
            TempFileFactory()
        }
    }

    /**
     * Every step sits inside the outer try, so a failure in reporting or dumping never stops the
     * throwable from reaching the chained handler below.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            OomReporter.report(thread, throwable)

            // 强制上报点
            try {
                // Has its own try, so a failing launch report does not skip the dump step that
                // follows.
                val api = getSpearApi<LaunchModuleApi>()
                api?.reportNow(LaunchEventType.JAVA_CRASH2.value)
            } catch (t: Throwable) {
            }

            when (LaunchHelper.flagM) {
                true -> dumpAndConvert(thread, throwable)
                else -> dumpAndReport(throwable)
            }
        } catch (e: Throwable) {
            // 兜底异常处理，不向上抛出
            LLog.error(TAG, e, "uncaughtException process error ")
        }
        // Runs after processing even when processing failed. With no previous default handler, it
        // only logs the thread name and the throwable.
        defaultHandler?.uncaughtException(thread, throwable) ?: run {
            LLog.print(TAG, "Exception in thread %s", thread.name)
            LLog.error(TAG, throwable, null)
        }
    }

    fun dumpAndReport(throwable: Throwable) {
        // 生成新的 uuid
        val sessionId = runCatching {
            FileCacheExtensionHolder.dateFormat.formatNow()
        }.getOrNull() ?: "unknown"
        val uuid = PortalDataCollector.generateMd5Uuid(sessionId)
        val eventReporter = CrashEventReporter(sessionId, ReportType.JAVA_CRASH, uuid)
        eventReporter.reportCrashCaptured("")
        PortalDataCollector.setProcessSummary(uuid)
        // A build failure leaves convertPortalInfo null and is reported as not generated; the
        // empty-JSON check further down then ends the save.
        val convertPortalInfo = try {
            buildPortalInfo(uuid, throwable).apply {
                eventReporter.reportCrashInfoGenerated("", true)
            }
        } catch (ex: Throwable) {
            eventReporter.reportCrashInfoGenerated("Exception: ${ex.message}", false)
            null
        }

        // CustomModuleApi 上报
        try {
            // Reads the first stack of the first page; an empty list makes get(0) throw, which the
            // surrounding try swallows. A type such as "java.lang.OutOfMemoryError" contains the
            // substring, so ground truth is enabled.
            val type = convertPortalInfo?.pages?.get(0)?.stacks?.get(0)?.type ?: ""
            val oom = type.contains("OutOfMemoryError")
            val apiM = getSpearApi<CustomModuleApi>()
            apiM?.reportDataRate(
                enableNetwork = true,
                groundTruthSamplingRate = sessionType,
                enableGroundTruth = oom
            )
        } catch (t: Throwable) {
        }

        // Records whether lock() was reached, so that finally unlocks only a lock this call took.
        var locked = false
        try {
            // Checked before the lock is taken, so an empty result returns without locking.
            if (TextUtils.isEmpty(SafeGson.toJsonSafely(convertPortalInfo))) {
                eventReporter.reportCrashInfoSaved("empty json.", false)
                return
            }

            moduleApi?.fileLock()?.lock()
            locked = true

            // Returning here with the lock held is still safe, because finally unlocks.
            val cacheDir = moduleApi?.cacheDir()?.getPath() ?: return
            val dirPath = cacheDirProvider.value.getPath() + sessionId
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // Extra info goes into the session directory first; the JSON is written next to it so
            // a later zip of the directory holds both.
            PortalExtraDumper.dumpExtraInfo(dirPath, isAttributeSampled = JavaCrashTask.isAttributeSampled)
            val jsonFile = File("$dir/${sessionId}.json")
            jsonFile.createFreshFile()
            jsonFile.writeAppending { writer ->
                writer.append(SafeGson.toJsonSafely(convertPortalInfo))
                writer.flush()
            }

            // Only for attribute-sampled crashes: the whole session directory is zipped, the zip
            // bytes are Base64-encoded with NO_WRAP, and the result is stored in the first page.
            // The JSON inside the zip was written before zipData was set.
            if (JavaCrashTask.isAttributeSampled) {
                // 将目录打包为 zip，Base64 后写入 PortalEntry
                val tmpZipFile = File("$dir/${sessionId}.zip")
                if (ZipUtil.zipDirectory(dirPath, tmpZipFile.absolutePath)) {
                    var stream: FileInputStream? = null
                    val zipBase64 = try {
                        stream = FileInputStream(tmpZipFile)
                        // The buffer is sized from available() and filled by a single read; only
                        // the count of bytes actually read is encoded. Any exception leaves
                        // zipData null.
                        val bytes = ByteArray(stream.available())
                        Base64.encodeToString(bytes, 0, stream.read(bytes), Base64.NO_WRAP)
                    } catch (e: Exception) {
                        LLog.error("FileUtils", e, "fileToBase64 failed ")
                        null
                    } finally {
                        try {
                            stream?.close()
                        } catch (e: IOException) {
                        }
                    }
                    convertPortalInfo?.pages?.get(0)?.zipData = zipBase64
                }
            }

            // The final record goes into the module cache dir as "<sessionId>_<uuid>_M.json"; for
            // example, session "S" and uuid "U" give "S_U_M.json".
            val mFile = File("$cacheDir/${sessionId}_${uuid}_M.json")
            // Passed to tryAppendWriter as its error callback; the failed flag is checked
            // afterwards, so a write error is reported once and no success is reported.
            val writeErrorHandler = WriteErrorHandler(eventReporter)
            mFile.tryAppendWriter({ writer ->
                writer.append(SafeGson.toJsonSafely(convertPortalInfo))
                writer.flush()
            }, writeErrorHandler)
            if (writeErrorHandler.failed) {
                return
            }
            LLog.verbose(TAG, "write " + mFile.absolutePath + " success!")
            // When the app context is not initialized, the temp session data is deleted once the
            // final file is written.
            if (!AppContext.isInitialized) {
                cacheDirProvider.value.toFile().deleteRecursively()
            }
            eventReporter.reportCrashInfoSaved("", true)
        } catch (ex: Throwable) {
            eventReporter.reportCrashInfoSaved("Exception: ${ex.message}", false)
        } finally {
            if (locked) moduleApi?.fileLock()?.unlock()
        }
    }

    /**
     * Unlike dumpAndReport, this path serializes once and reuses the payload, writes the JSON
     * before the extra info, and hands the session directory to JavaCrashConverter. It reports the
     * converted file only after the lock is released.
     */
    fun dumpAndConvert(thread: Thread, throwable: Throwable) {
        // 生成新的 uuid
        val sessionId = runCatching {
            FileCacheExtensionHolder.dateFormat.formatNow()
        }.getOrNull() ?: "unknown"
        val uuid = PortalDataCollector.generateMd5Uuid(sessionId)
        val eventReporter = CrashEventReporter(sessionId, ReportType.JAVA_CRASH, uuid)
        // Declared outside the try so the converted file is still available after finally has
        // released the lock.
        var javaConvertFile: File? = null
        eventReporter.reportCrashCaptured("")
        PortalDataCollector.setProcessSummary(uuid)
        val convertPortalInfo = try {
            buildPortalInfo(uuid, throwable).apply {
                eventReporter.reportCrashInfoGenerated("", true)
            }
        } catch (ex: Throwable) {
            eventReporter.reportCrashInfoGenerated("Exception: ${ex.message}", false)
            null
        }

        // CustomModuleApi 上报
        try {
            val type = convertPortalInfo?.pages?.get(0)?.stacks?.get(0)?.type ?: ""
            val oom = type.contains("OutOfMemoryError")
            val apiM = getSpearApi<CustomModuleApi>()
            apiM?.reportDataRate(
                enableNetwork = true,
                groundTruthSamplingRate = sessionType,
                enableGroundTruth = oom
            )
        } catch (t: Throwable) {
        }

        var locked = false
        try {
            val payload = SafeGson.toJsonSafely(convertPortalInfo)
            if (TextUtils.isEmpty(payload)) {
                eventReporter.reportCrashInfoSaved("empty json.", false)
                return
            }


            moduleApi?.fileLock()?.lock()
            locked = true

            val cacheDir = moduleApi?.cacheDir()?.getPath() ?: return
            val dirPath = cacheDirProvider.value.getPath() + sessionId
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdir()
            }
            val jsonFile = File("$dir/${sessionId}.json")
            jsonFile.createFreshFile()
            jsonFile.writeAppending { writer ->
                writer.append(payload)
                writer.flush()
            }
            PortalExtraDumper.dumpExtraInfo(dirPath, isAttributeSampled = JavaCrashTask.isAttributeSampled)

            if (AppContext.isInitialized) {
                LLog.verbose(
                    "JAVA_CRASH_Converter",
                    "capture java_crash, dump done, will convert"
                )
            }

            // A null result counts as a save failure; a non-null file is reported as saved and is
            // later sent by reportSync.
            javaConvertFile =
                JavaCrashConverter.convertCrash(convertPortalInfo, dirPath, cacheDir, sessionId)

            if (javaConvertFile == null) {
                eventReporter.reportCrashInfoSaved("Convert error", false)
            } else {
                eventReporter.reportCrashInfoSaved("", true)
            }
        } catch (ex: Throwable) {
            eventReporter.reportCrashInfoSaved("Exception: ${ex.message}", false)
        } finally {
            if (locked) moduleApi?.fileLock()?.unlock()
        }

        try {
            // flagM is checked again, and the synchronous report runs outside the file lock.
            if (LaunchHelper.flagM && javaConvertFile != null) {
                moduleApi?.reportSync(javaConvertFile, uuid)
            }
        } catch (ex: Throwable) {
            LLog.warn(TAG, "report anr data error")
        }
    }

    /**
     * Reports each write error as a failed save and sets failed, which the caller reads to stop
     * before reporting success.
     */
    private class WriteErrorHandler(private val eventReporter: CrashEventReporter) :
        (Throwable) -> Unit {
        var failed = false

        override fun invoke(e: Throwable) {
            failed = true
            eventReporter.reportCrashInfoSaved("Exception: ${e.message}", false)
        }
    }

    companion object {
        private const val TAG = "JAVA_CRASH_ExceptionHandler"

        // 先查已部署的实例，否则通过注册的构造函数创建；debug 下未初始化直接抛异常
        private inline fun <reified T : Any> getSpearApi(): T? {
            // Any exception from the lookup is treated the same as no deployed instance.
            var api: Any? = try {
                SpearStore.find(T::class.java)
            } catch (t: Throwable) {
                null
            }
            if (api == null) {
                // Once the app context is initialized, a missing creator or a creator of the wrong
                // type throws, whatever the build type.
                api = if (AppContext.isInitialized) {
                    SpearRegistry.creators[T::class.java]?.invoke() as? T
                        ?: throw RuntimeException(
                            "get " + T::class.java.name +
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    // Before initialization, creator failures are swallowed and null is returned.
                    try {
                        SpearRegistry.creators[T::class.java]?.invoke() as? T
                    } catch (t: Throwable) {
                        null
                    }
                }
            }
            return api as T?
        }

        /**
         * Builds a PortalInfo with exactly one PortalEntry, which is why callers read pages[0].
         * Fields every entry needs are set directly, while each optional collector runs in
         * runCatching, so one that fails only leaves its own field unset. id becomes both the
         * entry's eventId and the commonInfo event id.
         */
        @JvmStatic
        fun buildPortalInfo(id: String, throwable: Throwable): PortalInfo {
            val portalInfo = PortalInfo()
            portalInfo.appId = PortalDataCollector.getAppId()

            PortalDataCollector.ensureAppInitialized()
            portalInfo.fillDefaults()

            val portalEntry = PortalEntry()

            portalEntry.pageId = PortalDataCollector.getCurrentPageId()

            // The same isAttributeSampled flag also controls the detail level of the exception
            // chain, the breadcrumbs and thread stack, and the zip step in dumpAndReport.
            portalEntry.attribute = if (JavaCrashTask.isAttributeSampled) {
                AttributeFlag.IS_ATTRIBUTE.value
            } else {
                AttributeFlag.NOT_ATTRIBUTE.value
            }

            // 生成 PageInfo，并同步到 PortalDataCollector
            portalEntry.pageInfo = PortalDataCollector.createPageInfo()
            // The page state is saved with the same pageInfo object that is stored on the entry.
            PortalDataCollector.savePageState(portalEntry.pageInfo)

            portalEntry.level = "error"

            // Java crash 不设置 eventCode，只设置 eventTag
            kotlin.runCatching {
                portalEntry.eventTag = PortalDataCollector.buildEventTag("unhandledException", null)
            }

            // Java crash 总是 unhandled = true
            portalEntry.unhandled = true

            // 异常链，是否带 attribute 信息由 JavaCrashTask.isAttributeSampled 决定
            portalEntry.exceptions =
                PortalDataCollector.buildExceptionChain(
                    throwable,
                    JavaCrashTask.isAttributeSampled
                )

            kotlin.runCatching {
                portalEntry.appPackages = PortalDataCollector.getAppPackages()
            }

            // ProcessInfo
            kotlin.runCatching {
                portalEntry.processInfo = PortalDataCollector.getProcessInfo()
            }

            // HardwareInfo
            kotlin.runCatching {
                portalEntry.hardwareInfo = PortalDataCollector.getHardwareInfo()
            }

            // AppInfo
            kotlin.runCatching {
                portalEntry.appInfo = PortalDataCollector.getAppInfo()
            }

            // DeviceInfo
            kotlin.runCatching {
                portalEntry.deviceInfo = PortalDataCollector.getDeviceInfo()
            }

            if (JavaCrashTask.isAttributeSampled) {
                // Breadcrumbs 与 ThreadStack - 仅当 attribute = true 时填充
                kotlin.runCatching {
                    portalEntry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
                    // Breadcrumbs and thread stack share one runCatching, so a failure while
                    // reading breadcrumbs also skips the thread stack. When flagW0 is set, the
                    // thread stack is left out.
                    if (!LaunchHelper.flagW0) {
                        portalEntry.threadStack = PortalDataCollector.getCurrentThreadStack(throwable, true)
                    }
                }
            }

            kotlin.runCatching {
                portalEntry.sessionInfo = PortalDataCollector.getSessionInfo()
            }

            kotlin.runCatching {
                // If any call in this chain throws, commonInfo stays unset rather than half-built.
                portalEntry.commonInfo = PortalDataCollector.createCommonInfo()
                    .setPointId(CommonInfo.PointId.Crash)
                    .resetEventID(id)
                    .updateCcmsVersion()
            }

            portalEntry.eventType = EventType.JAVA_CRASH.eventTypeName

            kotlin.runCatching {
                // The extra is assigned before logs are collected, so a collectLogInfo failure
                // leaves an empty PortalExtra rather than null.
                portalEntry.extra = PortalExtra()
                portalEntry.extra?.logInfo = PortalDataCollector.collectLogInfo()
            }

            portalEntry.eventId = id

            portalInfo.pages = mutableListOf(portalEntry)
            return portalInfo
        }
    }
}
