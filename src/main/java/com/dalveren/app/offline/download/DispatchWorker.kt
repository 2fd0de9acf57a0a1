/*
 * Drains the manager's pending queue while holding queueLock, starting one task per loop pass
 * while the resolved network policy allows downloads, the active count is below the policy's
 * maxConcurrency and a semaphore permit can be taken without blocking. Any failed check ends the
 * pass, and a disallowed network first discards everything still queued.
 */
package com.dalveren.app.offline.download

/**
 * 任务调度器
 *
 * 从 taskQueue 中取出待下载任务并启动下载，或在网络不可用时清空排队任务。
 *
 * **调度步骤（synchronized 保护）：**
 * 1. 检查 taskQueue 是否非空
 * 2. 检查当前网络策略是否允许下载，不允许则清空排队任务
 * 3. 检查 activeIds 是否 < maxConcurrency（并发上限）
 * 4. `tryAcquire(permit)` 非阻塞获取并发令牌（已满则直接跳出）
 * 5. `taskQueue.poll()` 取出任务并启动下载
 */
class DispatchWorker(private val manager: OfflineDownloadManager) : () -> Unit {

    override fun invoke() {
        synchronized(manager.queueLock) {
            while (manager.taskQueue.isNotEmpty()) {
                val policy = OfflineDownloadPolicy.resolvePolicy()
                if (!policy.canDownload) {
                    manager.discardQueuedWhenOffline()
                    break
                }
                if (manager.activeIds.size >= policy.maxConcurrency) break
                if (!manager.concurrencyPermits.tryAcquire()) break
                val task = manager.taskQueue.poll()
                // A null poll means nothing was taken, so the permit acquired above is returned
                // before the loop condition is checked again.
                if (task == null) {
                    manager.concurrencyPermits.release()
                    continue
                }
                manager.startTask(task, policy)
            }
        }
    }

}
