/*
 * Times every idle handler on the main thread's MessageQueue by replacing the queue's private
 * idle-handler list with an IdleHandlerList, whose add wraps each IdleHandler in an
 * IdleHandlerWrapper. startMonitor re-adds the handlers already registered so they are wrapped
 * too, writes the new list into the queue, and then starts the shared StackTracer. Each wrapper
 * arms the tracker before calling the original handler and disarms it afterwards. When the call
 * outlasts pollIntervalMs and a stack was sampled, the stack goes to a single-thread pool task, to
 * FatMessageReporter and to LooperMonitorDispatcher.
 */
package com.dalveren.luban.module.looper.business.monitor

import android.annotation.SuppressLint
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.looper.LimitLinkedQueue
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.looper.business.LooperConfig
import com.dalveren.luban.module.looper.business.listener.LooperMonitorDispatcher
import com.dalveren.luban.module.looper.business.utils.StackTracer
import com.dalveren.luban.module.looper.data.BlockStackTrace
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.threadpool.PoolType

/**
 * 针对MessageQueue的IdleHandler监控
 */
class IdleHandlerMonitor: LooperMonitor {

    /**
     * Idle handlers passed to add are stored as wrappers. wrapperMap records which wrapper belongs
     * to which original, so a later remove of the original finds its wrapper. Elements that are
     * not idle handlers are stored as given.
     */
    inner class IdleHandlerList<T> : ArrayList<Any>() {
        override fun add(element: Any): Boolean {
            return when (element) {
                is MessageQueue.IdleHandler -> {
                    val wrapper = IdleHandlerWrapper(element)
                    wrapperMap[element] = wrapper
                    super.add(wrapper)
                }
                else -> super.add(element)
            }
        }

        override val size: Int
            get() = super.size

        override fun removeAt(index: Int): Any {
            return super.removeAt(index)
        }

        /**
         * Accepts either the wrapper or the original handler. A wrapper drops its own map entry.
         * An original is looked up in wrapperMap and its wrapper is removed. Anything else falls
         * through to a plain remove.
         */
        override fun remove(element: Any): Boolean {
            if (element is IdleHandlerWrapper) {
                wrapperMap.remove(element.originIdleHandler)
                return super.remove(element)
            }
            wrapperMap.remove(element)?.let {
                return super.remove(it)
            }
            return super.remove(element)
        }

        private val wrapperMap = HashMap<Any, IdleHandlerWrapper>()
    }

    interface IdleCallback {
        fun onIdleMessage(message: String)
    }

    /**
     * Shared by every wrapper and created on first access. Its sampling period, pollIntervalMs, is
     * also the slow-call threshold used in queueIdle.
     */
    val trackerLazy = synchronizedLazy { StackTracer(LooperConfig.pollIntervalMs) }

    val queueLazy = synchronizedLazy { LimitLinkedQueue<BlockStackTrace>(LooperConfig.maxStackDepth.toLong(), LooperConfig.dumpIntervalMs) }

    @SuppressLint("SoonBlockedPrivateApi")
    @Suppress("UNCHECKED_CAST")
    override fun startMonitor() {
        val list = IdleHandlerList<Any>()
        try {
            // On versions after M the queue comes from Looper.getQueue and the field is read by
            // plain reflection. Older versions read Looper.mQueue through ReflectUtils instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                val messageQueue = Looper.getMainLooper().queue
                val idleField = messageQueue.javaClass.getDeclaredField("mIdleHandlers")
                idleField.isAccessible = true
                val old = idleField.get(messageQueue) as ArrayList<Any?>
                // The old contents are copied in before the swap; without this, handlers
                // registered before monitoring would vanish from the queue.
                restoreIdleHandlers(list, old)
                idleField.set(messageQueue, list)
            } else {
                val queue =
                    ReflectUtils.readField(Looper::class.java, Looper.getMainLooper(), "mQueue") as MessageQueue?
                val idleField = ReflectUtils.readField(MessageQueue::class.java, queue, "mIdleHandlers")
                restoreIdleHandlers(list, idleField as ArrayList<*>?)
                ReflectUtils.writeField(MessageQueue::class.java, "mIdleHandlers", queue, list)
            }
        } catch (e: Throwable) {
            // reflection failures leave the original idle handler list in place
        }
        // Runs even when the swap threw, so the tracker is started either way.
        trackerLazy.value.start()
    }

    private fun restoreIdleHandlers(target: IdleHandlerList<Any>, old: ArrayList<*>?) {
        if (old.isNullOrEmpty()) return
        LLog.verbose("IdleHandlerMonitor", "old IdleHandler size: ${old.size}")
        old.filterNotNull().forEach {
            target.add(it)
        }
    }

    inner class IdleHandlerWrapper(
        val originIdleHandler: MessageQueue.IdleHandler
    ) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            // Both uptime and thread CPU time are taken, so the report can give the handler's CPU
            // time, endCpuTime - startCpuTime, next to its wall time.
            val startTime = SystemClock.uptimeMillis()
            val startCpuTime = SystemClock.currentThreadTimeMillis()
            // Arms the tracker by setting lastUptime to now plus thresholdMillis and enabling
            // dumps. Clearing lastStackTrace first keeps a stack left from an earlier call from
            // being reported for this one.
            trackerLazy.value.let {
                it.lastStackTrace = null
                it.lastUptime.set(SystemClock.uptimeMillis() + it.thresholdMillis)
                it.dumpEnabled.set(true)
                it.delayMultiplier.set(1)
            }
            val ret = originIdleHandler.queueIdle()
            trackerLazy.value.let {
                it.dumpEnabled.set(false)
                it.delayMultiplier.set(1)
            }
            val endTime = SystemClock.uptimeMillis()
            val endCpuTime = SystemClock.currentThreadTimeMillis()
            // For example, with pollIntervalMs at 100, a handler running from 5000 to 5250 ms is
            // reported and one ending at 5080 is not. Nothing is reported either when no stack was
            // sampled.
            if (endTime - startTime > LooperConfig.pollIntervalMs) {
                trackerLazy.value.lastStackTrace?.let {
                    val message = BlockStackTrace(
                        it.first,
                        SystemClock.uptimeMillis(),
                        it.second.toList()
                    )
                    val task = BlockReportTask(
                        it,
                        startTime,
                        endTime,
                        this@IdleHandlerMonitor,
                        message
                    )
                    ThreadPoolUtils.executeOn(task, PoolType.Single)
                    val blockMessage = "" + it.first
                    LooperMonitor.FatMessageReporter.report(
                        "idleHandler",
                        blockMessage,
                        startTime,
                        endTime,
                        endCpuTime - startCpuTime
                    )
                    LooperMonitorDispatcher.INSTANCE.onIdleMessage(blockMessage)
                }
            }
            // The original handler's return value is passed through unchanged, so whether the
            // handler stays registered is decided as before.
            return ret
        }
    }
}
