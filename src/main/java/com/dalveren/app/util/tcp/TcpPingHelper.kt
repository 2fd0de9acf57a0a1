/*
 * Runs a ping action every tcpPingIntervalTimeInSeconds while a TCP connection is reported up.
 * With the network store's thread-pool helper off, a self-rescheduling Runnable on the given
 * ScheduledExecutorService does the work and keeps its latest Future in pingTask. With the helper
 * on, the task is dispatched to TaskExecutor's IO pool along with the interval. start does nothing
 * when the interval is zero or negative.
 */
package com.dalveren.app.util.tcp

import android.os.Looper
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.arch.network.store.NetworkConfigStore
import com.dalveren.monitor.trace.Tracer
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.Task2
import com.dalveren.threadpool.TaskExecutor
import text.AppCallbacks
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TcpPingHelper(
    store: SettingConfigStore,
    private val shopeeNetworkDataStore: NetworkConfigStore,
    private val executor: ScheduledExecutorService,
    getMinAppVersion: () -> Unit,
    isTcpConnected: () -> Boolean,
) {
    var pingTask: Future<*>? = null

    /**
     * getMinAppVersion is stored as the action run on each connected tick.
     */
    private val pingAction: () -> Unit = getMinAppVersion
    private val isTcpConnected: () -> Boolean = isTcpConnected
    private val intervalSeconds = store.tcpPingIntervalTimeInSeconds.toLong()

    fun start() {
        if (intervalSeconds <= 0) return

        if (!shopeeNetworkDataStore.isThreadPoolHelperEnabled) {
            pingTask = executor.schedule(object : Runnable {
                override fun run() {
                    // Tracing brackets the run only when it executes on the main thread.
                    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                    if (isMainThread) {
                        Tracer.begin("run", "com/dalveren/app/util/tcp/TcpPingHelper\$start\$1", "runnable")
                    }
                    // Only a connected check reschedules, so one disconnected tick ends the chain
                    // until start is called again.
                    if (isTcpConnected()) {
                        pingAction()
                        pingTask = executor.schedule(this, intervalSeconds, TimeUnit.SECONDS)
                    }
                    if (isMainThread) {
                        Tracer.end("run", "com/dalveren/app/util/tcp/TcpPingHelper\$start\$1", "runnable")
                    }
                }
            }, intervalSeconds, TimeUnit.SECONDS)
        } else {
            val poolType = PoolType.IO
            val unit = TimeUnit.SECONDS
            // Delayed tasks are not accepted on the fixed pool or without a time unit
            if (poolType != PoolType.Fixed && (unit != null || intervalSeconds == 0L)) {
                // On this path the connection check only skips the ping action for that run.
                // Unlike the executor path, a disconnected tick does nothing to the dispatched
                // task.
                TaskExecutor.Holder.instance.dispatch(
                    poolType,
                    Task2<Unit> {
                        if (isTcpConnected()) {
                            pingAction()
                        }
                    },
                    5,
                    0L,
                    intervalSeconds,
                    unit,
                    AppCallbacks()
                )
            }
        }
    }
}
