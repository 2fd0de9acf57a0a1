/*
 * Declares the start hook shared by looper monitors, plus a reporter that turns one slow-message
 * measurement into an executed-message record and hands it to the MessageMonitor of the LOOPER
 * task.
 */
package com.dalveren.luban.module.looper.business.monitor

import android.os.SystemClock
import com.dalveren.luban.module.looper.business.LooperTask
import com.dalveren.luban.module.looper.data.ExecutedMessageInfoPool
import com.dalveren.luban.module.manager.TaskManagerFacade

internal interface LooperMonitor {

    fun startMonitor()

    object FatMessageReporter {
        fun report(
            type: String,
            stackTrace: String?,
            wallT: Long,
            dispatchT: Long,
            cpuT: Long
        ) {
            // Returns silently when no LOOPER task is registered or it holds no MessageMonitor;
            // only the first MessageMonitor found is used.
            val messageMonitor = (TaskManagerFacade.getTask("LOOPER") as LooperTask?)
                ?.monitors
                ?.filterIsInstance<MessageMonitor>()
                ?.getOrNull(0) ?: return
            // The id is used up even when the pool then yields no record, so ids can have gaps.
            val id = messageMonitor.idCounter.getAndIncrement()
            ExecutedMessageInfoPool.obtain()?.let { info ->
                info.id = id
                info.type = MessageMonitor.MessageType2.FAT
                info.extra = type
                info.stackTrace = stackTrace ?: ""
                info.startTime = wallT
                info.endTime = dispatchT
                // Wall time is dispatch time minus start time; for example, 1000 and 1250 give
                // 250.
                info.wallTime = info.endTime - info.startTime
                info.cpuTime = cpuT
                messageMonitor.dispatchInfo(info)
                messageMonitor.endTime = SystemClock.uptimeMillis()
            }
        }
    }
}
