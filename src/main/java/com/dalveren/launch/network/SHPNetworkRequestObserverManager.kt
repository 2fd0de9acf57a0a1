/*
 * Tracks network requests during launch and tells registered listeners when each one finishes.
 * Start and finish events are not handled on the caller's thread. Each is wrapped in a task and
 * handed to ExecutorProxy together with one executor built from a single-thread pool, whose tasks
 * run one at a time in submission order. A finish cancels and drops any timeout Timer kept for the
 * request, marks the request completed, then notifies every listener; a later start for the same
 * request clears both again. getInstance lazily builds one shared instance with no listeners.
 */
package com.dalveren.launch.network

import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.trace.Tracer
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SHPNetworkRequestObserverManager(listeners: HashSet<NetworkRequestListener>) : NetworkRequestObserver {
    /**
     * Listeners are kept as keys of a concurrent map, with true as a placeholder value, so the set
     * can be iterated while other threads change it.
     */
    private val listeners = ConcurrentHashMap<NetworkRequestListener, Boolean>()

    //状态标识为finished的请求集合
    private val completedRequests = ConcurrentHashMap<LaunchNetworkRequest, Boolean>()

    //处理单个请求某状态的超时的Timer集合
    private val timers = ConcurrentHashMap<LaunchNetworkRequest, Timer>()
    private var executor: ExecutorService =
        Executors.newSingleThreadExecutor(NetworkThreadFactory())

    init {
        for (listener in listeners) {
            this.listeners[listener] = true
        }
    }

    /**
     * A request that starts again is no longer finished; its pending timeout Timer is dropped.
     */
    override fun onRequestStart(request: LaunchNetworkRequest) {
        ExecutorProxy.executeOn(Runnable {
            timers.remove(request)?.cancel()
            completedRequests.remove(request)
        }, executor)
    }

    override fun onRequestFinished(request: LaunchNetworkRequest) {
        ExecutorProxy.executeOn(Runnable {
            // 在主线程运行时记录trace
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            // Tracer.begin and Tracer.end are gated on the same flag, so a trace is opened and
            // closed only when this task runs on the main looper thread.
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/launch/network/SHPNetworkRequestObserverManager\$3", "runnable")
            }
            val timer = timers[request]
            timer?.cancel()
            timers.remove(request)
            completedRequests[request] = true
            for (listener in listeners.keys) {
                listener.onRequestFinished(request)
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/launch/network/SHPNetworkRequestObserverManager\$3", "runnable")
            }
        }, executor)
    }

    override fun postRequestFinished(request: LaunchNetworkRequest) {
        // Queued on the same executor as the start and finish tasks, so it runs after any task
        // already submitted there.
        ExecutorProxy.executeOn(RequestNotifyTask(this, request), executor)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SHPNetworkRequestObserverManager? = null

        @JvmStatic
        fun getInstance(): NetworkRequestObserver {
            // The unlocked check skips the lock once the instance exists, and the second check
            // inside the lock stops two racing threads from each creating one; @Volatile makes the
            // finished instance visible to other threads.
            if (instance == null) {
                synchronized(SHPNetworkRequestObserverManager::class.java) {
                    if (instance == null) {
                        instance =
                            SHPNetworkRequestObserverManager(HashSet<NetworkRequestListener>())
                    }
                }
            }
            return instance!!
        }
    }
}
