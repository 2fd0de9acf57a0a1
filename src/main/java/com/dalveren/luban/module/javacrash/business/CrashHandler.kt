/*
 * Handles uncaught Java exceptions by recording the crash locally and then passing it on to the
 * handler that was installed before this one. The flow runs from uncaughtException through an OOM
 * report and a launch signal to dumpCrash. dumpCrash builds the crash record with buildPortalInfo,
 * writes it as JSON into a per-event directory under a file lock, adds thread and extra dumps, and
 * can upload synchronously. Each stage reports its outcome through a CrashEventReporter keyed by
 * one event id. Module implementations are found through spear().
 */
package com.dalveren.luban.module.javacrash.business

import android.text.TextUtils
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.portal.PortalExtraDumper
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import java.io.File
import com.dalveren.luban.module.javacrash.business.JavaCrashTask.Companion.isAttributeSampled

/**
 * Looks up a module implementation: first through the loader, then through the registered
 * factories. In debug mode a missing module throws, otherwise null is returned.
 */
private inline fun <reified T> spear(): T? {
    // Errors from the store are swallowed so the lookup can fall through to the registered
    // factories.
    val found = try {
        SpearStore.resolve(T::class.java)
    } catch (ignored: Throwable) {
        null
    }
    if (found != null) {
        return found as T
    }
    // Once the context is initialized, a missing factory or a result of the wrong type throws
    // instead of returning null.
    if (AppContext.isInitialized) {
        return SpearRegistry.factories[T::class.java]?.invoke() as? T
            ?: throw RuntimeException(
                "get " + T::class.java.name +
                    " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
            )
    }
    // Before initialization, a missing factory, a failed cast or a factory that throws all yield
    // null.
    return try {
        SpearRegistry.factories[T::class.java]?.invoke() as? T
    } catch (ignored: Throwable) {
        null
    }
}

/**
 * launchType is used only as the groundTruthSamplingRate passed to reportDataRate.
 */
internal class CrashHandler(private val launchType: Int) : Thread.UncaughtExceptionHandler {

    /**
     * The handler is captured at construction. If this instance were already the default at that
     * moment, it would chain to itself.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()
    /**
     * Resolved once. When it is null, there is no file lock, no cache directory and no synchronous
     * upload.
     */
    private val moduleApi: JavaCrashModuleApi? = spear()

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The outer try keeps any error from escaping the handler. An error here is logged and
        // skips the remaining steps, including the default handler.
        try {
            OomReporter.report(t, e)
            // Isolated so that a failing launch report does not prevent the crash dump.
            try {
                spear<LaunchModuleApi>()?.reportNow(LaunchEventType.JAVA_CRASH.value)
            } catch (ignored: Throwable) {
                // do nothing
            }
            dumpCrash(t, e)

            // Runs after the dump so the file exists before normal crash handling continues. With
            // no previous handler, the crash is only logged.
            defaultHandler?.uncaughtException(t, e) ?: run {
                LLog.print(TAG, "Exception in thread %s", t.name)
                LLog.error(TAG, e, null)
            }
        } catch (th: Throwable) {
            LLog.error(TAG, th, "uncaughtException process error ")
        }
    }

    fun dumpCrash(t: Thread, e: Throwable) {
        // On any failure the name is "unknown", which then appears in the event id input and in
        // the file names.
        val packageName = try {
            AppUtils2.getPackageName() ?: "unknown"
        } catch (ignored: Throwable) {
            "unknown"
        }
        // This single id ties the reporter, the process summary, the file names and the upload to
        // the same crash.
        val eventId = PortalDataCollector.generateMd5Uuid(packageName)
        val crashEventReporter = CrashEventReporter(packageName, ReportType.JAVA_CRASH, eventId)
        crashEventReporter.reportCrashCaptured("")

        PortalDataCollector.setProcessSummary(eventId)

        // 1.生成KV数据
        val portalInfo = try {
            // If building fails, the failure is reported and portalInfo becomes null.
            CrashHandler.buildPortalInfo(eventId, e).also {
                crashEventReporter.reportCrashInfoGenerated("", true)
            }
        } catch (e: Throwable) {
            crashEventReporter.reportCrashInfoGenerated("Exception: ${e.message}", false)
            null
        }

        // 2.上报端内即时信号
        kotlin.runCatching {
            // Reads the class of the first exception of the first entry. Any missing level gives
            // null, so isValid is false. runCatching keeps a failing signal from stopping the file
            // write.
            val count = portalInfo?.entries?.get(0)?.exceptions?.get(0)?.errClass
            val isValid = count?.contains("OutOfMemoryError") ?: false
            spear<CustomModuleApi>()?.reportDataRate(
                enableNetwork = true,
                groundTruthSamplingRate = launchType,
                enableGroundTruth = isValid
            )
        }

        // 3.将KV数据成文件
        var crashFile: File? = null
        // Set right after lock() so that finally unlocks only when the lock call was reached.
        var locked = false
        try {
            val content = SafeGson.toJsonSafely(portalInfo)
            if (TextUtils.isEmpty(content)) {
                crashEventReporter.reportCrashInfoSaved("empty json.", false)
                // Returning here also skips the synchronous upload below.
                return
            }
            moduleApi?.fileLock()?.lock()
            locked = true
            // With no cache directory the method returns without a saved report. finally still
            // releases the lock.
            val path = moduleApi?.cacheDir()?.getPath() ?: return
            // No separator is inserted, so the cache path must end with one. For example,
            // "/c/crash/", "com.app" and "abc" give "/c/crash/com.app_abc_M".
            val dirPath = "$path${packageName}_${eventId}_M"
            val dir = File(dirPath)
            // Only the last path level is created, so the cache directory itself must already
            // exist.
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The file repeats the directory name with .json, e.g.
            // "/c/crash/com.app_abc_M/com.app_abc_M.json".
            val filePath = "${dir}/${packageName}_${eventId}_M.json"
            crashFile = File(filePath)
            var writeOk = true
            // The error callback clears writeOk through the captured local. Its parameter e
            // shadows the crash throwable.
            crashFile.tryAppendWriter({
                it.append(content)
                it.flush()
            }, { e ->
                LLog.warn(TAG, "write file error. exception: $e")
                writeOk = false
                crashEventReporter.reportCrashInfoSaved(
                    "Write file error. Exception: ${e.message}",
                    false
                )
            })
            // A failed write stops before the extra dumps and skips the upload.
            if (!writeOk) {
                return
            }

            // dump sample extra data
            if (LaunchHelper.dumpThreadsEnabled) {
                PortalExtraDumper.dumpThreadsInfo(
                    dirPath,
                    e,
                    isAttributeSampled
                )
            }
            PortalExtraDumper.dumpExtraInfo(
                dirPath,
                true,
                isAttributeSampled = isAttributeSampled
            )
            if (AppContext.isInitialized) {
                LLog.verbose(TAG, "capture java_crash, dump done")
            }

            // Reached only when serialization, writing and every dump finished without throwing.
            crashEventReporter.reportCrashInfoSaved("", true)
        } catch (th: Throwable) {
            crashEventReporter.reportCrashInfoSaved("Exception: ${th.message}", false)
        } finally {
            // Unlocking in finally covers both early returns and exceptions.
            if (locked) moduleApi?.fileLock()?.unlock()
        }

        // Runs after the lock is released. If a dump threw after the write, crashFile is still
        // set, so the upload is still attempted.
        runCatching {
            // 4.直接同步上报
            val file = crashFile
            if (LaunchHelper.syncReportEnabled && file != null) {
                val parentFile = file.parentFile
                moduleApi?.let { moduleApi ->
                    if (parentFile != null && moduleApi.reportSync(file, eventId)) {
                        JavaCrashConverter.convertExtraData(parentFile)?.let {
                            moduleApi.reportJavaCrashExtraData(
                                eventId,
                                it,
                                ReportChannel.RUNTIME.value
                            )
                        }
                    }
                }
            }
        }.onFailure {
            LLog.warn(TAG, "report anr data error")
        }
    }

    companion object {
        private const val TAG = "JAVA_CRASH_ExceptionHandler2"

        /**
         * Builds a record with a single entry. Each optional collector runs in its own
         * runCatching, so a failure only leaves that field unset. Failures in the other steps,
         * such as the page data or the exception chain, propagate to dumpCrash.
         */
        fun buildPortalInfo(eventId: String, throwable: Throwable): PortalInfo {
            val portalInfo = PortalInfo()
            portalInfo.appId = PortalDataCollector.getAppId()
            PortalDataCollector.ensureAppInitialized()
            portalInfo.initDefaults()
            val portalEntry = PortalInfo.PortalEntry()
            portalEntry.pageId = PortalDataCollector.getCurrentPageId()
            // The same sampling flag also decides whether breadcrumbs and the thread stack are
            // collected and is passed to the exception chain builder.
            portalEntry.attributeFlag = if (isAttributeSampled) AttributeFlag.IS_ATTRIBUTE.value else AttributeFlag.NOT_ATTRIBUTE.value
            portalEntry.pageInfo = PortalDataCollector.createPageInfo()
            PortalDataCollector.savePageState(portalEntry.pageState)
            portalEntry.level = "error"
            runCatching {
                val eventTag = PortalDataCollector.buildEventTag(
                    "unhandledException",
                    null
                )
                portalEntry.eventTag = eventTag
            }
            portalEntry.unhandled = true

            portalEntry.exceptions =
                PortalDataCollector.buildExceptionChain(throwable, isAttributeSampled)

            runCatching {
                portalEntry.appPackages = PortalDataCollector.getAppPackages()
            }
            runCatching {
                portalEntry.processInfo = PortalDataCollector.getProcessInfo()
            }
            runCatching {
                portalEntry.hardwareInfo = PortalDataCollector.getHardwareInfo()
            }
            runCatching {
                portalEntry.appInfo = PortalDataCollector.getAppInfo()
            }
            runCatching {
                portalEntry.deviceInfo = PortalDataCollector.getDeviceInfo()
            }
            if (isAttributeSampled) {
                // Breadcrumbs and the thread stack share one runCatching, so a breadcrumb failure
                // also skips the stack.
                runCatching {
                    val dataCollector = PortalDataCollector
                    portalEntry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
                    if (!LaunchHelper.skipThreadStack) {
                        portalEntry.threadStack =
                            PortalDataCollector.getCurrentThreadStack(
                                throwable,
                                true
                            )
                    }
                }
            }
            runCatching {
                portalEntry.sessionInfo = PortalDataCollector.getSessionInfo()
            }
            runCatching {
                // Tagged as a crash point and given this event id, so it matches the file names
                // and the stage reports.
                portalEntry.commonInfo =
                    PortalDataCollector.createCommonInfo()
                        .setPointId(CommonInfo.PointId.Crash)
                        .resetEventID(eventId)
                        .updateCcmsVersion()
            }
            portalEntry.eventType = EventType.JAVA_CRASH.eventTypeName
            runCatching {
                portalEntry.extra = PortalInfo.PortalExtra()
                portalEntry.extra?.logInfo = PortalDataCollector.collectLogInfo()
            }
            portalEntry.eventId = eventId
            // A fresh list holding only this entry, which dumpCrash relies on when it reads index
            // 0.
            portalInfo.entries = arrayListOf()
            portalInfo.entries?.add(portalEntry)

            return portalInfo
        }
    }
}
