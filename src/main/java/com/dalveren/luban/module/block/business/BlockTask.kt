/*
 * Lag-watch task. On each idle start, it posts one BlockHandleTask twice on a shared background
 * handler. The first post fires at the stack threshold (default 900 ms) and captures the main
 * stack, and the second fires at the lag threshold (default 1000 ms) and reports. Any dispatched
 * event wipes every pending post on that handler, which cancels both runs. run copies
 * property.autoStart into a companion flag, which BlockHandleTask reads through isAttribute to
 * decide whether to collect stacks, breadcrumbs and frame graphs.
 */
package com.dalveren.luban.module.block.business

import android.os.Looper
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.looper.LooperCore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.monitor.trace.Tracer

class BlockTask(property: TaskProperty) : PortalTask(property), LooperCore.FrameCallbackListener {

    /**
     * Only set and read through setReported/getReported.
     */
    private var reported: Boolean = false

    /**
     * Never changes, so isValid always returns true.
     */
    private val alive = true

    companion object {
        private const val TAG = "BLOCK_Task"

        /**
         * Created on first use and shared by every BlockTask through the companion. The handler
         * runs on a thread obtained under the name "blockTask".
         */
        val handlerLazy = synchronizedLazy {
            AsyncHandler(
                PreStartHandlerThreadUt.obtain("blockTask").looper,
                false
            )
        }

        /**
         * Stays true until some BlockTask's run sets it. Being shared, it holds the value from the
         * most recent run.
         */
        private var attributeEnabled = true

        fun isAttribute() = attributeEnabled
    }

    override fun onIdleStart() {
        runCatching {
            // The same instance is posted both times, because its first run stores the stack that
            // its second run reports. Both posts run in delay order, so the capture comes first
            // only while the stack threshold is below the lag threshold.
            val blockMonitor = BlockHandleTask(sampleRate, BlockType.WATCH_DOG)
            // 到达堆栈阈值时，抓取主线程堆栈
            handlerLazy.value.postDelayed(
                blockMonitor,
                CcmsApmConfig.blockMonitor?.uiLagStackThreshold ?: 900
            )
            // 到达卡顿阈值时，上报卡顿
            handlerLazy.value.postDelayed(
                blockMonitor,
                CcmsApmConfig.blockMonitor?.uiLagThreshold ?: 1000
            )
        }
    }

    /**
     * Does nothing when no BlockModuleApi is registered.
     */
    override suspend fun reportAllExistsData(intent: String) {
        SpearRegistry.resolve<BlockModuleApi>()?.reportExistsData()
    }

    override fun dispatch(event: Any?): Boolean {
        // A null token removes all callbacks and messages on the shared handler, including pending
        // runs posted by other BlockTask instances. It always returns false.
        handlerLazy.value.removeCallbacksAndMessages(null)
        return false
    }

    fun setReported(reported: Boolean) {
        this.reported = reported
    }

    fun getReported(): Boolean {
        return reported
    }

    override fun run() {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/block/business/BlockTask", "runnable")
        }
        LLog.verbose(TAG, "BlockTask run: $property")
        // 读取采样率，结果不使用
        sampleRate
        attributeEnabled = property.autoStart
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/block/business/BlockTask", "runnable")
        }
    }

    override fun isValid(): Boolean {
        return alive
    }
}
