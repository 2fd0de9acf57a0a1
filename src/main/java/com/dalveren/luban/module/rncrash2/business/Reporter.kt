/*
 * Turns an RN crash or non-fatal report string into a cached JSON file and passes that file on for
 * upload. collectAndReport filters by event type and by the flags RnCrash2Task sets, then launches
 * the rest on the IO dispatcher. That work builds a PortalInfo with buildPortalInfo, serializes
 * it, and writes it through writeCacheFile while holding the module's file lock. Only then is the
 * file handed to the module API. Each stage reports its outcome to a CrashEventReporter keyed by a
 * per-event UUID, and a failure at any stage ends the work.
 */
package com.dalveren.luban.module.rncrash2.business

import android.text.TextUtils
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.common.utils.stacktrace.ThreadDumpUtils
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch
import java.io.File

object Reporter {

    /**
     * Resolved once, when Reporter is first touched. SpearStore is tried first and any throw
     * there counts as absent. After AppContext is initialized, a missing factory throws and
     * Reporter fails to load. Before that, the result is null and every moduleApi call below is
     * skipped.
     */
    val moduleApi: RnCrash2ModuleApi? = try {
        SpearStore.resolve(RnCrash2ModuleApi::class.java)
    } catch (ignored: Throwable) {
        null
    } ?: if (AppContext.isInitialized) {
        SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
            ?: throw RuntimeException(
                "get ${RnCrash2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
            )
    } else {
        try {
            SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * Set by RnCrash2Task.run on each run; while false, RN_CRASH events are dropped before
     * anything is launched.
     */
    var sampled = false

    /**
     * Set from the RnCrash2Monitor config; when true, the reporting thread is captured so thread
     * stacks can be added to attribute-sampled events.
     */
    var recordNativeThreads = false

    /**
     * Set from the task's autoStart flag. It decides attribute sampling for every event type
     * except RN_NONFATAL, which uses RnCrash2Module.nonFatalAttributeSampled instead.
     */
    var initialized = true

    /**
     * Entry point for one report: data is the raw crash text and type must match an EventType
     * name. It returns at once, launching nothing, when the type is unknown or its gate is closed.
     */
    fun collectAndReport(
        data: String,
        type: String
    ) {
        // The return statements inside this when leave collectAndReport itself, so a rejected
        // event never reaches the launch below.
        val reportType = try {
            when (type) {
                EventType.RN_CRASH.eventTypeName -> {
                    if (!sampled) {
                        if (LLog.enabled) {
                            LLog.v("RN_CRASH2_Reporter", "rn crash not hit sample")
                        }
                        return
                    }
                    if (LLog.enabled) {
                        LLog.v("RN_CRASH2_Reporter", "report a rn crash event")
                    }
                    ReportType.RN_CRASH
                }

                // Non-fatal events are gated by the module's own toggle, not by sampled.
                EventType.RN_NONFATAL.eventTypeName -> {
                    if (!RnCrash2Module.nonFatalToggleOn) {
                        if (LLog.enabled) {
                            LLog.v("RN_CRASH2_Reporter", "rn nonfatal not hit sample")
                        }
                        return
                    }
                    if (LLog.enabled) {
                        LLog.v("RN_CRASH2_Reporter", "report a rn nonfatal event")
                    }
                    ReportType.RN_NONFATAL
                }

                else -> {
                    if (LLog.enabled) {
                        LLog.v("RN_CRASH2_Reporter", "reported type error")
                    }
                    return
                }
            }
        } catch (e: Throwable) {
            LLog.e("RN_CRASH2_Reporter", e, "collectAndReport error ")
            return
        }

        try {
            // The formatted time becomes part of the cache file name and is the input for the
            // UUID; if formatting throws, the literal "unknown" is used instead.
            val eventId = try {
                FileCacheExtensionHolder.dateFormat.formatNow()
            } catch (ignored: Throwable) {
                "unknown"
            }

            // Read here, on the caller's thread, because inside the coroutine currentThread would
            // be an IO worker; buildPortalInfo passes it on to the thread dump.
            val capturingThread = if (recordNativeThreads) Thread.currentThread() else null
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                val spearUUID = PortalDataCollector.generateMd5Uuid(eventId)
                val eventReporter = CrashEventReporter(eventId, reportType, spearUUID)
                // Stages are reported in order: captured, info generated, saved. A stage that
                // fails reports false and ends the coroutine, so later stages are never reported.
                eventReporter.reportCrashCaptured("")

                val portalInfo: PortalInfo
                try {
                    portalInfo =
                        buildPortalInfo(data, capturingThread, spearUUID, type)
                } catch (e: Throwable) {
                    eventReporter.reportCrashInfoGenerated("Exception: ${e.message}", false)
                    return@launch
                }
                eventReporter.reportCrashInfoGenerated("", true)

                val json = SafeGson.toJsonSafely(portalInfo)
                LLog.logJson("RN_CRASH2_Reporter", json, "collect $type:")
                // TextUtils.isEmpty is also true for null, which is what makes the json!! below
                // hold.
                if (TextUtils.isEmpty(json)) {
                    eventReporter.reportCrashInfoSaved("empty json.", false)
                    return@launch
                }

                val file: File
                try {
                    // The lock is taken before the write and released in finally, so it is freed
                    // on success, on a null file and on an exception alike.
                    moduleApi?.fileLock()?.lock()
                    file = writeCacheFile(json!!, eventId, spearUUID, eventReporter) ?: run {
                        eventReporter.reportCrashInfoSaved("empty file", false)
                        return@launch
                    }
                } catch (e: Throwable) {
                    eventReporter.reportCrashInfoSaved("Exception: ${e.message}", false)
                    return@launch
                } finally {
                    moduleApi?.fileLock()?.unlock()
                }
                eventReporter.reportCrashInfoSaved("", true)
                // The upload handoff happens only after the file is written and the lock released.
                moduleApi?.reportRnCrashData(file, spearUUID)
            }
        } catch (e: Throwable) {
            LLog.e("RN_CRASH2_Reporter", e, "collectAndReport error ")
        }
    }

    /**
     * Builds one PortalInfo holding a single entry for this event. Each optional collector is
     * wrapped on its own, so a failure leaves only that field unset and the event is kept.
     */
    private fun buildPortalInfo(
        data: String,
        capturingThread: Thread?,
        spearUUID: String,
        type: String
    ): PortalInfo {
        val portalInfo = PortalInfo().apply {
            appId = PortalDataCollector.getAppId()
            PortalDataCollector.ensureAppInitialized()
            initDefaults()
        }
        // Non-fatal events follow their own attribute sampling; all other events are tagged as "rnCrash".
        var attributeSampled = initialized
        val tagType: String
        if (type == EventType.RN_NONFATAL.eventTypeName) {
            attributeSampled = RnCrash2Module.nonFatalAttributeSampled
            tagType = type
        } else {
            tagType = "rnCrash"
        }
        val entry = PortalInfo.PortalEntry().apply {
            pageId = PortalDataCollector.getCurrentPageId()
            attribute =
                if (attributeSampled) {
                    AttributeFlag.IS_ATTRIBUTE.value
                } else {
                    AttributeFlag.NOT_ATTRIBUTE.value
                }
            pageInfo = PortalDataCollector.createPageInfo()
            level = "error"
            try {
                val portalEventTag = PortalDataCollector.buildEventTag(tagType, null)
                eventTag = portalEventTag
            } catch (ignored: Throwable) {
            }
        }
        // Stacks stays empty for events that are not attribute-sampled, so the raw data is then
        // left out of the report.
        val portalStacks: MutableList<PortalInfo.PortalStack> = ArrayList()
        if (attributeSampled) {
            try {
                val portalStack = PortalInfo.PortalStack()
                portalStack.setContent(data)
                portalStacks.add(portalStack)
            } catch (e: Throwable) {
                LLog.e("RN_CRASH2_Reporter", e, "get rn crash log failed")
            }
        }
        entry.stacks = portalStacks
        entry.setValid(true)
        try {
            entry.appPackages = PortalDataCollector.getAppPackages()
        } catch (ignored: Throwable) {
        }
        try {
            entry.processInfo = PortalDataCollector.getProcessInfo()
        } catch (ignored: Throwable) {
        }
        try {
            entry.hardwareInfo = PortalDataCollector.getHardwareInfo()
        } catch (ignored: Throwable) {
        }
        try {
            entry.appInfo = PortalDataCollector.getAppInfo()
        } catch (ignored: Throwable) {
        }
        try {
            entry.deviceInfo = PortalDataCollector.getDeviceInfo()
        } catch (ignored: Throwable) {
        }
        // Breadcrumbs, like the stack and the thread dump, are attached only to attribute-sampled
        // events.
        if (attributeSampled) {
            try {
                entry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
            } catch (ignored: Throwable) {
            }
        }
        try {
            // All three must hold: the flag, a thread captured at report time, and attribute
            // sampling. If any is missing, thread stacks are skipped.
            if (recordNativeThreads && capturingThread != null && attributeSampled) {
                entry.threadStacks = ThreadDumpUtils.collectAllThreadStacks(null, false, capturingThread)
            }
        } catch (ignored: Throwable) {
        }
        entry.sessionInfo = PortalDataCollector.getSessionInfo()
        // The common info and the entry both carry spearUUID as their event id, the same UUID used
        // in the cache file name and by the event reporter.
        entry.commonInfo = PortalDataCollector.createCommonInfo().resetEventID(spearUUID)
        entry.eventType = type
        entry.extra = PortalInfo.PortalExtra()
        entry.eventId = spearUUID

        portalInfo.entries = ArrayList()
        portalInfo.entries?.add(entry)
        return portalInfo
    }

    /**
     * Returns null without writing when the module API or its cache dir is missing. For example,
     * eventId "T" and spearUUID "U" give "<cacheDir>/T_U_M.json". The handler given to
     * tryAppendWriter reports failed saves.
     */
    private fun writeCacheFile(
        json: String,
        eventId: String,
        spearUUID: String,
        eventReporter: CrashEventReporter
    ): File? {
        val file = moduleApi?.cacheDir()?.getPath()?.let { cacheDir ->
            File("$cacheDir/${eventId}_${spearUUID}_M.json").also { cacheFile ->
                cacheFile.tryAppendWriter(
                    FileWriteAction(json),
                    WriteErrorHandler(eventReporter)
                )
            }
        }
        return file
    }
}
