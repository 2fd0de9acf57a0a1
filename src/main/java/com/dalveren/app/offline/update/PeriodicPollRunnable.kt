/*
 * One tick of the polling loop: unless polling has been stopped, it starts a background manifest
 * refresh and posts itself again after intervalMillis on the cache handler, so the loop keeps
 * going until pollingActive turns false.
 */
package com.dalveren.app.offline.update

import android.os.Looper
import com.dalveren.app.offline.Dispatcher2
import com.dalveren.monitor.trace.Tracer

class PeriodicPollRunnable(
    private val manager: UpdateManager,
    private val intervalMillis: Long,
) : Runnable {
    override fun run() {
        // 仅在主线程执行时记录 trace
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/app/offline/update/UpdateManager\$startPeriodicPolling\$1", "runnable")
        }
        // 已停止轮询时直接退出，避免重复调度
        if (!manager.pollingActive) {
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/app/offline/update/UpdateManager\$startPeriodicPolling\$1", "runnable")
            }
            return
        }
        // 每次触发先执行一次 manifest 更新，再安排下一次轮询
        Dispatcher2.execute(PeriodicPollTask(manager))
        Dispatcher2.cacheHandler.postDelayed(this, intervalMillis)
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/app/offline/update/UpdateManager\$startPeriodicPolling\$1", "runnable")
        }
    }
}
