/*
 * Hands block events to a background handler and plugs block data into the portal upload pipeline
 * of BasePortalModule2. reportBlock checks the blockReportInput toggle and fetches the "BLOCK"
 * task from TaskManagerFacade. For INPUT and IDLE_HANDLER blocks, it posts a BlockHandleTask built
 * with the block monitor's input sample rate onto BlockTask's lazy handler. The other overrides
 * give the base class its cache directory, task provider, JSON-to-BlockInfo factory, reporter and
 * file lock. reportBlockData and reportExistsData forward to the base class's upload methods.
 */
package com.dalveren.luban.module.block.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.module.block.data.BlockInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.reporter_http.PortalReporter
import java.io.File
import java.util.concurrent.locks.Lock

class BlockModule : BasePortalModule2(), BlockModuleApi {
    /**
     * Uses the "block" cache under the small-count strategy and creates its directory on every
     * call, so later writes find it in place.
     */
    override fun fileCacheDir(): FileCacheDir {
        return FileCacheService.getCache(FILE_DIR, CacheStrategies.smallCountStrategy)
            .also { it.toFile().mkdirsSafely() }
    }

    companion object {
        private const val TAG = "BLOCK_Module"
        private const val FILE_DIR = "block"
    }

    /**
     * Returns the inherited fileMgr rather than looking the directory up again through
     * fileCacheDir.
     */
    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }

    override fun install() {
        LLog.verbose(TAG, "BlockModule install")
    }

    /**
     * 触发上报
     * @param type 见[BlockType]
     */
    override fun reportBlock(
        type: BlockType,
        stackTraces: Array<StackTraceElement>,
        startUptime: Long,
        endUptime: Long
    ) {
        LLog.verbose(TAG, "reportBlock")
        // The toggle is read before the task lookup, so nothing is fetched or queued while it is
        // off.
        if (!LaunchHelper.blockReportInput) {
            LLog.verbose(TAG, "reportBlock, toggle 'blockReportInput' is off, skip!")
            return
        }
        LLog.verbose(TAG, "reportBlockStart")

        // If no "BLOCK" task is registered, the cast yields null and the whole call does nothing.
        val task = TaskManagerFacade.getTask("BLOCK") as BlockTask?
        task?.let {
            // only input and idle-handler blocks are reported
            if (type == BlockType.INPUT || type == BlockType.IDLE_HANDLER) {
                val isOpenReportInputBlock = LaunchHelper.blockReportInput
                if (!isOpenReportInputBlock) {
                    LLog.verbose("BLOCK_Task", "blockReportInput is off, skip!")
                } else {
                    // The config is cast to BlockMonitor, and its inputSampleRate is applied to
                    // both INPUT and IDLE_HANDLER blocks.
                    val blockInfo = (task.property.config as CcmsApmConfig.BlockMonitor)
                    val sampleRate = blockInfo.inputSampleRate
                    val runnable = BlockHandleTask(
                        sampleRate,
                        type,
                        stackTraces,
                        startUptime,
                        endUptime
                    )
                    // Posting moves the stack handling off the calling thread; the handler is
                    // created the first time handlerLazy is read.
                    BlockTask.handlerLazy.value.post(runnable)
                }
            }
        }
    }

    override fun reportBlockData(file: File?) {
        this.reportData(file)
    }

    override fun taskFactory(): TaskProvider {
        // The provider receives the blockOn toggle and the blockMonitor config as they stand when
        // this factory is called.
        return BlockTaskProvider(LaunchHelper.blockOn, CcmsApmConfig.blockMonitor)
    }

    override fun createInfo(json: String): ReportTask {
        return BlockInfo(json)
    }

    /**
     * Always true, so no extra gate is added here.
     */
    override fun canReport(): Boolean {
        return true
    }

    override fun createExtraInfo(): ReportTask? {
        return null
    }

    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): ReportSampler? {
        // No extra reporter or extra info is supplied, so block data goes only through
        // PortalReporter.
        return null
    }

    /**
     * Returns the inherited fileLock, which the base class uses to serialize access to the cached
     * files.
     */
    override fun fileLock(): Lock {
        return fileLock
    }
}
