/*
 * Keeps a set of collectors that gather runtime diagnostics, and mirrors an "important" subset as
 * JSON into a stub file that the native ANR monitor copies into its report. start() builds the
 * collector list, launches the update task on the IO dispatcher, marks the tracker started and
 * then resets each collector. update() asks every collector to collect, then refreshes
 * importantInfo and rewrites the stub through InfoWriter. updateInfo() separately writes an ANR
 * report stub to a file the caller passes in. All three catch and log every Throwable instead of
 * throwing.
 */
package com.dalveren.luban.common.utils.extra

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.runOrRepeat
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.module.anr.business.AnrTask
import com.dalveren.luban.module.anr.business.BaseAnrTask
import com.dalveren.luban.module.anr.business.PortalInfoFieldWriter
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import java.io.File

object ExtraInfoTracker {

    private const val TAG = "ExtraInfoTracker"

    /**
     * Comes from StubFileProvider, so it is null when no AnrModuleApi is available, and no stub is
     * ever written then.
     */
    private val stubFile by synchronizedLazy(StubFileProvider)

    private val updateTask by synchronizedLazy(TrackerFactory2)

    /**
     * Volatile because update() reads it on the IO coroutine while start() writes it under the
     * object lock.
     */
    @Volatile
    var isStarted: Boolean = false
        private set
    /**
     * Stays null unless the launch was post-fast-open; InfoWriter serializes exactly this object.
     */
    internal var importantInfo: PortalInfo.ImportantExtraInfo? = null
    @JvmField
    var updateIntervalMs = 30 * 1000L

    /**
     * List order is the order in which collectors collect and fill importantInfo.
     */
    private val collectors: ArrayList<ExtraInfoCollector> = arrayListOf()

    /** The extra-info stub (importantInfo as JSON) that the native ANR monitor copies into a report. */
    val exitInfoTemplateFile: File?
        get() = stubFile

    private var job: Job? = null

    /**
     * Synchronized so two concurrent callers can't both pass the isStarted check and register the
     * collectors twice.
     */
    @Synchronized
    fun start() {
        if (isStarted) {
            LLog.warn(TAG, "ExtraInfoTracker has started!")
            return
        }
        try {
            collectors += CpuTracker

            // GC and memory tracking and the important-info stub are set up only after a
            // post-fast-open launch; otherwise only CPU is collected.
            if (LaunchHelper.isPostFastOpen) {
                importantInfo = PortalInfo.ImportantExtraInfo()
                stubFile?.let { it.createFreshFile() }
                collectors += GcTracker
                collectors += MemoryTracker
            }

            // The job is launched before isStarted is set, and update() returns early until
            // isStarted is true.
            job = LubanScope.launch(AppDispatchers.ioDispatcher) {
                updateTask.runOrRepeat()
            }
            isStarted = true
            collectors.forEach { it.reset() }
        } catch (e: Throwable) {
            LLog.warn(TAG, "start, err: $e")
        }
    }

    /** start() under the name the ANR task and the touch monitor call. */
    fun start2() = start()

    /**
     * Writes the ANR portal-info stub for [task] into [stubFile]: the report without a stack, with
     * the ANR point id and the current ccms version, which the native monitor fills on an ANR.
     */
    fun updateInfo(task: BaseAnrTask?, stubFile: File) {
        try {
            val info = AnrTask.AnrReportBuilder.build(task, null, PortalDataCollector.createPageInfo(), null)
            // A missing first entry or a failure while tagging commonInfo is swallowed here, so
            // the stub is still written untagged.
            runCatching {
                info.entries?.get(0)?.commonInfo?.let { commonInfo ->
                    commonInfo.setPointId(CommonInfo.PointId.AndroidANR)
                    commonInfo.updateCcmsVersion()
                }
            }
            stubFile.writeTruncating(PortalInfoFieldWriter(info))
        } catch (e: Throwable) {
            LLog.warn(TAG, "updateInfo, err: $e")
        }
    }

    /**
     * Collecting runs first, so setInfo copies the values each collector has just gathered.
     */
    suspend fun update() {
        if (!isStarted) {
            LLog.warn(TAG, "ExtraInfoTracker has not been started! please call start() first")
            return
        }
        try {
            collectors.forEach {
                it.collectExtraInfo()
            }
            // the stub file is only written when both the info and the file are available
            if (importantInfo != null && stubFile != null) {
                importantInfo?.let { setInfo(it) }
                stubFile?.writeTruncating(InfoWriter)
            }
        } catch (e: Throwable) {
            LLog.warn(TAG, "update extra info, err: $e")
        }
    }

    fun setInfo(importantExtraInfo: PortalInfo.ImportantExtraInfo) {
        try {
            // The page id comes from whichever page tracker is active now; if this throws, the
            // fields set before the failure keep their new values and the collectors are skipped.
            importantExtraInfo.pageId = PageTrackerRegistry.getActiveTracker().getPageId()
            importantExtraInfo.foreground = AppForegroundMgr.isForeground
            collectors.forEach {
                it.updateImportantInfo(importantExtraInfo)
            }
        } catch (e: Throwable) {
            LLog.warn(TAG, "setInfo, err: $e")
        }
    }
}
