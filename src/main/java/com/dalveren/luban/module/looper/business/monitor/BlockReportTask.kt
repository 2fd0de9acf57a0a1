/*
 * Runnable that, when run, reports an idle-handler block with the captured frames and start and
 * end times to the block module if one resolves, then offers blockStackTrace to the owner's lazily
 * created queue.
 */
package com.dalveren.luban.module.looper.business.monitor

import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.module.looper.data.BlockStackTrace

class BlockReportTask(
    val traces: Pair<String, Array<StackTraceElement>>,
    val startTime: Long,
    val endTime: Long,
    val owner: IdleHandlerMonitor,
    val blockStackTrace: BlockStackTrace
) : Runnable {

    override fun run() {
        SpearStore.resolve(BlockModuleApi::class.java)?.apply {
            reportBlock(BlockType.IDLE_HANDLER, traces.second, startTime, endTime)
        }
        owner.queueLazy.value.offer(blockStackTrace)
    }
}
