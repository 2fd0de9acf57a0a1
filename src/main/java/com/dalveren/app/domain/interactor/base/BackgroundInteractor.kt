package com.dalveren.app.domain.interactor.base

import com.dalveren.app.util.EventBusHelper
import org.androidannotations.api.BackgroundExecutor
import org.androidannotations.api.UiThreadExecutor
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the interactors run on the background executor: [execute] queues a run of [onExecute]
 * under the params' tag, on their serial queue and after their delay; the result goes to
 * [onSyncResult] on the main thread. Single-instance params replace a run of the same tag that
 * has not finished yet.
 */
abstract class BackgroundInteractor(@JvmField val eventBus: EventBusHelper) {

    abstract fun onExecute(params: InteractorParams): Any?

    open fun onSyncResult(result: Any?) {
    }

    /** Runs [onExecute] on the calling thread and returns its result; [onSyncResult] is not called. */
    fun executeSync(params: InteractorParams): Any? = onExecute(params)

    fun execute(params: InteractorParams) {
        if (params.singleInstance && runningTasks.containsKey(params.tag)) {
            BackgroundExecutor.cancelAll(params.tag, false)
        }
        val task = object : BackgroundExecutor.Task(params.tag, params.delay.toLong(), params.serial) {
            override fun execute() {
                try {
                    val result = onExecute(params)
                    UiThreadExecutor.runTask("", { onSyncResult(result) }, 0L)
                } finally {
                    runningTasks.remove(params.tag, this)
                }
            }
        }
        runningTasks[params.tag] = task
        BackgroundExecutor.execute(task)
    }

    /**
     * One run: its tag (the key in [runningTasks]), the serial queue it waits in, its delay in
     * milliseconds, and whether it replaces a pending run of the same tag.
     */
    open class InteractorParams(
        @JvmField val tag: String,
        @JvmField val serial: String,
        @JvmField val delay: Int,
        @JvmField val singleInstance: Boolean,
    )

    companion object {
        /** Runs queued or running, by their params' tag. */
        @JvmField
        val runningTasks: MutableMap<String, BackgroundExecutor.Task> = ConcurrentHashMap()
    }
}
