/*
 * Filters non-fatal throwables through a global toggle, a gate for each report type and a check
 * against self-reporting, then hands whatever passes to PortalReportUtils with the module's file
 * lock and file manager. The companion flags are set once per session in install() from the
 * bugsnagMonitor config. They are read both here and by NonFatalTask, so critical and video
 * thermal reports depend on install() having run. DEFAULT reports are gated instead by the rate
 * and autoStart values that NonFatalTask.run() copies into its own companion. After a critical
 * entry uploads successfully, an APT log task is requested with that event's id.
 */
package com.dalveren.luban.module.nonfatal.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.PortalReportUtils
import com.dalveren.luban.module.nonfatal.data.NonFatalInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.reporter_http.PortalReporter
import java.io.File

class NonFatalModule : BasePortalModule2(), NonFatalModuleApi {
    companion object {
        private const val TAG = "NON_FATAL_Module"
        private const val FILE_DIR = "non_fatal"
        /**
         * Session-level decision for CRITICAL reports, written by install() and also read by
         * NonFatalTask.moduleSampled, which is why it is internal.
         */
        internal var needReportNonfatalCritical = false
        /**
         * Whether CRITICAL reports carry the attribute flag; it stays true until install()
         * overwrites it.
         */
        internal var isCriticalAttributeSampled = true
        /**
         * Starts false, so video thermal reports are dropped until install() sets it.
         */
        private var needReportNonfatalVideoThermal = false
        private var isVideoThermalAttributeSampled = true
    }

    /**
     * Single-argument entry point: DEFAULT type, with no extras, thread dump or stack map.
     */
    override fun report(t: Throwable) {
        reportInner(t, NonFatalModuleApi.ReportType.DEFAULT, null, null)
    }

    override fun report(t: Throwable, type: NonFatalModuleApi.ReportType, extra: Map<String, String>, threadsStackDump: String?) {
        reportInner(t, type, extra, threadsStackDump)
    }

    /**
     * Every public entry point funnels here, and the checks run in order: toggle, type gate, then
     * cycle check, so a dropped report never reaches the file cache. Only
     * reportVideoThermalNonfatal supplies currentThread and stacks.
     */
    private fun reportInner(
        throwable: Throwable,
        type: NonFatalModuleApi.ReportType,
        extraInfo: Map<String, String>?,
        threadsStackDump: String?,
        currentThread: Thread? = null,
        stacks: Map<Thread, Array<StackTraceElement>>? = null
    ) {
        if (!LaunchHelper.nonFatalOn) {
            LLog.v(TAG, "drop non fatal info because of toggle is off")
            return
        }
        when (type) {
            NonFatalModuleApi.ReportType.DEFAULT -> {
                val sampleRate = NonFatalTask.sampleRate
                // Per-mille scale: 1000 or more always passes, and 0 or less always drops. For
                // example, 250 passes only when SamplingHelper.a(1000) is below 250.
                // NonFatalTask.sampleRate starts at 0, so DEFAULT reports drop until
                // NonFatalTask.run() has set it.
                if (sampleRate >= 1000 || sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(1000) < sampleRate) {
                    // do nothing(go on reporting)
                } else {
                    LLog.v(TAG, "drop non fatal info because of sample rate ${sampleRate}/1000")
                    return
                }
            }
            NonFatalModuleApi.ReportType.CRITICAL -> {
                // With flagPillarBox the decision made once in install() applies; otherwise the
                // critical rate is checked again on every report.
                if (LaunchHelper.flagPillarBox) {
                    if (!needReportNonfatalCritical) {
                        LLog.v(TAG, "drop non crucial fatal info because of sample rate by session ${CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate ?: 0}")
                        return
                    }
                } else {
                    val sampleRate = CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate ?: 0
                    // Percent scale: 100 passes all, and 0 or a missing config drops all. For
                    // example, 30 passes when SamplingHelper.a(100) is below 30.
                    if (sampleRate >= 100 || sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate) {
                        // do nothing(go on reporting)
                    } else {
                        LLog.v(TAG, "drop non crucial fatal info because of sample rate $sampleRate")
                        return
                    }
                }
            }
            NonFatalModuleApi.ReportType.NONFATAL_VIDEO_THERMAL -> {
                // Only the session flag from install() applies here; there is no per-report check.
                if (!needReportNonfatalVideoThermal) {
                    LLog.v(TAG, "drop nonfatal video thermal info because of sample rate by session ${CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate ?: 0}")
                    return
                }
            }
        }
        val eventType = when (type) {
            NonFatalModuleApi.ReportType.DEFAULT -> EventType.NON_FATAL
            NonFatalModuleApi.ReportType.CRITICAL -> EventType.NON_FATAL_CRITICAL
            NonFatalModuleApi.ReportType.NONFATAL_VIDEO_THERMAL -> EventType.NONFATAL_VIDEO_THERMAL
        }
        // DEFAULT ties the attribute flag to the task's autoStart property rather than to a
        // separate rate.
        val isSampled: Boolean = when (type) {
            NonFatalModuleApi.ReportType.DEFAULT -> NonFatalTask.autoStart
            NonFatalModuleApi.ReportType.CRITICAL -> isCriticalAttributeSampled
            NonFatalModuleApi.ReportType.NONFATAL_VIDEO_THERMAL -> isVideoThermalAttributeSampled
        }
        // avoid reporting a throwable that was raised while reporting
        try {
            val moduleClassName = NonFatalModule::class.java.name
            // Only frames whose class name equals NonFatalModule exactly are matched.
            if (throwable.stackTrace.any { it.className == moduleClassName }) {
                LLog.v(TAG, "drop non fatal info because there is a cycle of reporting")
                return
            }
        } catch (e: Throwable) {
            // ignored
        }
        // The thread dump goes in as the entry's custom tag; a sampled report carries the
        // attribute flag, breadcrumbs and thread stacks.
        PortalReportUtils.reportNonFatalData(throwable, eventType, fileLock, fileMgr, this::reportData, extraInfo, threadsStackDump, isSampled, stacks, currentThread)
    }

    /**
     * Called through NonFatalTask.reportAllExistsData to upload entries already in this module's
     * cache.
     */
    override suspend fun reportExistsData() {
        reportAllExistsData()
    }

    /**
     * The directory is created on each call before it is returned, so callers can write into it
     * directly.
     */
    override fun fileCacheDir(): FileCacheDir {
        val cacheDir = FileCacheService.getCache(FILE_DIR, CacheStrategies.smallCountStrategy)
        cacheDir.toFile().mkdirsSafely()
        return cacheDir
    }

    /**
     * The toggle and config are captured as they are at this call.
     */
    override fun taskFactory(): TaskProvider {
        return NonFatalTaskProvider(LaunchHelper.nonFatalOn, CcmsApmConfig.bugsnagMonitor)
    }

    /**
     * Missing config gives report rates of 0 and attribute rates of 100. If an exception is
     * thrown, the flags not yet assigned keep their previous values; for example, the video
     * thermal flag stays false.
     */
    override fun install() {
        try {
            needReportNonfatalCritical = ReportSampler.SampleDecider.checkRate(CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate ?: 0)
            if (needReportNonfatalCritical) {
                // do nothing
            } else if (LaunchHelper.flagPillarBox) {
                LLog.d("TaskManager", "Nonfatal_critical use session sample, not hit sample")
            }
            isCriticalAttributeSampled = ReportSampler.SampleDecider.checkRate(CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalAttributeSampleRate ?: 100)
            needReportNonfatalVideoThermal = ReportSampler.SampleDecider.checkRate(CcmsApmConfig.bugsnagMonitor?.nonFatalVideoThermalRate ?: 0)
            isVideoThermalAttributeSampled = ReportSampler.SampleDecider.checkRate(CcmsApmConfig.bugsnagMonitor?.nonFatalVideoThermalAttributeRate ?: 100)
        } catch (e: Throwable) {
            // ignored
        }
    }

    /**
     * Same toggle that reportInner checks first.
     */
    override fun canReport(): Boolean {
        return LaunchHelper.nonFatalOn
    }

    /**
     * Rebuilds a cached entry from its stored JSON.
     */
    override fun createInfo(json: String): ReportTask {
        return NonFatalInfo(json)
    }

    override fun createExtraInfo(): ReportTask? {
        return null
    }

    /**
     * Only critical NonFatalInfo entries lead to a log task; everything else returns at once.
     */
    override suspend fun onReportSucceed(task: ReportTask) {
        if (task !is NonFatalInfo || !task.isCriticalNonFatal()) {
            return
        }
        // The rate is passed to handleLogTask unchanged, and a missing config gives 0.
        val logRate = CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalLogRate ?: 0
        // The uploaded event's id goes with the log task so the two can be linked.
        val logExtraInfo = linkedMapOf<String, String>(Pair("event_uuid", getEventId(task)))
        var aptLogModule: AptLogModuleApi? = null
        // The module comes from SpearStore first, then from the factories. In debug builds a
        // missing module throws, to expose wrong init order. In release builds the log task is
        // skipped.
        try {
            aptLogModule = SpearStore.get(AptLogModuleApi::class.java)
        } catch (e: Throwable) {
            // falls back to the registered factories below
        }
        if (aptLogModule == null) {
            if (AppContext.isDebuggable) {
                aptLogModule = SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                    ?: throw RuntimeException("get ${AptLogModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                aptLogModule = try {
                    SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        // A null module here, possible only in release builds, means no log task is requested.
        aptLogModule?.handleLogTask(AptLogSource.CRITICAL_NONFATAL, logRate, logExtraInfo, null)
    }

    override fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String): ReportSampler? {
        return null
    }

    /**
     * Uploads for this module go through PortalReporter.
     */
    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    /**
     * The only entry that supplies the current thread and the full stack map; no thread dump
     * string is passed.
     */
    override fun reportVideoThermalNonfatal(
        t: Throwable,
        extra: Map<String, String>,
        currentThread: Thread,
        stackTraces: Map<Thread, Array<StackTraceElement>>
    ) {
        reportInner(t, NonFatalModuleApi.ReportType.NONFATAL_VIDEO_THERMAL, extra, null, currentThread, stackTraces)
    }
}
