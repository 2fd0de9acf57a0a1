/*
 * Runs a countdown as a flow launched in the caller's scope, reporting each remaining tick and
 * normal completion to a listener. start, reset and stop share one mutex and cancel and await the
 * current job before acting, so at most one countdown runs. start and reset behave identically,
 * restarting from the full tick count.
 */
package com.dalveren.luban.threads.timer

import com.dalveren.luban.base.logger.LLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ResettableTimer(
    private val ticks: Long,
    private val intervalMillis: Long,
    private val timerListener: CountdownListener,
    private val scope: CoroutineScope
) {
    private var job: Job? = null

    private var mutex = Mutex()

    // Counts down from ticks to 1, waiting intervalMillis after each emitted value
    private var tickFlow: Flow<Long> = flow {
        var remaining = ticks
        while (remaining > 0) {
            emit(remaining)
            delay(intervalMillis)
            remaining--
        }
    }.onCompletion { cause ->
        if (cause == null) {
            timerListener.onFinish()
        } else {
            LLog.d(
                "ResettableTimer",
                "tickProducer cancel or exception , $cause"
            )
        }
    }.onEach { remaining ->
        timerListener.onTick(remaining, ticks)
    }.catch {
        LLog.d(
            "ResettableTimer",
            "tickProducer catch exception , $it"
        )
    }

    suspend fun reset(): Unit = mutex.withLock {
        // Joining ensures the old countdown's callbacks have stopped before the new job launches.
        job?.cancelAndJoin()
        job = tickFlow.launchIn(scope)
    }

    suspend fun start(): Unit = mutex.withLock {
        job?.cancelAndJoin()
        job = tickFlow.launchIn(scope)
    }

    suspend fun stop(): Unit = mutex.withLock {
        job?.cancelAndJoin()
        job = null
    }

}
