/*
 * Records frame-graph profiles to JSON files through FastStackDumper, then uploads them, for
 * BLOCK, ANR, FPS_NORMAL and FPS_SCROLL events. dump first checks that the profiler initialised
 * and applies a per-type sample rate. It then builds file names under the module's cache directory
 * and writes the files while holding the shared file lock. Before and after the write it emits
 * CrashEventReporter events, and on success it hands the file to reportFrameGraphData. The
 * callback overrides forward upload progress and results back to CrashEventReporter.
 * FrameGraphDeps reads cacheDir() and fileLock() through the registry, so dump uses the same
 * directory and lock this module exposes.
 */
package com.dalveren.luban.module.framegraph.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.faststack.FastStackData
import com.dalveren.luban.faststack.FastStackDumper
import com.dalveren.luban.module.framegraph.business.reporter.FrameGraphInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.DumpSamplingNotHitReport
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporterV2
import com.dalveren.luban.threads.ExceptionReporter2
import java.io.File
import java.util.concurrent.locks.Lock

class FrameGraphModule: BasePortalModule2(), FrameGraphModuleApi {
    companion object {
        private const val TAG = "FRAME_GRAPH_Module"
        private const val FILE_DIR = "frame_graph"
    }

    override fun dump(
        type: FrameGraphType,
        eventUuid: String?,
        eventStartTime: Long?,
        eventEndTime: Long?,
        commonInfo: Any?
    ): Boolean {
// 1.FastProfile初始化状态检测
// 2.采样率检测,未命中则尝试发起sampling not hit上报
// 3.dump具体实现
        if (FastStackDumper.dumpStatus.get() != 0) {
            LLog.i(TAG, "dumpFrameGraph, FastProfile init failed!,  init result: ${FastStackDumper.dumpStatus.get()}")
            return false
        }
        // A missing config or an unlisted type gives 0, which the check below treats as never hit.
        val sampleRate = when(type) {
            FrameGraphType.BLOCK -> CcmsApmConfig.fastProfileMonitor?.blockSampleRate?: 0
            FrameGraphType.ANR -> CcmsApmConfig.fastProfileMonitor?.anrSampleRate?: 0
            FrameGraphType.FPS_NORMAL -> CcmsApmConfig.fastProfileMonitor?.fpsNormalSampleRate?:0
            FrameGraphType.FPS_SCROLL -> CcmsApmConfig.fastProfileMonitor?.fpsScrollSampleRate?:0
            else -> 0
        }
        // Rates are out of 1000: at 1000 or more every event is dumped, at 0 or below none is. For
        // a rate of 250, the dump proceeds only when the sampling call returns a value below 250.
        if (sampleRate < 1000 && (sampleRate <= 0 || com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(1000) >= sampleRate)) {
            LLog.i(TAG, "dumpFrameGraph, type: $type not hit sample rate")
            // The outer runCatching silently drops a failure to build the reporter; the inner one
            // logs dispatch failures, so neither affects the false return.
            runCatching {
                val reporter = CrashEventReporter(
                    (System.currentTimeMillis()).toString(),
                    ReportType.FRAME_GRAPH,
                    eventUuid ?: "NoId",
                )
                runCatching {
                    reporter.dispatchEvent(DumpSamplingNotHitReport(sampleRate))
                }.onFailure {
                    LLog.e("CrashEventReporter", it)
                }
            }
            return false
        }
        if (type == FrameGraphType.ANR
            || type == FrameGraphType.BLOCK
            || type == FrameGraphType.FPS_SCROLL
            || type == FrameGraphType.FPS_NORMAL
        ) {
            val info = commonInfo as? CommonInfo
            try {
                // Held until the finally block, which runs even after the return inside try, so
                // concurrent dumps never write or upload under the same lock at once.
                FrameGraphDeps.fileLock?.lock()
                val device = try {
                    AppUtils2.getDeviceId3()
                } catch (e: Throwable) {
                    "unknown"
                }
                // Example: device "d1", type nameString "anr" and uuid "u1" give
                // "d1_anr_u1_M.json"; a null eventUuid appears as the text "null".
                val profileFileName = "${device}_${type.nameString}_${eventUuid}_M.json"
                // With a null cacheDir the parent is null, and java.io.File then treats the name
                // as a relative path.
                val profileFile = File(FrameGraphDeps.cacheDir?.toFile(), profileFileName)
                var backupFile: File? = null
                var compressedFile: File? = null
                // Backup and compressed files are only requested once AppContext is initialised;
                // otherwise FastStackData gets null for both.
                if (AppContext.isInitialized) {
                    // Reusing the base name keeps the three files paired, for example
                    // "d1_anr_u1_M.txt" and "d1_anr_u1_M.trace".
                    val backupFileName = profileFileName.replace(".json", ".txt")
                    val compressFileName = profileFileName.replace(".json", ".trace")
                    backupFile = File(FrameGraphDeps.cacheDir?.toFile(), backupFileName)
                    compressedFile = File(FrameGraphDeps.cacheDir?.toFile(), compressFileName)
                }
                val data = FastStackData(
                    otherData = FastStackData.OtherData(
                        eventUuid = eventUuid,
                        eventType = type.nameString,
                        eventStartTime = eventStartTime,
                        eventEndTime = eventEndTime,
                        buildUuid = AppUtils2.getBuildUuid()
                    ),
                    commonInfo = info,
                    profileFile = profileFile,
                    backupFile = backupFile,
                    compressedFile = compressedFile
                )
                // Pre- and post-dump reports are wrapped so a reporting failure never stops the
                // dump or changes its result.
                runCatching {
                    CrashEventReporter(
                        (System.currentTimeMillis()).toString(),
                        ReportType.FRAME_GRAPH,
                        eventUuid ?: "NoId"
                    ).reportDumpPreDump()
                }
                val result = FastStackDumper.dumpToFiles(
                    data
                )
                runCatching {
                    CrashEventReporter(
                        (System.currentTimeMillis()).toString(),
                        ReportType.FRAME_GRAPH,
                        eventUuid ?: "NoId"
                    ).reportDumpSampling(result, profileFile.exists())
                }
                // Upload is only started when the dumper reports success and the file is actually
                // on disk.
                if (result && profileFile.exists()) {
                    SpearRegistry.getApi<FrameGraphModuleApi>()?.reportFrameGraphData(
                        profileFile,
                        ReportChannel.RUNTIME.value,
                        eventUuid ?: "NoId"
                    )
                }
                return result
            } catch (e: Throwable) {
                LLog.e("FrameGraphManager", "dumpFrameGraph, err: ${e.message}")
                ExceptionReporter2.reportError(e)
            } finally {
                FrameGraphDeps.fileLock?.unlock()
            }
        }
        return false
    }

    /**
     * Creates the directory before returning so callers can write into it straight away.
     */
    override fun fileCacheDir(): FileCacheDir {
        val fileCache = FileCacheService.getCache(FILE_DIR, CacheStrategies.largeCountStrategy)
        mkdirsSafely(fileCache.toFile())
        return fileCache
    }

    /**
     * Rebuilds a reporter from the file path for each upload callback; failures are only logged,
     * so upload flow is never interrupted.
     */
    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        runCatching {
            CrashEventReporter.fromFile(
                fileName = filePath,
                type = ReportType.FRAME_GRAPH,
                eventUUID = eventUUID
            ).reportCrashInfoUploadPrepared()
        }.onFailure {
            LLog.e(TAG, it)
        }
    }

    override fun onReportExtraDataResult(
        filePath: String,
        status: ReportResult,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        runCatching {
            CrashEventReporter.fromFile(
                fileName = filePath,
                type = ReportType.FRAME_GRAPH,
                eventUUID = eventUUID
            ).reportExtraDataUploadResult(status, responseInfo, scene)
        }.onFailure {
            LLog.e(TAG, it)
        }
    }

    override fun onReportFileResult(
        filePath: String,
        status: ReportResult,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        runCatching {
            CrashEventReporter.fromFile(
                fileName = filePath,
                type = ReportType.FRAME_GRAPH,
                eventUUID = eventUUID
            ).reportCrashInfoUploadResult(status, responseInfo, scene)
        }.onFailure {
            LLog.e(TAG, it)
        }
    }

    override fun install() {
        LLog.i(TAG, "FrameGraphModule install")
    }

    override fun taskFactory(): TaskProvider {
        return FrameGraphTaskProvider(
            LaunchHelper.frameGraph,
            CcmsApmConfig.fastProfileMonitor
        )
    }

    /**
     * Frame graphs have no extra-info task.
     */
    override fun createExtraInfo(): ReportTask? = null

    /**
     * Each stored JSON record becomes a FrameGraphInfo report task.
     */
    override fun createInfo(json: String): ReportTask {
        return FrameGraphInfo(json)
    }

    /**
     * This is the directory that FrameGraphDeps.cacheDir reads, so dump writes into it.
     */
    override fun cacheDir(): FileCacheDir? {
        return fileMgr
    }

    override fun reporter(): ReportSampler {
        return PortalReporterV2
    }

    /**
     * The lock dump acquires via FrameGraphDeps.fileLock.
     */
    override fun fileLock(): Lock? {
        return fileLock
    }

    override fun initResult(): Int {
        return FastStackDumper.dumpStatus.get()
    }

    /**
     * Entry point dump uses after a successful write, tagged with the runtime channel.
     */
    override fun reportFrameGraphData(file: File?, scene: String, eventUUID: String) {
        reportData(file = file, scene = scene, eventUUID = eventUUID)
    }

    override suspend fun reportExistsData(scene: String) {
        reportAllExistsData(scene)
    }

    /**
     * No separate reporter is provided for extra data.
     */
    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): ReportSampler? = null
}
