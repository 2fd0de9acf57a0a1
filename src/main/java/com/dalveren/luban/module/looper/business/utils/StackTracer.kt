/*
 * Samples the main thread's stack from a coroutine running on its own single-thread executor.
 * start launches a loop that waits thresholdMillis times delayMultiplier and then, while
 * dumpEnabled is set, stores the main thread's state and frames in lastStackTrace. When the main
 * thread is BLOCKED, every thread's frames are stored as well. After each dump the multiplier is
 * raised, so the dumps back off. Callers share lastUptime, dumpEnabled and delayMultiplier with
 * the loop, and the stopped flag is checked before each wait.
 */
package com.dalveren.luban.module.looper.business.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.PreStartHandlerThreadUt

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StackTracer(mainLooperTracerMs: Long) {

    /**
     * stack trace
     */
    @Volatile
    var lastStackTrace: Pair<String, Array<StackTraceElement>>? = null

    /**
     *  不能少于 100
     */
    val thresholdMillis = (mainLooperTracerMs / 2).coerceAtLeast(100L)

    /**
     * Reference uptime read by the loop; start sets it to the current uptime, and the logged lag
     * is measured from it.
     */
    var lastUptime = AtomicLong(0L)

    /**
     * 置为 true 后不再继续 dump
     */
    private val stopped = AtomicBoolean(false)
    private val started = AtomicBoolean(false)
    /**
     * Checked on every loop iteration; while it is false the loop keeps waking but takes no dump.
     */
    val dumpEnabled = AtomicBoolean(false)

    private val handlerThread = PreStartHandlerThreadUt.obtain("stackTracer_${this.hashCode()}")
    private val handler = Handler(handlerThread.looper)

    /**
     * The delay multiplier for the dump process.
     */
    val delayMultiplier = AtomicInteger(1)
    /**
     * A single dedicated thread runs the sampling loop, so dumpStack is not called on the main
     * thread.
     */
    private val dispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    private var job: Job? = null

    fun start() {
        // Only the first call launches the loop, because started is not reset anywhere in this
        // class.
        if (started.compareAndSet(false, true)) {
            lastUptime.set(SystemClock.uptimeMillis())
            // Any still-active previous job is cancelled before a new one replaces it.
            if (job?.isActive == true) {
                job?.cancel("Canceled then reStart")
            }

            /**
             * start with delay of 1 * thresholdMillis
             */
            job = LubanScope.launch(dispatcher) {
                if (stopped.get()) return@launch
                delay(thresholdMillis * delayMultiplier.get())
                while (true) {
                    val now = SystemClock.uptimeMillis()
                    if (now > lastUptime.get() && dumpEnabled.get()) {
                        LLog.verbose("LOOPER_StackTracer", "catchStack(), lag: ${SystemClock.uptimeMillis() - lastUptime.get()}")
                        // Runs on the dispatcher thread, so the main-thread check in dumpStack
                        // passes and a real trace is taken.
                        val stackTrace = MainThreadStackDumper.dumpStack()
                        lastStackTrace = stackTrace
                        // increase the delay multiplier to avoid frequent dump
                        delayMultiplier.getAndIncrement()
                    }
                    if (stopped.get()) return@launch
                    // Each dump lengthens this wait by one threshold: with 150 ms, the wait is 150
                    // before the first dump, then 300, then 450.
                    delay(thresholdMillis * delayMultiplier.get())
                }
            }
        }
    }

    object MainThreadStackDumper {
        fun dumpStack(): Pair<String, Array<StackTraceElement>> {
            // Called on the main thread, it returns an empty string and an empty array instead of
            // dumping.
            if (ThreadUtils2.isMainThread()) {
                LLog.verbose("LOOPER_StackTracer", "can't dump stack trace on main thread")
                return Pair("", emptyArray())
            }
            var trace = ""
            val errorStackBuilder = StringBuilder()
            val mainThread = Looper.getMainLooper().thread
            val mainThreadState = mainThread.state
            // The text starts with the main thread's state, followed by one line per stack frame.
            errorStackBuilder.append(mainThreadState.toString() + "\n")
            val mainStackArr = mainThread.stackTrace

            for (i in mainStackArr.indices) {
                trace = mainStackArr[i].toString()
                errorStackBuilder.append(trace + "\n")
            }
            // Only when the main thread is BLOCKED are all live threads appended, each as a blank
            // line, its thread description and its frames.
            if (mainThreadState == Thread.State.BLOCKED) {
                val map = Thread.getAllStackTraces()
                for (entry in map.entries) {
                    errorStackBuilder.append("\n")
                    errorStackBuilder.append(entry.key.toString() + "\n")
                    val threadStackArr = entry.value
                    var threadStackBuilder: String
                    for (j in threadStackArr.indices) {
                        threadStackBuilder = threadStackArr[j].toString()
                        errorStackBuilder.append(threadStackBuilder + "\n")
                    }
                }
            }
            // The returned array holds only the main thread's frames, even when the text also
            // includes the other threads.
            return Pair(errorStackBuilder.toString(), mainStackArr)
        }
    }
}
