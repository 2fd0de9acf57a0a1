/*
 * Runs FastStack.monitoringBlockingGc over this task's start and end times and stores the returned
 * status in FastStackDumper.blockingGcStatus, which writeDump checks.
 */
package com.dalveren.luban.faststack

import com.dalveren.luban.threads.RunnableExecutor

internal class BlockingGcMonitorTask (val startTime: Long, val endTime: Long): (RunnableExecutor) -> Unit {
  override fun invoke(executor: RunnableExecutor) {
    FastStackDumper.blockingGcStatus.set(
      FastStack.monitoringBlockingGc(
          startTime,
        endTime,
          )
    )
  }
}
