/*
 * Keeps one repeating send job on ExecutorsManager.dataService that calls
 * EventSenderManager.sendEvents, and adjusts its fixed delay from send results. future holds the
 * live schedule, and resetFuture cancels it and starts a new one with currentPeriod. handleFail
 * doubles currentPeriod up to 600 seconds, handleSuccess returns it to defaultPeriod, and update
 * changes the default. Example with the default 40: failures give 80, 160, 320, 600, 600, and one
 * success goes back to 40.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.SafeRunnable
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.LoggerHandler
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.min

object EventSendScheduler {

    private const val INIT_DELAY: Long = 3
    private var future: ScheduledFuture<*>? = null
    private var mHandler: LoggerHandler? = null
    private var defaultPeriod = 40L
    private var currentPeriod = 40L
    private val task: SafeRunnable = SafeRunnable { runSendEventsTask() }

    private fun cancelSchedule() {
        try {
            // An already cancelled future is left alone; cancel(false) lets a send in progress
            // finish.
            if (future != null && future!!.isCancelled) {
                return
            }
            future?.cancel(false)
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    /**
     * A first schedule starts after INIT_DELAY seconds, while later ones wait one full
     * currentPeriod; all delays are in seconds.
     */
    private fun resetFuture(isFirstSchedule: Boolean = false) {
        try {
            cancelSchedule()
            future = when {
                isFirstSchedule -> {
                    ExecutorsManager.dataService.scheduleWithFixedDelay(
                        task, INIT_DELAY, currentPeriod, TimeUnit.SECONDS
                    )
                }
                else -> {
                    ExecutorsManager.dataService.scheduleWithFixedDelay(
                        task, currentPeriod, currentPeriod, TimeUnit.SECONDS
                    )
                }
            }
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    /**
     * Unlike resetFuture, this does not cancel a future already held.
     */
    fun startSchedule() {
        try {
            future = ExecutorsManager.dataService.scheduleWithFixedDelay(
                task, INIT_DELAY, currentPeriod, TimeUnit.SECONDS
            )
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    fun setHandler(handler: LoggerHandler?) {
        mHandler = handler
    }

    /**
     * A back-off in progress is kept: with default 40 and current 80, update(60) leaves current at
     * 80, and the next success drops it to 60.
     */
    fun update(scheduleSeconds: Long) {
        if (currentPeriod == defaultPeriod) {
            currentPeriod = scheduleSeconds
        }
        defaultPeriod = scheduleSeconds
        // Restarts with the short initial delay.
        resetFuture(true)
    }

    fun handleSuccess() {
        if (defaultPeriod == currentPeriod) {
            return
        }
        currentPeriod = defaultPeriod
        resetFuture()
    }

    fun handleFail() {
        // Each reschedule waits currentPeriod before its first retry, so the wait grows with the
        // back-off.
        currentPeriod = min(600L, currentPeriod * 2)
        resetFuture()
    }

    private fun runSendEventsTask() {
        // Also guards the sendDataImmediately path, which shares this task.
        if (!ShopeeTracker.isInitialized() || !ShopeeTracker.getInstance().isEnabled) {
            return
        }
        EventSenderManager.sendEvents()
    }

    /**
     * Runs the task once outside the schedule; a rejected submit is only logged.
     */
    fun sendDataImmediately() {
        try {
            val threadPool: ScheduledExecutorService = ExecutorsManager.dataService

            ExecutorProxy.executeOn(task, threadPool)
        } catch (e: RejectedExecutionException) {
            Logger.debug("EventSendScheduler", "RejectedExecutionException" + e.message)
        } catch (e: Exception) {
            Logger.debug("EventSendScheduler", "Exception" + e.message)
        }
    }
}
